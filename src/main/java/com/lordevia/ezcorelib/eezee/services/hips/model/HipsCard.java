/*
 * Card details sent inside the tokenize body; expiry year and month travel as strings that
 * HipsServices formats as four and two digits.
 */
package com.lordevia.ezcorelib.eezee.services.hips.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HipsCard {

    @Expose
    @SerializedName("number")
    public String number;

    @Expose
    @SerializedName("exp_year")
    public String exp_year;

    @Expose
    @SerializedName("exp_month")
    public String exp_month;

    @Expose
    @SerializedName("cvc")
    public String cvc;

}
