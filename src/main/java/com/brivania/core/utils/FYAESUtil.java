/*
 * Encrypts and decrypts text with AES. cbc builds the cipher shared by the two CBC methods, while
 * decrypt uses ECB without an IV.
 */
package com.brivania.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key given by the caller (its UTF-8 bytes, 16/24/32 long); text in and out is
 * Base64. CBC mode takes the first 16 bytes of the key as IV.
 */
public class FYAESUtil {

    private static final String CBC = "AES/CBC/PKCS5Padding";
    private static final String ECB = "AES/ECB/PKCS5Padding";

    /**
     * The IV is the key's first 16 bytes, zero-filled if the key is shorter. For example, a
     * 32-character key gives a 32-byte AES-256 key whose first 16 characters are also the IV, so
     * the same key always gives the same IV and equal texts encrypt alike.
     */
    private static Cipher cbc(int mode, String key) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        System.arraycopy(keyBytes, 0, iv, 0, Math.min(16, keyBytes.length));
        Cipher cipher = Cipher.getInstance(CBC);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * AES/CBC encryption of text, Base64; "" on failure.
     */
    public static String aesCBCEncrypt(String text, String key) {
        try {
            byte[] out = cbc(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line; decoding with DEFAULT below accepts it as
            // well.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure gives "", including a null text or a key of an invalid length.
            return "";
        }
    }

    /**
     * AES/CBC decryption of Base64 text; "" on failure.
     */
    public static String aesCBCEDecrypt(String text, String key) {
        try {
            byte[] out = cbc(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // "" also results when the plaintext itself was empty, so callers cannot tell the two
            // cases apart.
            return "";
        }
    }

    /**
     * AES/ECB decryption of Base64 text.
     */
    public static String decrypt(String text, String key) throws GeneralSecurityException {
        // Unlike the CBC methods, this one throws failures to the caller.
        Cipher cipher = Cipher.getInstance(ECB);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
