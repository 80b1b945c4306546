/*
 * Password-change body with old, new and confirmation values; it has no constructor, so callers
 * fill the public fields.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class NewPasswordData {
    @SerializedName("OldPassword")
    public String oldPassword;
    @SerializedName("NewPassword")
    public String newPassword;
    @SerializedName("ConfirmPassword")
    public String confirmPassword;
}
