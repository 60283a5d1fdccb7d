package com.talrolio.mobile.common.fingerprint.interfaces;

/**
 * TODO
 */
public interface FingerprintSetUpInterface {
}
