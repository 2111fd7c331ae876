/*
 * Hashes text to a hex MD5 string and turns the checked missing-algorithm exception into an
 * unchecked one, so callers need no try block.
 */
package com.rendanex.utils.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    /**
     * 32 lowercase hex digits of the MD5 of the string's UTF-8 bytes.
     */
    public static String encode(String str)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                // Masking gives 0 to 255 and %02x pads to two digits, so byte -1 becomes "ff" and
                // byte 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
