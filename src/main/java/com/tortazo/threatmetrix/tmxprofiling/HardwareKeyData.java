package com.tortazo.threatmetrix.tmxprofiling;

import java.util.HashMap;
import java.util.Map;

/**
 * A payload signed with a key of the device's key store: the public key, the signature and whether
 * the key lives in secure hardware.
 */
public class HardwareKeyData {
    private final String publicKey;
    private final String signature;
    private final boolean secureHardware;

    public HardwareKeyData(String publicKey, String signature, boolean secureHardware) {
        this.publicKey = publicKey;
        this.signature = signature;
        this.secureHardware = secureHardware;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put(ParamKey.STRONG_ID_PUBLIC_KEY.getKey(), publicKey);
        map.put(ParamKey.STRONG_ID_SIGNATURE.getKey(), signature);
        map.put(ParamKey.STRONG_ID_SECURE_HARDWARE.getKey(), String.valueOf(secureHardware));
        return map;
    }
}
