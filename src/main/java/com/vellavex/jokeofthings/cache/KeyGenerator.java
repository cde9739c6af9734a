/*
 * Turns any string into a fixed 32-character name.
 */
package com.vellavex.jokeofthings.cache;

import java.security.MessageDigest;

public class KeyGenerator {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of key.
     */
    public static String generateMD5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned, so -1 prints as "ff", not a sign-extended
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
