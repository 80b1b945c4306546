/*
 * One-value body Gson writes under the EmailAddress key; the constructor sets it and does not
 * reject null.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class EmailAddress {
    @SerializedName("EmailAddress")
    public String emailAddress;

    public EmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
