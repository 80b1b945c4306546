/*
 * Redirect target: a URL, an HTTP method name and its parameters; parameters stays null when the
 * key is absent.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionConfirmationRedirect {
    @SerializedName("Url")
    public String url;
    @SerializedName("Method")
    public String method;
    @SerializedName("Parameters")
    public ArrayList<RedirectItem> parameters;
}
