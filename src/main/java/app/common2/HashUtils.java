package app.common2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {

    /**
     * MD5 of the UTF-8 bytes of the text as 32 hex characters, upper case when upperCase is true.
     */
    public static String md5Hex(String text, boolean upperCase) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] hashed = messageDigest.digest(text.getBytes("UTF-8"));

        StringBuilder hex = new StringBuilder(hashed.length * 2);
        for (byte b : hashed) {
            hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
