/*
 * One-value body Gson writes under the PhoneNumber key, set in the constructor.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class Phone {
    @SerializedName("PhoneNumber")
    public String phoneNumber;

    public Phone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
