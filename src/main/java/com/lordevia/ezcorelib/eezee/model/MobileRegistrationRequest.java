/*
 * Gson body with a phone number and its country code, both set on the public fields.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class MobileRegistrationRequest {
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("PhoneNumberCountryCode")
    public String phoneNumberCountryCode;
}
