/*
 * Same shape as Email: one value sent under the Email key.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class EmailId {
    @SerializedName("Email")
    public String email;

    public EmailId(String email) {
        this.email = email;
    }
}
