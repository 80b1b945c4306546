/*
 * Gson model that groups a merchant with its settings, terminal and user, read from the Merchant,
 * Settings, Terminal and User keys.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo {
    @SerializedName("Merchant")
    public Merchant merchant;
    @SerializedName("Settings")
    public Settings settings;
    @SerializedName("Terminal")
    public Terminal terminal;
    @SerializedName("User")
    public MerchantUser user;
}
