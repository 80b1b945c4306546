/*
 * Plain Gson data holder for a test push text message; its four string fields map to capitalized
 * JSON keys, the empty constructor lets Gson build it and the other sets every field.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TestPushTextMessage {

    @SerializedName("Type")
    public String type;

    @SerializedName("Text")
    public String text;

    @SerializedName("ApplicationType")
    public String applicationType;

    @SerializedName("PhoneNumber")
    public String phoneNumber;


    public TestPushTextMessage(){}

    public TestPushTextMessage(String type, String text, String applicationType, String phoneNumber) {
        this.type = type;
        this.text = text;
        this.applicationType = applicationType;
        this.phoneNumber = phoneNumber;
    }
}
