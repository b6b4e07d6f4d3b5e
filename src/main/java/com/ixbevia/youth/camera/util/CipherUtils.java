package com.ixbevia.youth.camera.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload cipher shared with the server, keyed by the card id from /ct/v1/vitasoy: AES/CBC with
 * PKCS5 padding, the AES key being SHA-256 of the card id, the wire form Base64(IV + cipher text).
 * encrypt turns the app's text into the wire form it sends (LoginModel, OneKeyLoginManager and
 * MainViewModel send encrypt's output) and decrypt turns the server's wire form back into text.
 */
public final class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtils() {
    }

    /** Text to wire form. */
    public static String encrypt(String content, String key) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] packed = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, packed, 0, iv.length);
        System.arraycopy(sealed, 0, packed, iv.length, sealed.length);
        return Base64.encodeToString(packed, Base64.NO_WRAP);
    }

    /** Wire form to text; throws when the content is not wire form under this key. */
    public static String decrypt(String content, String key) throws Exception {
        byte[] packed = Base64.decode(content, Base64.DEFAULT);
        if (packed.length <= 16) {
            throw new IllegalArgumentException("Not cipher text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(packed, 0, 16));
        return new String(cipher.doFinal(packed, 16, packed.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
