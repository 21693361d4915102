/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The key is fixed when the object is built. One IV, made from a 16-character
 * random string, serves every encrypt and decrypt on the instance until setRandomAlphaNumeric
 * replaces it. To decrypt text made by another instance, first pass that instance's IV string to
 * setRandomAlphaNumeric.
 */
package com.obmeno.citizen.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {

    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec spec;
    private String encryptedText;
    private String decryptedText;

    private String secretKey = "REPLACE_WITH_SECRET_KEY";

    private String randomAlphaNumeric;
    final static String alphaNumeric = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static Random random = new SecureRandom();


    /**
     * Each character is drawn independently with SecureRandom from the 36 digits and capital
     * letters, so a length of 16 gives 36 to the 16th power possible strings.
     */
    String randomString(int length) {
        // create random string builder
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {

            // generate random index number
            int index = random.nextInt(alphaNumeric.length());

            // get character specified by index
            // from the string
            char randomChar = alphaNumeric.charAt(index);

            // append the character to string builder
            sb.append(randomChar);
        }

        return sb.toString();
    }

    public AESEncryption() throws Exception {
        // the key is the first 16 bytes of the secret; the SHA-256 digest is not used
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(secretKey.getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        // The 16 bytes make a 128-bit AES key; a secret that encodes to fewer than 16 bytes makes
        // arraycopy throw and the constructor fail.
        System.arraycopy(secretKey.getBytes("UTF-8"), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        LogTag.v("keyBytes " + keyBytes.length);
        // Must come after the cipher is created, because getIV reads its block size.
        spec = getIV();
    }

    public AlgorithmParameterSpec getIV() {

        // A string that is already set is reused, so the IV persists across calls.
        if (randomAlphaNumeric == null) {
            randomAlphaNumeric = randomString(16);
        }
        byte[] iv = new byte[cipher.getBlockSize()];
        byte[] abc = randomAlphaNumeric.getBytes();
        LogTag.v("getIV " + randomAlphaNumeric + " " + randomAlphaNumeric.length() + " byte length " + randomAlphaNumeric.getBytes().length);
        // The IV bytes come straight from the 16 ASCII characters, one byte each, which matches
        // AES's 16-byte block; a string of any other byte length makes cipher.init reject the
        // spec.
        IvParameterSpec ivParams = new IvParameterSpec(abc);
        return ivParams;
    }

    public String encrypt(String plainText) throws Exception {
        // Reinitialising before each call lets encrypt and decrypt alternate on the shared cipher.
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // DEFAULT Base64 inserts line breaks and a trailing newline, which the DEFAULT decode in
        // decrypt accepts.
        encryptedText = Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
        return encryptedText;
    }

    public String decrypt(String cryptedText) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        byte[] bytes = Base64.decode(cryptedText, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(bytes);
        decryptedText = new String(decrypted, "UTF-8");
        return decryptedText;
    }

    public String getRandomAlphaNumeric() {
        return randomAlphaNumeric;
    }

    public void setRandomAlphaNumeric(String randomAlphaNumeric) {
        // Assigning the string before calling getIV makes it keep this string instead of drawing a
        // new one; passing null makes it generate a fresh random string.
        this.randomAlphaNumeric = randomAlphaNumeric;
        spec = getIV();
    }
}
