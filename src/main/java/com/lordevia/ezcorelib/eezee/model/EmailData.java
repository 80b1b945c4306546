/*
 * Gson model of an e-mail message: HTML and plain-text bodies, sender and recipient addresses,
 * subject, recipient name and a separate Name field, each under its own key.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class EmailData {
    @SerializedName("BodyHtml")
    public String bodyHtml;
    @SerializedName("BodyText")
    public String bodyText;
    @SerializedName("FromAddress")
    public String fromAddress;
    @SerializedName("ToAddress")
    public String toAddress;
    @SerializedName("Subject")
    public String subject;
    @SerializedName("ToName")
    public String toName;
    @SerializedName("Name")
    public String name;
}
