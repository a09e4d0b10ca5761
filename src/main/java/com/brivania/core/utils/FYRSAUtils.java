/*
 * Signs bytes with an RSA private key.
 */
package com.brivania.core.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class FYRSAUtils {

    /**
     * SHA1withRSA signature of data with a Base64 PKCS#8 private key, Base64-encoded.
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // DEFAULT decoding accepts line breaks in the key text. The bytes must be PKCS#8, so a
        // PKCS#1 key fails in generatePrivate and throws to the caller, as do all other failures.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data);
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
