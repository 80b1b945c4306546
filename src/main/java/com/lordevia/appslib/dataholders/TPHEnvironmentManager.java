/*
 * Persists the selected backend environment and two debug flags in one private preferences file.
 * The environment is stored as its URL; modes (PRODUCTION, QA, TEST) are mapped to URLs when
 * saving and back to modes when reading, with production as the fallback in both directions.
 */
package com.lordevia.appslib.dataholders;

import android.content.Context;

public class TPHEnvironmentManager {

    private static final String MODE_PRODUCTION = "PRODUCTION";
    private static final String MODE_QA = "QA";
    private static final String MODE_TEST = "TEST";
    private static final String URL_PRODUCTION = "https://live.payments.example";
    private static final String URL_QA = "https://qa.payments.example/";
    private static final String URL_TEST = "https://test.payments.example/";


    private static final String SETTINGS_FILE_NAME = "ENV_SETTINGS_FILE_NAME";
    private static final String ENV_BUG_REPORT_KEY = "ENV_BUG_REPORT_KEY";
    private static final String ENV_STETHO_KEY = "ENV_STETHO_KEY";
    private static final String ENV_KEY = "ENV_KEY";


    public static boolean isStethoActive(Context context) {
        return context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(ENV_STETHO_KEY, false);
    }

    public static void saveStethoActivation(Context context, boolean isActive) {
        // commit writes synchronously, unlike the apply used in saveEnvironmentForMode.
        context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(ENV_STETHO_KEY, isActive).commit();
    }

    public static boolean isBugReportActive(Context context) {
        return context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(ENV_BUG_REPORT_KEY, false);
    }

    public static void saveBugReportActivation(Context context, boolean isBugReportActive) {
        context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(ENV_BUG_REPORT_KEY, isBugReportActive).commit();
    }

    private static String getDefaultEnvironmentUrl() {
        return URL_PRODUCTION;
    }

    /**
     * True only for an exact match with the production URL constant; an unrecognized stored value
     * is false here even though getMode reports it as PRODUCTION.
     */
    public static boolean isLiveEnvironment(Context context) {
        String environment = getEnvironment(context);
        switch (environment) {
            case URL_PRODUCTION:
                return true;
        }

        return false;
    }

    public static String getEnvironment(Context context) {
        // Falls back to the production URL when no environment has been saved.
        return context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getString(ENV_KEY, getDefaultEnvironmentUrl());
    }

    public static String getMode(Context context){
       return getModeForEnvironment(context);
    }

    /**
     * This order defines the positions used by getSelectedPosition: 0 production, 1 QA, 2 test.
     */
    public static String[] getAllModes() {
        return new String[]{MODE_PRODUCTION, MODE_QA, MODE_TEST};
    }

    private static String getModeForEnvironment(Context context){
        String mode;
        switch(getEnvironment(context)){
            case URL_TEST:
                mode = MODE_TEST;
                break;
            case URL_QA:
                mode = MODE_QA;
                break;
            // The default label shares the production branch, so any unknown stored URL maps to
            // PRODUCTION.
            default:
            case URL_PRODUCTION:
                mode = MODE_PRODUCTION;
                break;
        }
        return mode;
    }

    /**
     * Compares each mode's URL with the stored one; e.g. the stored QA URL gives 1. No match gives
     * 0, the same as production.
     */
    public static int getSelectedPosition(Context context){
        for (int i = 0; i < getAllModes().length; i++) {
            if(getUrlForMode(getAllModes()[i]).equals(getEnvironment(context))){
                return i;
            }
        }
        return 0;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; an
     * unknown mode saves the production URL through getUrlForMode.
     */
    public static void saveEnvironmentForMode(Context context, String mode) {
        String envUrl = getUrlForMode(mode);
        context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE).edit().putString(ENV_KEY, envUrl).apply();
    }

    private static String getUrlForMode(String mode){
        // Any mode other than QA or TEST, including unknown strings, gets the production URL.
        switch(mode) {
            case MODE_QA:
                return URL_QA;
            case MODE_TEST:
                return URL_TEST;
            case MODE_PRODUCTION:
            default:
                return URL_PRODUCTION;
        }
    }
}
