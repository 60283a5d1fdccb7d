/*
 * Encrypts and decrypts byte arrays with an RSA key pair kept in the Android keystore under a
 * per-name alias, using PKCS#1 v1.5 padding. generateKey creates the pair once with a self-signed
 * certificate. encrypt takes the public key from that certificate and decrypt uses the private
 * key, each through a cipher stream over an in-memory buffer. Each keystore access opens and loads
 * a new KeyStore instance, and hasKey and deleteKey ignore their Context.
 */
package co.fenvomex.client.sdk.core.encryption;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithm;

import app.strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class RsaEncryptionAlgorithm implements EncryptionAlgorithm {

    protected static final String KEYSTORE = "AndroidKeyStore";

    protected static final String KEY_ALIAS = "wcaDbKey";

    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    @Override
    public boolean hasKey(Context context, String keyName) throws Exception {
        boolean hasAlias = getKeyStore().containsAlias(getDbKeyAlias(keyName));
        return hasAlias;
    }

    @Override
    public void deleteKey(Context context, String keyName) throws Exception {
        getKeyStore().deleteEntry(getDbKeyAlias(keyName));
    }

    @Override
    public void generateKey(Context context, String keyName) throws
            Exception {
        if (!getKeyStore().containsAlias(getDbKeyAlias(keyName))) {
            // The certificate is valid from the current moment until the same moment 30 years on.
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec
                    .Builder(context)
                    .setAlias(getDbKeyAlias(keyName))
                    .setSubject(new X500Principal(StringDecoder.decryptStringChecked
                            ("3101") + getDbKeyAlias(keyName)))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA",
                    KEYSTORE);
            kpg.initialize(spec);
            kpg.generateKeyPair();
        }
    }

    @Override
    public byte[] encrypt(byte[] toBeEncrypted, String keyName) throws Exception {
        // getEntry returns null for a missing alias, so generateKey must have run, or the
        // getCertificate call throws NullPointerException.
        KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry)
                getKeyStore().getEntry(getDbKeyAlias(keyName), null);
        Cipher cipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        cipher.init(Cipher.ENCRYPT_MODE, keyEntry.getCertificate().getPublicKey());
        ByteArrayOutputStream outputStream = new
                ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new
                CipherOutputStream(outputStream, cipher);
        // close() runs the cipher's final step, so the RSA block reaches outputStream only then,
        // and the buffer must be read after close. One PKCS#1 block holds at most the modulus size
        // minus 11 bytes of input.
        cipherOutputStream.write(toBeEncrypted);
        cipherOutputStream.close();
        return outputStream.toByteArray();
    }

    @Override
    public byte[] decrypt(byte[] dataToDecrypt, String keyName) throws Exception {
        KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry)
                getKeyStore().getEntry(getDbKeyAlias(keyName), null);
        Cipher cipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        cipher.init(Cipher.DECRYPT_MODE, keyEntry.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(dataToDecrypt), cipher);
        // Bytes are read one at a time until -1 and boxed into a list because the output length is
        // not known in advance. They are then copied back into a primitive array.
        List<Byte> values = new ArrayList<Byte>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }
        byte[] bytes = new byte[values.size()];
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }

    protected KeyStore getKeyStore() throws Exception {
        // load(null) initialises the Android keystore, which has no file or password to load.
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        return keyStore;
    }

    private String getDbKeyAlias(String keyName) {
        // Every method derives its alias here, so changing the prefix leaves existing key pairs
        // unreachable.
        return StringDecoder.decryptStringChecked("3100") + keyName;
    }

}
