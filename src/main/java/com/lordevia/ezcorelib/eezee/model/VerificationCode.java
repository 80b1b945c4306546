/*
 * One-value body sending the code set in the constructor under the Code key.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class VerificationCode {
    @SerializedName("Code")
    public String code;

    public VerificationCode(String code) {
        this.code = code;
    }
}
