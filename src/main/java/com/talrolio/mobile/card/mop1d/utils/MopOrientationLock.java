package com.talrolio.mobile.card.mop1d.utils;

/**
 * Marker interface for orientation lock.
 */
public interface MopOrientationLock {
};
