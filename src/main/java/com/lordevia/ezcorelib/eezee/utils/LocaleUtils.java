/*
 * Reads the default Locale on each call, so it follows changes to it.
 */
package com.lordevia.ezcorelib.eezee.utils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The device language as an Accept-Language value, e.g. "en-GB".
     */
    public static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
