package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * The constructor takes its values in the order the reset password form hands them on: user
 * name, new password, confirmation, code received.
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

    public ResetPasswordData(String userName, String password, String confirmPassword, String code) {
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.code = code;
    }
}
