package com.ralnevan.sdk.c2dm;

/**
 * Declares no members, so no constants can be read through it.
 */
public interface GoogleCloudConstants$Extra {
}
