package com.obmeno.citizen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obmeno.citizen.UMApp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with text in and Base64 text out. The key and the IV are strings whose
 * UTF-8 bytes are used as they are: a 32-character key gives AES-256 and the IV must be 16
 * characters.
 */
public class CriptoHelper {

    private static final String ALPHA_NUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final Random random = new SecureRandom();

    private final Cipher cipher;

    public CriptoHelper() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /**
     * The app's own secret, made at random on first use and kept in the app's private
     * preferences, so that no shipped file holds it. SHA256 derives the encryption key from it.
     */
    private static synchronized String secret() {
        SharedPreferences prefs = UMApp.getApp().getSharedPreferences("cripto", Context.MODE_PRIVATE);
        String secret = prefs.getString("secret", null);
        if (secret == null) {
            secret = generateRandomIV(32);
            prefs.edit().putString("secret", secret).commit();
        }
        return secret;
    }

    /**
     * The SHA-256 digest of the secret as lower-case hex, cut to its first 32 characters, so the
     * same key comes back on every call of this install.
     */
    public static String SHA256() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(secret().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(0, 32);
    }

    /**
     * Random letters and digits, length characters long.
     */
    public static String generateRandomIV(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHA_NUMERIC.charAt(random.nextInt(ALPHA_NUMERIC.length())));
        }
        return sb.toString();
    }

    /**
     * Returns the cipher text as Base64 on one line, with no line breaks.
     */
    public String encrypt(String plainText, String key, String iv) throws InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: the same key and IV give back the plain text.
     */
    public String decrypt(String cipherText, String key, String iv) throws InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
