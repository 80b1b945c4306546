/*
 * Gson model naming the merchant, sales location and user of a terminal.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TerminalInfo {
    @SerializedName("MerchantName")
    public String merchantName;
    @SerializedName("SalesLocationName")
    public String salesLocationName;
    @SerializedName("UserName")
    public String userName;
}
