/*
 * Returns the MD5 hash of a string's UTF-8 bytes as lowercase hex. A null input throws
 * NullPointerException.
 */
package com.learning.courseware.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.Charset;

public class DigestUtil {

    /**
     * UTF-8字节的MD5，32位小写十六进制
     */
    public static String digest(String input) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns a negative byte into 0–255 so that each byte prints as
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
