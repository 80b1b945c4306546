/*
 * Gson model for a person's first and last name.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class FullNameData {
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
}
