package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Registration body. The constructor takes its values in the order TphServices.registerUser hands
 * them on from the registration form: confirmation, e-mail, password, phone number, user name.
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

    public User(String confirmPassword, String email, String password, String phoneNumber, String userName) {
        this.confirmPassword = confirmPassword;
        this.email = email;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
    }
}
