package com.talrolio.mobile.common;

/**
 * Location settings kept for the running session: whether location is enabled, whether the user
 * cancelled the location prompt and whether the first location screen has been left.
 */
public class LocationPreferenceCache {

	public static boolean enabled = false;

	public static boolean locationPromptCancelled = false;

	public static boolean hasLeftFirstFragment = false;
}
