/*
 * AES in ECB mode with the key taken straight from a string's bytes. encrypt pads with PKCS5 and
 * returns null on empty input or any failure; decrypt uses no padding and returns null on any
 * failure.
 */
package cn.selnorex.appscommtool.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * ================================================
 * AES 加密
 *
 * ================================================
 */
public enum AesCipher {
    INSTANCE;

    public byte[] encrypt(String key, String content) {
        try {
            if (key == null || key.length() <= 0 || content == null || content.length() <= 0) {
                return null;
            }
            // getBytes() with no charset uses the platform default; AES takes only 16, 24 or 32
            // byte keys, so any other length fails in init and yields null.
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            //"算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] byteContent = content.getBytes("utf-8");
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            return cipher.doFinal(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public String decrypt(byte[] data, String key) {
        try {
            // A null key throws here and is caught, giving null.
            byte[] encrptKey = key.getBytes("utf-8");
            SecretKeySpec secretKey = new SecretKeySpec(encrptKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");//"算法/模式/补码方式"
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // With NoPadding the data must be a whole number of 16-byte blocks, or doFinal throws
            // and null is returned.
            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
