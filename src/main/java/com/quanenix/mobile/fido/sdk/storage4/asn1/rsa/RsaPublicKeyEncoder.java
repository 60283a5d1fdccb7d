package com.quanenix.mobile.fido.sdk.storage4.asn1.rsa;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Encodes an RSA public key as the PKCS#1 RSAPublicKey structure: a DER SEQUENCE of the modulus
 * and the public exponent, the raw form UAF's RSA key encodings use.
 */
public class RsaPublicKeyEncoder {
    private final BigInteger modulus;
    private final BigInteger publicExponent;

    public RsaPublicKeyEncoder(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    /** Only "DER" is supported. */
    public byte[] encode(String encoding) {
        if (!"DER".equals(encoding)) {
            throw new IllegalArgumentException("Unsupported encoding: " + encoding);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeTlv(body, 0x02, modulus.toByteArray());
        writeTlv(body, 0x02, publicExponent.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTlv(out, 0x30, body.toByteArray());
        return out.toByteArray();
    }

    private static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >> (8 * i)) & 0xFF);
            }
        }
        out.write(value, 0, value.length);
    }
}
