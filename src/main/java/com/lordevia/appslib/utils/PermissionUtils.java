/*
 * Looks up one permission's result in the parallel arrays that a permission request returns.
 */
package com.lordevia.appslib.utils;

import android.content.pm.PackageManager;

public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Reads a permission's answer from onRequestPermissionsResult's arrays. False when the
     * permission was not part of the request.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        // Walks only as far as the shorter array. The first entry with the name decides, and empty
        // arrays give false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
