/*
 * Encrypts the data of selected FIDO extensions in place, using an encryptor that init sets up
 * from a Bundle holding an X.509 RSA public key under "dek" and an IV under "iv". init must
 * succeed before encryptFields is called. encryptFields replaces the data of each extension whose
 * id matches with unwrapped, URL-safe Base64 ciphertext, and returns the IV and wrapped session
 * key needed to decrypt it.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import crypto.Encryptor;
import crypto.EncryptorFactory;
import crypto.PublicKeyEncryptionParams;
import crypto.WrappedEncryptedData;
import fido.protocol.Extension;

public class PiiDataEncryptor
{
    private Encryptor encryptor;
    private Bundle params;

    /**
     * Throws if init has not run. Returns an empty Bundle when nothing matched or every match had
     * null data; otherwise iv and edek come from the last encryption done in the loop.
     */
    public Bundle encryptFields(List<Extension> exts, String[] ids)
            throws Exception
    {
        if (params == null)
        {
            throw new IllegalStateException("PIIDataEncryptor not initalised");
        }
        WrappedEncryptedData sessionData = null;
        Bundle output = new Bundle();
        if ((exts != null) && (ids != null) && (ids.length != 0))
        {
            for (Extension ext : exts)
            {
                if (matchesAnyId(ext, ids))
                {
                    if (ext.data != null)
                    {
                        sessionData = (WrappedEncryptedData) this.encryptor.encrypt(ext.data.getBytes());
                        // Changes the caller's own Extension objects.
                        ext.data = Base64.encodeToString(sessionData.getEncryptedData(), Base64.NO_WRAP | Base64.URL_SAFE);
                    }
                }
            }
            if (sessionData != null)
            {
                output.putByteArray("iv", sessionData.getIv());
                output.putByteArray("edek", sessionData.getWrappedSessionKey());
            }
        }
        return output;
    }

    public void init(Bundle params)
            throws Exception
    {
        if (params == null)
        {
            throw new NullPointerException("Null params send to PIIDataEncryptor");
        }
        this.params = params;
        PublicKey dek = readPublicKey(params);
        this.encryptor = EncryptorFactory.getEncryptor("CDEM1");
        PublicKeyEncryptionParams encryptionParams = new PublicKeyEncryptionParams(dek);
        encryptionParams.setIv(params.getByteArray("iv"));
        this.encryptor.init(encryptionParams);
    }

    private boolean matchesAnyId(Extension ext, String[] ids)
    {
        if ((ext == null) || (ids == null))
        {
            return false;
        }
        for (String id : ids) {
            if (ext.id.equals(id)) { return true; }
        }
        return false;
    }

    private PublicKey readPublicKey(Bundle params)
            throws Exception
    {
        byte[] keyBytes = params.getByteArray("dek");
        // A missing key fails here with SdkException; bytes that are not a valid X.509 key fail in
        // generatePublic with InvalidKeySpecException.
        if (keyBytes == null) { throw new SdkException("No DEK provided in input parameters to PIIDataEncryptor", null); }
        KeyFactory kf = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec ks = new X509EncodedKeySpec(keyBytes);
        PublicKey pk = kf.generatePublic(ks);
        return pk;
    }
}
