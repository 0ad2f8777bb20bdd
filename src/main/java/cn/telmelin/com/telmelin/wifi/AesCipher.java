/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text. WifiActivity uses it with the shared key and iv fields to store Wi-Fi
 * passwords and read them back. Both methods swallow every exception and return null instead.
 */
package cn.telmelin.com.telmelin.wifi;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Encodes the text as UTF-8, encrypts it and Base64-encodes the result with DEFAULT flags,
     * which wrap long output with newlines; decrypt accepts that form. A null data or a key that
     * is not 16, 24 or 32 bytes long ends in the catch and returns null.
     */
    public static String encrypt(String data, byte[] rawKey, byte[] iv) {
        String encryptedData = null;
        try {

            byte[] dataLocal = data.getBytes("utf-8");

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));

            byte[] encrypted = cipher.doFinal(dataLocal);
            encryptedData = Base64.encodeToString(encrypted,
                    Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }

    /**
     * Reverses encrypt by Base64-decoding, decrypting with the same key and iv, then reading the
     * bytes as UTF-8. Malformed Base64, a different key or iv, or bad padding all return null, so
     * callers must treat null as no password.
     */
    public static String decrypt(String data, byte[] rawKey, byte[] iv) {
        String decryptedData = null;
        try {

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

            byte[] encrypted =
                    cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            decryptedData = new String(encrypted, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * Sixteen bytes, so the cipher runs as AES-128; encrypt and decrypt must be given the same
     * array.
     */
    public static final byte[] key = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public static final byte[] iv = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };
}
