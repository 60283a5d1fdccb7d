/*
 * Keeps asymmetric key pairs and AES secret keys under string aliases and uses them to sign,
 * verify, encrypt and decrypt. Every lookup first tries app-private files named alias.private and
 * alias.public, decrypted with the master key through the Cryptography instance, then falls back
 * to the AndroidKeyStore entry with the same alias. On Marshmallow and later, creation generates
 * keys inside AndroidKeyStore. On older releases it generates them in software and writes them
 * encrypted to those files. The algorithm and its RSA key size or EC curve are fixed at
 * construction and shared by key generation, key parsing, cipher choice and signature algorithm.
 */
package app.crypto.core.keystore;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.core.CryptoManager;
import app.crypto.core.Cryptography;
import app.crypto.core.SecureKeyStore;
import app.vendor.sdk.crypto.internal.ApiLevel;
import app.crypto.core.util.KeyAttestationPatch;
import app.crypto.core.util.TaskRunner;

import org.json.JSONArray;

/**
 * Field initialisers give RSA 2048 and secp256r1, which stay in force when the constructor
 * receives no bundle.
 */
public class KeyManager implements SecureKeyStore {
    protected String algorithm = "RSA";
    protected int keySize = 2048;
    protected String curve = "secp256r1";
    protected Context context;
    /**
     * Together with masterKey, this encrypts and decrypts every key file; when it is null, the
     * file readers return null and software-generated keys are not written anywhere.
     */
    protected Cryptography encryptor;
    protected SecretKey masterKey;
    private Bundle properties;
    /**
     * Only getType reads this; it has no part in deciding where keys are created or looked up.
     */
    private String keystoreType = "Software";


    public KeyManager(Context context, Cryptography encryptor, SecretKey masterKey, Bundle properties) throws NoSuchAlgorithmException {
        this.context = context;
        this.encryptor = encryptor;
        this.masterKey = masterKey;
        this.properties = properties;

        // With a bundle, any missing entry falls back to the same defaults as the field
        // initialisers.
        if (properties != null) {
            // The algorithm name is case sensitive and must be either RSA or EC.
            this.configureAlgorithm(
                    properties.getString("key.property.algorithm", "RSA"),
                    properties.getInt("key.property.size", 2048),
                    properties.getString("key.property.curve", "secp256r1"));
            // This runs after configureAlgorithm, so an unsupported algorithm aborts construction
            // before the type is set.
            this.keystoreType = properties.getString("keystore.property.type", "Software");
        }

    }


    /**
     * File-backed keys win: if alias.private existed, alias.public is also removed and
     * AndroidKeyStore is not touched; otherwise the keystore entry is deleted. Only
     * NoSuchAlgorithmException and KeyStoreException turn into false, and errors from load
     * propagate.
     */
    private Boolean deleteKeyFiles(String alias) throws Exception {
        if (this.context.deleteFile(alias + ".private")) {
            // A secret key has no .public file, which is why the result of this delete is ignored.
            this.context.deleteFile(alias + ".public");
            return true;
        } else {
            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load((KeyStore.LoadStoreParameter)null);
                keystore.deleteEntry(alias);
                return true;
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                return false;
            }
        }
    }


    /**
     * Static entry point so RemoveKeyTask, in the same package, can reach the private
     * deleteKeyFiles.
     */
    public static Boolean deleteKey(KeyManager keyManager, String alias) throws Exception {
        return keyManager.deleteKeyFiles(alias);
    }


    /**
     * Decrypts alias.private and wraps its bytes as an AES key. A missing file, a decrypt failure
     * or empty content is caught and gives null, which sends getSecretKey on to AndroidKeyStore.
     * Any non-empty content is accepted, including the PKCS#8 bytes that storeKeyPair writes for a
     * key pair.
     */
    private SecretKey readSecretKey(String alias) {
        if (alias != null && this.encryptor != null) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                FileInputStream input = this.openInputFile(alias, "private");
                this.encryptor.decrypt(input, output, this.masterKey);
                byte[] keyBytes = output.toByteArray();
                if (keyBytes == null) {
                    return null;
                } else {
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                    return keySpec;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Decrypts alias.private and parses it as PKCS#8 with the configured algorithm. AES key files
     * or files written under another algorithm fail to parse and give null.
     */
    protected PrivateKey readPrivateKey(String alias) {
        if (alias != null && this.encryptor != null) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                FileInputStream input = this.openInputFile(alias, "private");
                this.encryptor.decrypt(input, output, this.masterKey);
                byte[] keyBytes = output.toByteArray();
                if (keyBytes == null) {
                    return null;
                } else {
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
                    // The algorithm field must match the one in force when storeKeyPair wrote the
                    // file, or parsing fails.
                    KeyFactory keyFactory = KeyFactory.getInstance(this.algorithm);
                    return keyFactory.generatePrivate(keySpec);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Reads alias.public, which storeKeyPair writes in X.509 SubjectPublicKeyInfo encoding, and
     * returns null on any failure.
     */
    protected PublicKey readPublicKey(String alias) {
        if (alias != null && this.encryptor != null) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                FileInputStream input = this.openInputFile(alias, "public");
                this.encryptor.decrypt(input, output, this.masterKey);
                byte[] keyBytes = output.toByteArray();
                if (keyBytes == null) {
                    return null;
                } else {
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance(this.algorithm);
                    return keyFactory.generatePublic(keySpec);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public byte[] decrypt(String alias, byte[] data) throws Exception {
        PrivateKey privateKey = this.getPrivateKey(alias);
        if (privateKey == null) {
            return null;
        } else {
            String transformation;
            // PKCS#1 v1.5 padding matches the ENCRYPTION_PADDING_RSA_PKCS1 set on RSA keys in
            // createKeyPairWithProperties.
            if ("RSA".equals(this.algorithm)) {
                transformation = "RSA/ECB/PKCS1Padding";
            } else {
                transformation = "DES";
            }

            Cipher cipher = Cipher.getInstance(transformation);
            // 2 is Cipher.DECRYPT_MODE, and the whole input goes through a single doFinal call.
            cipher.init(2, privateKey);
            return cipher.doFinal(data);
        }
    }


    @Override
    public byte[] encrypt(String alias, byte[] data) throws Exception {
        // For keystore keys, the public key comes from the entry's certificate, so encryption does
        // not need the private key.
        PublicKey publicKey = this.getPublicKey(alias);
        if (publicKey == null) {
            return null;
        } else {
            String transformation;
            if ("RSA".equals(this.algorithm)) {
                transformation = "RSA/ECB/PKCS1Padding";
            } else {
                transformation = "DES";
            }

            Cipher cipher = Cipher.getInstance(transformation);
            // 1 is Cipher.ENCRYPT_MODE. With PKCS#1 v1.5 padding, a 2048-bit key accepts at most
            // 256 - 11 = 245 bytes of plaintext in this single doFinal.
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        }
    }

    @Override
    public Date getDate(String alias) throws Exception {
        // A file-backed key reports the last-modified time of alias.private, which is its last
        // write rather than its creation.
        Date date = this.getFileDate(alias, "private");
        if (date != null) {
            return date;
        } else {

            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load((KeyStore.LoadStoreParameter)null);
                // This yields null when the alias is absent from AndroidKeyStore.
                date = keystore.getCreationDate(alias);
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                date = null;
            }

            return date;
        }
    }

    @Override
    public String getKeyAttestationData(String alias) throws Exception {
        // Below Nougat no attestation chain is read, and the method returns null.
        if (ApiLevel.isAtLeastNougat()) {
            KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            // The chain is ordered leaf first, which the index == 0 check below relies on.
            Certificate[] certificateChain = keystore.getCertificateChain(alias);
            if (certificateChain != null) {
                String[] encodedChain = new String[certificateChain.length];
                int index = 0;
                for (Certificate certificate : certificateChain) {
                    // The leaf certificate must carry the key attestation extension
                    if (index == 0 && ((X509Certificate) certificate).getExtensionValue("1.3.6.1.4.1.11129.2.1.17") == null) {
                        return null;
                    }
                    byte[] encoded = certificate.getEncoded();
                    // Base64.DEFAULT inserts line breaks and a trailing newline, so each array
                    // entry contains newline characters.
                    encodedChain[index] = new String(Base64.encode(encoded, Base64.DEFAULT));
                    index++;
                }
                // Gives a JSON array of Base64 certificates, with the leaf at index 0; for
                // example, a three-certificate chain becomes a three-string array.
                return new JSONArray(encodedChain).toString();
            }
        }
        return null;
    }

    @Override
    public PublicKey getPublicKey(String alias) throws Exception {
        // A file-backed public key takes precedence over any keystore entry with the same alias.
        PublicKey storedKey = this.readPublicKey(alias);
        if (storedKey != null) {
            return storedKey;
        } else {
            PublicKey publicKey = null;

            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load((KeyStore.LoadStoreParameter) null);
                // This is null when the alias is absent or its entry has no certificate, as with a
                // secret key, and the method then returns null.
                Certificate certificate = keystore.getCertificate(alias);
                if (certificate != null) {
                    publicKey = certificate.getPublicKey();
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                publicKey = null;
            }


            return publicKey;
        }
    }

    @Override
    public SecretKey getSecretKey(String alias) throws Exception {
        SecretKey storedKey = this.readSecretKey(alias);
        if (storedKey != null) {
            return storedKey;
        } else {
            SecretKey secretKey = null;

            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load((KeyStore.LoadStoreParameter)null);
                // Only the two listed exceptions are caught, so a ClassCastException from a
                // non-secret entry propagates to the caller.
                secretKey = (SecretKey)keystore.getKey(alias, (char[])null);
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                secretKey = null;
            }

            return secretKey;
        }
    }

    @Override
    public Signature getSignature(String alias) throws Exception {
        // Returns a Signature already initialised for signing, so the caller only adds update and
        // sign calls.
        PrivateKey privateKey = this.getPrivateKey(alias);
        if (privateKey == null) {
            return null;
        } else {
            Signature signature = Signature.getInstance(this.getSignatureAlgorithm());
            SecureRandom rng = new SecureRandom();
            signature.initSign(privateKey, rng);
            return signature;
        }
    }

    @Override
    public String getType() {
        return this.keystoreType;
    }

    @Override
    public boolean hasKey(String alias) throws Exception {
        // Checks in this order: a parseable private key file, then any readable secret key file,
        // then just the presence of the alias in AndroidKeyStore.
        if (readPrivateKey(alias) != null) {
            return true;
        } else if (readSecretKey(alias) != null) {
            return true;
        } else {
            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load(null);
                return keystore.containsAlias(alias);
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                return false;
            }
        }
    }

    @Override
    public boolean isStoredInHardware(String alias) throws Exception {
        // KeyInfo is available only from Marshmallow, so older devices always report false.
        if (ApiLevel.isAtLeastMarshmallow()) {
            PrivateKey privateKey = this.getPrivateKey(alias);
            if (privateKey == null) {
                return false;
            }
            // The AndroidKeyStore provider's KeyFactory is what turns the key into a KeyInfo that
            // describes where it lives.
            KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
            KeyInfo keyInfo = keyFactory.getKeySpec(privateKey, KeyInfo.class);
            return keyInfo.isInsideSecureHardware();
        } else {
            return false;
        }
    }

    @Override
    public boolean removeKey(String alias) throws Exception {
        // The task calls deleteKeyFiles through KeyManager.deleteKey, and a null result from
        // TaskRunner counts as not removed.
        Boolean deleted = (Boolean) TaskRunner.runTask(new RemoveKeyTask(this, alias));
        return deleted != null ? deleted.booleanValue() : false;
    }

    @Override
    public byte[] sign(String alias, byte[] data) throws Exception {
        // Uses the same file-then-keystore lookup as decrypt, so software and keystore key pairs
        // both sign.
        PrivateKey key = getPrivateKey(alias);
        if (key == null) {
            return null;
        }

        // SHA-256 digest, matching the DIGEST_SHA256 that key generation allows for keystore keys.
        Signature signature = Signature.getInstance(getSignatureAlgorithm());
        SecureRandom rng = new SecureRandom();
        signature.initSign(key, rng);
        signature.update(data);
        return signature.sign();
    }


    @Override
    public boolean verify(String alias, byte[] data, byte[] signatureBytes) throws Exception {
        // A missing key gives false rather than an exception, so the caller cannot tell it apart
        // from a bad signature.
        PublicKey key = getPublicKey(alias);
        if (key == null) {
            return false;
        } else {
            Signature signature = Signature.getInstance(getSignatureAlgorithm());
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        }
    }

    /**
     * Any value other than EC, which after construction means RSA, selects SHA256withRSA.
     */
    public String getSignatureAlgorithm() {
        return "EC".equals(algorithm) ? "SHA256withECDSA" : "SHA256withRSA";
    }


    /**
     * Matching is exact and case sensitive. RSA takes only the size and EC takes only the curve:
     * for example, ("EC", 4096, "secp384r1") leaves keySize at 2048 and sets curve to secp384r1.
     */
    private void configureAlgorithm(String algorithm, int keySize, String curve) throws NoSuchAlgorithmException {
        if ("RSA".equals(algorithm)) {
            this.algorithm = algorithm;
            this.keySize = keySize;
        } else if ("EC".equals(algorithm)) {
            this.algorithm = algorithm;
            this.curve = curve;
        } else {
            throw new NoSuchAlgorithmException("Algorithm not supported: " + algorithm);
        }
    }

    private void setDefaultLocale(Locale locale) {
        Locale.setDefault(locale);
    }

    /**
     * Uses the same lookup order as the public readers: the decrypted file first, then an
     * AndroidKeyStore key cast to PrivateKey.
     */
    private PrivateKey getPrivateKey(final String alias) throws Exception {

        PrivateKey privateKey = readPrivateKey(alias);
        if (privateKey != null) {
            return privateKey;
        }

        try {
            final KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            return (PrivateKey) keystore.getKey(alias, null);
        } catch (java.security.NoSuchAlgorithmException | java.security.KeyStoreException ex) {
            return null;
        }
    }

    /**
     * Writes the public key as X.509 to alias.public and the private key as PKCS#8 to
     * alias.private, each encrypted with masterKey, in the layout the read methods expect. Nothing
     * is written when encryptor is null.
     */
    private void storeKeyPair(java.security.KeyPair keyPair, String alias) throws Exception {
        if (encryptor != null) {
            PrivateKey privateKey = keyPair.getPrivate();
            PublicKey publicKey = keyPair.getPublic();

            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
            FileOutputStream outputStream = openOutputFile(alias, "public");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(publicKeySpec.getEncoded());
            encryptor.encrypt(inputStream, outputStream, masterKey);

            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
            // The private file is written last, and deleteKeyFiles treats the existence of
            // alias.private as the sign of a file-backed key.
            outputStream = openOutputFile(alias, "private");
            inputStream = new ByteArrayInputStream(privateKeySpec.getEncoded());
            encryptor.encrypt(inputStream, outputStream, masterKey);

        }
    }

    private void storeSecretKey(SecretKey secretKey, String alias) throws Exception {


        if (encryptor != null) {


            // Raw key bytes are stored, and readSecretKey reads them back and re-wraps them as
            // AES.
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
            FileOutputStream outputStream = openOutputFile(alias, "private");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(keySpec.getEncoded());
            encryptor.encrypt(inputStream, outputStream, masterKey);

        }
    }

    @Override
    public void createKeyPair(String alias, Bundle properties) throws Exception {

        createKeyPairWithProperties(alias, properties);

        // The Marshmallow path logs and swallows generation errors, so a missing public key here
        // is how a failed generation shows.
        PublicKey publicKey = this.getPublicKey(alias);
        if (publicKey == null) {
            Log.d("SecureKeys","Keystore: Public key is null. Retrying...");
            // Removing any leftover entry keeps the hasKey check in the second attempt from
            // returning early.
            this.removeKey(alias);
            if (KeyAttestationPatch.isApplied()) {
                Log.d("SecureKeys","Keystore: Key Attestation Patch applied");
            }
            // There is one retry only, and its outcome is not checked.
            createKeyPairWithProperties(alias, properties);
        }
    }

    /**
     * Generates the key pair in the Android keystore on M and above; on older versions it is
     * generated in software and stored encrypted in files.
     */
    public void createKeyPairWithProperties(String alias, Bundle bundle) throws Exception {

        // An existing alias is left as it is, so the bundle's settings never alter a key that
        // already exists.
        if (this.hasKey(alias)) {
            return;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        boolean authenticationRequired = bundle.getBoolean("key.property.authentication.required", false);
        boolean enrollBiometricInvalidate = bundle.getBoolean("key.property.biometric.enroll.invalidate", false);
        boolean authenticationCryptoObjectRequired = bundle.getBoolean("key.property.use.crypto.object", false);
        int validityDuration = bundle.getInt("key.property.validity.duration", 300);
        // Clamps short durations: for example, 10 becomes 30, while the default of 300 stays
        // unchanged.
        if (validityDuration < 30) {
            validityDuration = 30;
        }

        Log.d("SecureKeys","Keystore: Algorithm: " + algorithm + ", Auth: " + authenticationRequired + ", Invalidation: " + enrollBiometricInvalidate + ", Crypto object (auth-per-use): " + authenticationCryptoObjectRequired  + ", Validity: " + validityDuration);

        if (ApiLevel.isAtLeastMarshmallow()) {
            Log.d("SecureKeys","Keystore: M");
            final int mSDKInt = Build.VERSION.SDK_INT;
            try {
                final java.security.KeyPairGenerator generator;
                // The private key is generated and kept inside AndroidKeyStore, where
                // getPrivateKey's keystore fallback finds it later.
                generator = KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore");

                final KeyGenParameterSpec.Builder specBuilder;
                if (algorithm.equals("EC")) {
                    // keySize ignored. Key size is determined by the elliptic curve specified

                    specBuilder = new KeyGenParameterSpec.Builder(alias,
                                                                  KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN);
                    specBuilder.setAlgorithmParameterSpec(new ECGenParameterSpec(curve));
                    specBuilder.setDigests(KeyProperties.DIGEST_SHA256);
                    specBuilder.setUserAuthenticationRequired(authenticationRequired);
                    // When a crypto object is required, no duration is set, which keeps the
                    // keystore's per-use authentication.
                    if (!authenticationCryptoObjectRequired) {
                        // authentication crypto object required NOT explicitly specified
                        if (mSDKInt >= Build.VERSION_CODES.R) {
                            // From Android R, the duration is tied to strong biometric
                            // authentication only.
                            specBuilder.setUserAuthenticationParameters(validityDuration,
                                                                        KeyProperties.AUTH_BIOMETRIC_STRONG);
                        } else {
                            specBuilder.setUserAuthenticationValidityDurationSeconds(validityDuration);
                        }
                    }
                    // Biometric-enrollment invalidation can only be set from Nougat, and only EC
                    // keys get it.
                    if (ApiLevel.isAtLeastNougat()) {
                        specBuilder.setInvalidatedByBiometricEnrollment(enrollBiometricInvalidate);
                    }
                } else {
                    // default to RSA or (unspecified algorithm)
                   specBuilder = new KeyGenParameterSpec.Builder(alias,
                                                                 KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT |
                                                                 KeyProperties.PURPOSE_SIGN)
                                                        .setDigests(KeyProperties.DIGEST_SHA256)
                                                        .setKeySize(keySize)
                                                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                                        .setUserAuthenticationRequired(authenticationRequired);
                   // RSA keys use the plain duration setter on every version and never set
                   // enrollment invalidation.
                   if (!authenticationCryptoObjectRequired) {
                       specBuilder.setUserAuthenticationValidityDurationSeconds(validityDuration);
                   }
                }


                // A challenge is set only on Nougat or later, when CryptoManager reports
                // attestation support and the bundle holds a challenge; getKeyAttestationData
                // reads the resulting chain.
                if (ApiLevel.isAtLeastNougat()
                        && CryptoManager.getInstance().isKeyAttestationSupported()) {
                    Log.d("SecureKeys","Keystore: N and above and key attestation supported");
                    byte[] challenge = bundle.getByteArray("key.property.attestation.challenge");
                    if (challenge != null) {
                        Log.d("SecureKeys","Keystore: N with attestation");
                        specBuilder.setAttestationChallenge(challenge);
                    }
                }
                generator.initialize(specBuilder.build());
                generator.generateKeyPair();
            } catch (Exception e) {
                // Failures are logged but not rethrown; createKeyPair detects them through the
                // missing public key.
                Log.d("SecureKeys","Keystore: Exception: " + e.getLocalizedMessage());
            }
        } else {
            Log.d("SecureKeys","Keystore: None");
            // Before Marshmallow, the pair is generated in software and persists only through
            // storeKeyPair's encrypted files.
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance(algorithm);

            if (algorithm.equals("EC")) {
                generator.initialize(new ECGenParameterSpec(curve));
            } else {
                generator.initialize(keySize);
            }

            java.security.KeyPair keyPair = generator.generateKeyPair();
            storeKeyPair(keyPair, alias);
        }
    }


    @Override
    public void createSecretKey(String alias, Bundle bundle) throws Exception {

        // The same early return as for key pairs, so an existing alias is never regenerated.
        if (this.hasKey(alias)) {
            return;
        }

        boolean authenticationRequired = false;
        if (bundle != null) {
            authenticationRequired = bundle.getBoolean("key.property.authentication.required", false);
        }

        if (ApiLevel.isAtLeastMarshmallow()) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purposes 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. Only CBC with PKCS7 padding is
            // allowed, so ciphers using this key must be AES/CBC/PKCS7Padding.
            KeyGenParameterSpec keySpec = (new KeyGenParameterSpec.Builder(alias, 3))
                                             .setBlockModes(new String[]{"CBC"})
                                             .setUserAuthenticationRequired(authenticationRequired)
                                             .setEncryptionPaddings("PKCS7Padding").build();
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
        } else {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // Generates a 256-bit software key, which storeSecretKey saves encrypted as
            // alias.private.
            keyGenerator.init(256);
            SecretKey secretKey = keyGenerator.generateKey();
            this.storeSecretKey(secretKey, alias);
        }
    }


    /**
     * Opens name.mode in the app files directory through TaskRunner; for example, ("sig",
     * "private") opens sig.private. A missing file fails here, and the read methods turn that into
     * null.
     */
    protected FileInputStream openInputFile(final String name, final String mode) throws Exception {
        return (FileInputStream) TaskRunner.runTask(new Callable<FileInputStream>() {
            public FileInputStream call() throws Exception {
                return context.openFileInput(name + "." + mode);
            }
        });
    }


    /**
     * MODE_PRIVATE replaces any existing file of the same name, so storing again overwrites the
     * previous key.
     */
    protected FileOutputStream openOutputFile(final String name, final String mode) throws Exception {
        return (FileOutputStream) TaskRunner.runTask(new Callable<FileOutputStream>() {
            public FileOutputStream call() throws Exception {
                return context.openFileOutput(name + "." + mode, Context.MODE_PRIVATE);
            }
        });
    }

    /**
     * Checks getFilesDir, the same directory openFileInput and openFileOutput use, and returns
     * null when the file does not exist.
     */
    private Date getFileDate(final String name, final String mode) throws ExecutionException, InterruptedException {
        return (Date) TaskRunner.runTask(new Callable<Date>() {
            public Date call() throws Exception {
                Date date;
                File keyFile = new File(context.getFilesDir(), name + "." + mode);
                if (keyFile.exists()) {
                    date = new Date(keyFile.lastModified());
                } else {
                    date = null;
                }

                return date;
            }
        });
    }
}
