/*
 * Gson model of the token reply: access and refresh tokens, client id, and the user's name, e-mail
 * and phone with their confirmation flags. The keys are mixed, snake_case for the token parts and
 * camelCase for the user parts. clear() resets every field to its Java default.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * The /Token reply. The JSON keys are the OAuth ones the server sends; the field names are the
 * ones the app reads.
 */
public class Token {
    @SerializedName("access_token")
    public String acccessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    /**
     * The client the token was issued to.
     */
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("email")
    public String email;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("emailConfirmed")
    public boolean emailConfirmed;
    @SerializedName("phoneNumberConfirmed")
    public boolean phoneNumberConfrmed;

    /**
     * Empties this token in place, so every holder of the object sees the session end.
     */
    public void clear() {
        // Leaves the same values as a freshly built Token, so the cleared object cannot be told
        // apart from an empty one.
        acccessToken = null;
        refreshToken = null;
        clientId = null;
        userName = null;
        email = null;
        phoneNumber = null;
        emailConfirmed = false;
        phoneNumberConfrmed = false;
    }
}
