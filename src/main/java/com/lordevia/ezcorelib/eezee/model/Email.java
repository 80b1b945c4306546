/*
 * One-value body Gson writes under the Email key, set in the constructor.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("Email")
    public String email;

    public Email(String email) {
        this.email = email;
    }
}
