/*
 * Gson body filled once by its constructor; the two flags choose the delivery channels
 * independently, so both may be true.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a password reset code for the given user name, by e-mail, by SMS or both.
 */
public class ForgotPasswordData {
    @SerializedName("UserName")
    public String userName;
    @SerializedName("IsByEmail")
    public boolean isByEmail;
    @SerializedName("IsByPhone")
    public boolean isByPhone;

    /**
     * Arguments follow field order: user name, then the e-mail flag, then the phone flag.
     */
    public ForgotPasswordData(String userName, boolean isByEmail, boolean isByPhone) {
        this.userName = userName;
        this.isByEmail = isByEmail;
        this.isByPhone = isByPhone;
    }
}
