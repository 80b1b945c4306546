/*
 * Gson fills it from the client info response; BuyerDataHolder stores it and reads isAccepted.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * The client app's terms and whether the signed-in user has accepted them.
 */
public class ClientInfo {
    /**
     * A missing key leaves this false, which makes requireAcceptTermsAndConditions return true.
     */
    @SerializedName("IsAccepted")
    public boolean isAccepted;
    @SerializedName("TermsConditionsUrl")
    public String termsConditionsUrl;
    @SerializedName("TermsConditions")
    public TermsConditions termsConditions;

    public static class TermsConditions {
        @SerializedName("ShortCode")
        public String shortCode;
    }
}
