package com.weldetro.server;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConvertSHA1 {

    /**
     * Lowercase hex, two characters per byte, high nibble first. For example, 0x3F gives "3f", and
     * a 20-byte SHA-1 digest gives 40 characters.
     */
    private static String convertToHex(byte[] data) {

        StringBuilder buf = new StringBuilder();

        for (byte d : data) {

            // The byte is sign-extended when shifted, so the mask is required. For example,
            // (byte)0xF0 >>> 4 gives 0x0FFFFFFF, and masking leaves 0xF.
            int highNibble = (d >>> 4) & 0x0F;
            int count = 0; // keeps track of the number of times the loop runs
            do { // loop runs twice

                // based on the nibble, sets up the char appropriately
                int displayValue;
                if ((0 <= highNibble) && (highNibble <= 9)) {
                    displayValue = 48 + highNibble; // 48 is the ascii char code for 0

                } else { // 10-15
                    displayValue = 97 + highNibble-10; // 97 is the ascii char code for a
                }

                buf.append((char) displayValue);

                // sets the high to low in order to do the inside of the loop again
                highNibble = d & 0x0F;

                count++; // keeps track of the number of times the loop runs

            } while (count < 2); // runs the code inside of the loop

        } // end of foreach loop

        return buf.toString();
    }

    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");

        // ISO-8859-1 yields one byte per char, so text.length() matches the byte count passed
        // here.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());

        byte[] sha1hash = md.digest();

        return convertToHex(sha1hash);
    }
}
