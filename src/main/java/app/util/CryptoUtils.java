/*
 * Holds the cipher helpers that turn Base64 ciphertext into plaintext and back. Every literal they
 * need passes first through unscramble, which replaces or removes the marker substrings and
 * Base64-decodes what is left. decryptAes builds a 32-byte key and an IV from two such literals
 * and decrypts Base64 input. decrypt and encrypt then use decryptAes output as their own key and
 * IV bytes, so both depend on decryptAes succeeding first. Every cipher method catches all
 * exceptions, prints the stack trace and returns an empty string.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import com.valtavo.ui.HomeActivity;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

    private static final String XOR_GARBAGE_1 = "SsaNgnOm";
    private static final String XOR_GARBAGE_2 = "ZugERa";
    private static final String XOR_GARBAGE_3 = "jOmd0zErgN0";
    private static final String XOR_GARBAGE_4 = "NomInGtAI";
    private static final String XOR_GARBAGE_5 = "rEBelYoNgsOnG";
    private static final String XOR_GARBAGE_6 = "rEBelMy0NgziN";



    // Replaces the filler markers (some stand for '=' padding) and Base64-decodes the rest.
    public static String unscramble(String scrambled) {
        // The replacements run in the order listed, each over the result of the one before, and
        // every occurrence of a marker is replaced, not just the first.
        String result = new String(scrambled);
        result = result.replace(XOR_GARBAGE_1, "=");
        result = result.replace(XOR_GARBAGE_2, "=");
        result = result.replace(XOR_GARBAGE_3, "");
        result = result.replace(XOR_GARBAGE_4, "=");
        result = result.replace(XOR_GARBAGE_5, "");
        result = result.replace(XOR_GARBAGE_6, "");
        // Input that is not valid Base64 after the replacements makes decode throw
        // IllegalArgumentException, and this method has no catch, so the exception reaches the
        // caller.
        byte[] resdata = Base64.decode(result, Base64.DEFAULT);
        // The decoded bytes are turned into text with the platform default charset.
        return new String(resdata);
    }

    public static String decrypt(String data) {
        try {
            // The input must be Base64 text in the form encrypt produces; it is decoded before any
            // key material is built.
            final byte[] data_bytes = Base64.decode(data, Base64.DEFAULT);
            final String algorithm = unscramble("QUVTL0NCQy9QS0NTNVBBRERJTkcSsaNgnOm");
            // The key bytes come from decryptAes on another literal; if that returns an empty
            // string, SecretKeySpec throws on the empty key and the method returns an empty
            // string.
            final SecretKeySpec keySpec = new SecretKeySpec(
                    decryptAes(unscramble("Yk9IUGx5R2xwNnE5QzRPS29iNmZ1c05CV1hQOVhsMlFpck9oL1M1cUdUay9PamFHeXFzcjJ1alZ4VCtJS0NHaAZugERa=")).getBytes(),
                    unscramble("QUVT"));

            // The IV is derived the same way, and CBC needs it to be one block long or init
            // throws.
            final IvParameterSpec ivSpec = new IvParameterSpec(decryptAes(unscramble("ODRyVHhJMXBEQVJnVlRRa2ludjIwYXBxMjRSWFNYL0U5bDBSOS9Va2w0dz0SsaNgnOm")).getBytes());
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return new String(cipher.doFinal(data_bytes));


        } catch (Exception e) {
            // Any failure, such as a wrong key, bad padding or malformed Base64, ends here, so
            // callers receive an empty string.
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Uses the same algorithm, key and IV as decrypt, so its output decrypts back to the input;
     * Base64.DEFAULT inserts line breaks into long output, which decode accepts.
     */
    public static String encrypt(String data) {
        try {
            final String algorithm = unscramble("QUVTL0NCQy9QS0NTNVBBRERJTkcSsaNgnOm");
            final SecretKeySpec keySpec = new SecretKeySpec(
                    decryptAes(unscramble("Yk9IUGx5R2xwNnE5QzRPS29iNmZ1c05CV1hQOVhsMlFpck9oL1M1cUdUay9PamFHeXFzcjJ1alZ4VCtJS0NHaAZugERa=")).getBytes(),
                    unscramble("QUVT"));
            final IvParameterSpec ivSpec = new IvParameterSpec(decryptAes(unscramble("ODRyVHhJMXBEQVJnVlRRa2ludjIwYXBxMjRSWFNYL0U5bDBSOS9Va2w0dz0SsaNgnOm")).getBytes());
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Delegates to HomeActivity's companion; nothing cryptographic happens here.
     */
    public static String getPartnerId(Context c) {
        return HomeActivity.Companion.getPartnerId(c);

    }

    public static String decryptAes(String data) {
        try {
            // The key is always 32 bytes: source bytes are copied in, anything past 32 is dropped
            // and unused slots stay zero, so a 10-byte source gives 10 copied bytes followed by 22
            // zeros.
            final byte[] passwordBytes = new byte[32];
            final String keySource = unscramble("ZG9udHRvdWNoLT5nbwZugERaSsaNgnOm");
            final String ivSource = unscramble("MTIzNDU2Nzg5MDY1NDMyMQZugERa=");
            for (int i = 0; i < passwordBytes.length; i++) {
                if (i < keySource.getBytes().length) {
                    passwordBytes[i] = keySource.getBytes()[i];
                } else {
                    passwordBytes[i] = 0;
                }
            }

            Cipher cipher = Cipher.getInstance(unscramble("QUVTL0NCQy9QS0NTNVBBRERJTkcSsaNgnOm"));

            final SecretKeySpec keySpec = new SecretKeySpec(passwordBytes, unscramble("QUVT"));
            // The IV source must decode to exactly 16 bytes for init to accept it.
            final IvParameterSpec ivSpec = new IvParameterSpec(ivSource.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
