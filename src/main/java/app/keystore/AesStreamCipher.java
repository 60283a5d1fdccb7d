package app.keystore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.core.Cryptography;

/**
 * AES-CBC with a random IV written ahead of the cipher text. A key whose material can be read is
 * first hashed with the digest algorithm (SHA-1 unless set), so keys of any length give an AES
 * key; a key held inside the platform key store is used as it is.
 */
public class AesStreamCipher implements Cryptography {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private String digestAlgorithm = "SHA-1";

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    protected SecretKey cipherKey(SecretKey key) throws Exception {
        byte[] material = key.getEncoded();
        if (material == null) {
            return key;
        }
        byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest(material);
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    @Override
    public byte[] encrypt(byte[] data, SecretKey key) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encrypt(new ByteArrayInputStream(data), out, key);
        return out.toByteArray();
    }

    @Override
    public byte[] decrypt(byte[] data, SecretKey key) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decrypt(new ByteArrayInputStream(data), out, key);
        return out.toByteArray();
    }

    @Override
    public void encrypt(InputStream in, OutputStream out, SecretKey key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, cipherKey(key), new IvParameterSpec(iv));
        out.write(iv);
        try (CipherOutputStream cipherOut = new CipherOutputStream(out, cipher)) {
            copy(in, cipherOut);
        }
    }

    @Override
    public void decrypt(InputStream in, OutputStream out, SecretKey key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        int read = 0;
        while (read < IV_LENGTH) {
            int n = in.read(iv, read, IV_LENGTH - read);
            if (n < 0) {
                throw new IllegalArgumentException("Cipher text is too short");
            }
            read += n;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, cipherKey(key), new IvParameterSpec(iv));
        try (CipherInputStream cipherIn = new CipherInputStream(in, cipher)) {
            copy(cipherIn, out);
        }
    }

    @Override
    public SecretKey getSecretKey(String keyAlias, byte[] keyMaterial) throws Exception {
        return new SecretKeySpec(keyMaterial, "AES");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
