package com.ralnevan.sdk.c2dm;

/**
 * Declares no members here; ErrorCode, Extra and Intent are separate types.
 */
public interface GoogleCloudConstants {
}
