/*
 * Gson body built only through its constructor; Password and ConfirmPassword are sent as given,
 * with no comparison here.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Resets the user's password with the code received.
 */
public class ResetPasswordData {
    @SerializedName("UserName")
    public String userName;
    @SerializedName("Password")
    public String password;
    @SerializedName("ConfirmPassword")
    public String confirmPassword;
    @SerializedName("Code")
    public String code;

    /**
     * The code comes first although it is the last field, so pass code, user name, password and
     * confirmation in that order; all are Strings, so a swap still compiles.
     */
    public ResetPasswordData(String code, String userName, String password, String confirmPassword) {
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.code = code;
    }
}
