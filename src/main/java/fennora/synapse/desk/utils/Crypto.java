/*
 * Encrypts text into a hex string and decrypts it back. Both directions share one helper that
 * builds the cipher for a given mode. The key string is hashed with SHA-256, and the first 16
 * bytes of the digest form the AES key, so any key string works and the same string always gives
 * the same key. Any failure, such as malformed hex or a padding error on decryption, reaches the
 * caller as a RuntimeException wrapping the cause.
 */
package fennora.synapse.desk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES keyed by the SHA-256 of a key string; the cipher text travels as upper-case hex.
 */
public final class Crypto {

    private Crypto() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Cutting the 32-byte digest to 16 bytes gives a 128-bit AES key.
        c.init(mode, new SecretKeySpec(Arrays.copyOf(k, 16), "AES"));
        return c;
    }

    public static String encrypt(String key, String text) {
        try {
            byte[] b = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                // Each byte becomes two hex digits, so 16 cipher bytes give 32 characters; a
                // negative byte prints unsigned, for example -1 as FF.
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(String key, String hex) {
        try {
            // Two hex digits make one byte; an odd trailing digit is dropped by the integer
            // division.
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
