package br.com.bravefen.helpers;

/**
 * Stateless hex helper.
 */
public class ByteClass {
    // Each byte becomes two upper-case hex digits followed by a space
    public static String byteArrayToHexString(byte[] bytes) {
        // Output has a trailing space; an empty array gives an empty string, and {0x0A, (byte)
        // 0xFF} gives "0A FF ".
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps a negative byte from sign-extending, so 0xFF reads as
            // F and F, not an out-of-range index.
            result += String.valueOf("0123456789ABCDEF".charAt((bytes[i] & 0xf0) >> 4))
                    + String.valueOf("0123456789ABCDEF".charAt(bytes[i] & 0xf)) + " ";
        }
        return result;
    }
}
