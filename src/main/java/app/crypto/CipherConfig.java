/*
 * Encrypts and decrypts strings with AES-GCM under a 256-bit key, the SHA-256 digest of a
 * password, so the same password always gives the same key. encrypt emits Base64 of a fresh
 * 12-byte IV followed by the cipher text and its 128-bit tag, and decrypt splits that layout apart
 * again. Instances come from CipherConfigBuilder, since the constructor is package-private.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key made from the builder's password. Each value gets its own random IV, which
 * is stored in front of the cipher text.
 */
public class CipherConfig {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private final SecretKeySpec key;

    CipherConfig(String password) {
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call, so equal inputs give different outputs.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // The sealed bytes are the plain bytes plus a 16-byte tag: "true" (4 bytes) gives 20,
            // and with the IV that is 32 bytes, or 44 Base64 characters.
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for data that this password did not encrypt.
     */
    public String decrypt(String data) {
        try {
            byte[] in = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read from the first 12 bytes; input shorter than that throws
            // IllegalArgumentException, which also ends in null.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            // A failed tag check, from another key or altered bytes, throws AEADBadTagException
            // and so returns null.
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static class CipherConfigBuilder {
        private final String password;

        public CipherConfigBuilder(String password) {
            this.password = password;
        }

        public CipherConfig build() {
            return new CipherConfig(password);
        }
    }
}
