/*
 * Encrypts a string to Base64 text, or decrypts such text back, using a DES key built from the
 * caller's byte array; the encrypt flag picks the direction. Any listed crypto failure is logged
 * through Timber and turns into a null return, so callers must check for null.
 */
package com.lordevia.appslib.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import timber.log.Timber;

public class Crypto {

    public static final String VERSION = "2";

    /**
     * DESKeySpec reads only the first 8 bytes of key; a shorter array raises InvalidKeyException,
     * which ends in a null return.
     */
    public static String encryptDecrypt(byte[] key, String data, boolean encrypt){
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");

            if(encrypt) {
                byte[] bytes = data.getBytes("UTF8");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; decrypt
                // decodes with the same flag, so the text round-trips.
                return Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
            }else{
                // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the
                // catch below does not list, so it reaches the caller.
                byte[] encryptedString = Base64.decode(data, Base64.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                byte[] bytes = cipher.doFinal(encryptedString);
                return new String(bytes);
            }

        } catch (NoSuchAlgorithmException
                | InvalidKeySpecException
                | UnsupportedEncodingException
                | InvalidKeyException
                | NoSuchPaddingException
                | BadPaddingException
                | IllegalBlockSizeException e) {
            Timber.e(e);
        }

        return null;
    }
}
