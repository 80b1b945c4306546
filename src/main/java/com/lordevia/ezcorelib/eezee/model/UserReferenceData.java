/*
 * Reply with a single default user reference string, null when absent.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class UserReferenceData {
    @SerializedName("DefaultUserReference")
    public String defaultUserReference;
}
