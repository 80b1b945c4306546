/*
 * Serves as the storage's encrypt/decrypt hook by passing the source and direction to
 * Crypto.encryptDecrypt with a fixed UTF-8 key. It reports the scheme version as "2".
 */
package com.lordevia.ezbuyerlib.crypto;

import com.lordevia.appslib.security.Crypto;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;

import java.io.UnsupportedEncodingException;

public class CryptoCallbacksImpl implements SharedPreferencesStorage.CryptoCallbacks {
    @Override
    public String encryptDecrypt(String source, boolean encrypt) {
        byte [] keyRaw = null;
        try {
            keyRaw = "<ENCRYPTION_KEY>".getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Crypto.encryptDecrypt(keyRaw, source, encrypt);
    }

    @Override
    public String getVersion() {
        return "2";
    }
}
