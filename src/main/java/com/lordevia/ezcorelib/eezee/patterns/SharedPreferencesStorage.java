package com.lordevia.ezcorelib.eezee.patterns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import timber.log.Timber;

/**
 * Stores string values under keys in a private SharedPreferences file. When CryptoCallbacks is
 * given, values pass through it on the way in and out.
 */
public class SharedPreferencesStorage {

    public interface CryptoCallbacks{
        /**
         * @return the storage version; saved data is cleared when it changes
         */
        String getVersion();

        /**
         * @param isEncrypt - true= encrypt false=decrypt
         */
        String encryptDecrypt(String value, boolean isEncrypt);
    }

    protected final Context mAppContext;
    private final SharedPreferences preferences;
    private final CryptoCallbacks cryptoCallbacks;

    public SharedPreferencesStorage(Context context, String sharedPreferencesName, CryptoCallbacks cryptoCallbacks) {
        mAppContext = context.getApplicationContext();
        this.cryptoCallbacks = cryptoCallbacks;
        preferences = mAppContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // The version lives in the default preferences, outside this file, under "CRYPTO_VERSION_"
        // plus the file name, so that each file is checked on its own; a file with no version of
        // its own yet reads the one stored under "CRYPTO_VERSION". When it differs from
        // getVersion, or was never written, this file is wiped before use.
        if (cryptoCallbacks != null && cryptoCallbacks.getVersion() != null && !cryptoCallbacks.getVersion().equals(readStoredVersion(context, sharedPreferencesName))) {
            Timber.d("Version don't match. Deleting data");
            clearAllSavedData();
            writeStoredVersion(context, sharedPreferencesName);
        }
    }

    private String readStoredVersion(Context context, String sharedPreferencesName){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("CRYPTO_VERSION_" + sharedPreferencesName, sharedPreferences.getString("CRYPTO_VERSION", "" ));
    }

    private void writeStoredVersion(Context context, String sharedPreferencesName){
        if(cryptoCallbacks != null && cryptoCallbacks.getVersion() != null){
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CRYPTO_VERSION_" + sharedPreferencesName, cryptoCallbacks.getVersion()).apply();
        }
    }


    /**
     * Clear the storage
     */
    protected void clearAllSavedData() {
        if (preferences != null) {
            Timber.d("cleared data from disk:");
            preferences.edit().clear().apply();
        }
    }


    /**
     * Remove a single key from the storage
     */
    protected void deleteValue(String key) {
        if (preferences != null) {
            Timber.d("cleared key from disk:");
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * A null or empty key gives null, and so does a missing or empty stored value. Non-empty
     * values are decrypted before returning.
     */
    protected String getValueByKey( String key) {
        if (preferences != null && key != null && key.length() > 0) {
            String value = preferences.getString(key, null);
            if (value != null && value.length() > 0){
                return cryptoCallbacks!=null?cryptoCallbacks.encryptDecrypt(value,false):value;
            }
        }
        return null;
    }

    /**
     * Null or empty values skip encryption. A null value passed to putString removes the key.
     * apply() writes to disk asynchronously.
     */
    protected void saveKeyValue( String key, String value) {
        if (preferences != null) {
            if (value != null && value.length() > 0){
                value = cryptoCallbacks!=null?cryptoCallbacks.encryptDecrypt(value,true):value;
            }
            preferences.edit().putString(key, value).apply();
        }
    }
}
