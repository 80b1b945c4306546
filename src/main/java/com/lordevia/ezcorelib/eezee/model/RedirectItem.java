/*
 * One name/value pair of a redirect's parameter list, filled by Gson from Name and Value or built
 * with the constructor.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class RedirectItem {
    @SerializedName("Name")
    public String name;
    @SerializedName("Value")
    public String value;

    public RedirectItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
