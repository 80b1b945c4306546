/*
 * Registration body built in one step through its constructor.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Registration body: the account's e-mail, password, user name and phone number.
 */
public class User {
    @SerializedName("ConfirmPassword")
    public String confirmPassword;
    @SerializedName("Email")
    public String email;
    @SerializedName("Password")
    public String password;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("UserName")
    public String userName;

    /**
     * Parameter order differs from field order: e-mail, password, confirmation, user name, phone;
     * all are Strings, so swapping two still compiles but sends wrong values.
     */
    public User(String email, String password, String confirmPassword, String userName, String phoneNumber) {
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
    }
}
