package com.evsanor.mdc.events.password;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes an operator password as the pref_predator_pwd setting holds it
 */
public class PasswordHasher {

    /**
     * @param text the password as T_SFC_USER.PASSWORD holds it
     * @return the lower-case hex SHA-256 of the UTF-8 text
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
