/*
 * Supplies the encrypt/decrypt callback used by SharedPreferencesStorage by passing the text to
 * Crypto with a key taken from a fixed string literal, and reports a constant version string.
 */
package com.lordevia.eztaxi.delegates;

import com.lordevia.appslib.security.Crypto;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;

import java.io.UnsupportedEncodingException;

public class CryptoCallbacksImpl implements SharedPreferencesStorage.CryptoCallbacks {

    @Override
    public String encryptDecrypt(String text, boolean encrypt) {
        byte[] secKey = null;
        try {
            // If the UTF-8 lookup threw, the stack trace is printed and secKey stays null when
            // handed to Crypto.
            secKey = "CRYPTO_KEY_PLACEHOLDER".getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Crypto.encryptDecrypt(secKey,text,encrypt);
    }

    @Override
    public String getVersion() {
        return "2";
    }
}
