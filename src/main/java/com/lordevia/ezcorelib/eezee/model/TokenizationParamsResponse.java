package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the server tokenization params response object
 * Use Gson to parse the JSON response into this class
 */
public class TokenizationParamsResponse {

    /**
     * Gson fills these fields from the "ApiKey" and "Source" JSON keys.
     */
    @SerializedName("ApiKey")
    public String apiKey;

    @SerializedName("Source")
    public String source;
}
