package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrolio.mobile.common.login.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The passcode sign-in's state on this device, one store for each app: the passcode token that
 * the server gave when the passcode was set up (the device token), the passcode itself, whether
 * the passcode sign-in is on, and the names shown with it. new PasscodeUtils(context, true) (or
 * without the flag) is the card's store, new PasscodeUtils(context, false) the bank's.
 */
public final class PasscodeUtils {

	/** Whether the signed-in customer has card and bank accounts under one sign-on (portal page). */
	public static boolean ssoUser = false;

	/** Set when a passcode token was found under the old key and moved (the wear service's start). */
	public static boolean migrateOldPasscode = false;

	/** Whether a passcode set in the other app may be moved to this one (profile and settings). */
	public static boolean isPasscodeMigrationEnabled = false;

	/** Whether the profile and settings menu item leads to the passcode's settings. */
	public static boolean proSetEnabled = true;

	private static final String TOKEN = "token";
	private static final String PASSCODE = "passcode";
	private static final String ENABLED = "enabled";
	private static final String FORGOT = "forgot";
	private static final String RESET_PENDING = "resetPending";
	private static final String DEEP_LINK = "deepLink";
	private static final String FIRST_NAME = "firstName";
	private static final String DISPLAY_NAME = "displayName";
	private static final String EMAIL = "email";
	private static final String USER_ID = "userId";
	private static final String GCID = "gcid";
	private static final String ETUID = "etuid";
	private static final String ACCOUNT_NAME = "accountName";
	private static final String ACCOUNT_NUMBER = "accountNumber";

	private final Context context;

	private final SharedPreferences store;

	public PasscodeUtils(final Context context) {
		this(context, true);
	}

	/**
	 * @param isCard true for the card app's passcode, false for the bank's
	 */
	public PasscodeUtils(final Context context, final boolean isCard) {
		this.context = context;
		this.store = context.getSharedPreferences(isCard ? "passcode_card" : "passcode_bank", Context.MODE_PRIVATE);
	}

	/**
	 * The app's rule for a passcode: four digits, not all the same and not a run up or down
	 * ("1234", "9876"). The setup, update and forgotten-passcode screens check it before they call
	 * the server.
	 */
	public static boolean isPasscodeValidLocally(final String passcode) {
		if (passcode == null || !passcode.matches("[0-9]{4}")) {
			return false;
		}
		boolean same = true;
		boolean up = true;
		boolean down = true;
		for (int i = 1; i < passcode.length(); i++) {
			final int step = passcode.charAt(i) - passcode.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return !(same || up || down);
	}

	public static boolean isAcceptablePasscode(final String passcode) {
		return isPasscodeValidLocally(passcode);
	}

	public static boolean isPasscodeValid(final String passcode) {
		return isPasscodeValidLocally(passcode);
	}

	public static boolean isValidPasscode(final String passcode) {
		return isPasscodeValidLocally(passcode);
	}

	/** Keeps the token that the server gave for the passcode; the passcode sign-in is then on. */
	public void createPasscodeToken(final String token) {
		store.edit().putString(TOKEN, token).putBoolean(ENABLED, true).apply();
	}

	public String getClearPasscodeToken() {
		return store.getString(TOKEN, null);
	}

	public String getPasscodeToken() {
		return getClearPasscodeToken();
	}

	public String getToken() {
		return getClearPasscodeToken();
	}

	public String getDeviceToken() {
		return getClearPasscodeToken();
	}

	public boolean doesDeviceTokenExist() {
		return getClearPasscodeToken() != null;
	}

	public boolean hasDeviceToken() {
		return doesDeviceTokenExist();
	}

	public boolean passcodeExists() {
		return doesDeviceTokenExist();
	}

	/** Forgets the token: the passcode sign-in is off until a passcode is set up again. */
	public void deletePasscodeToken() {
		store.edit().remove(TOKEN).putBoolean(ENABLED, false).apply();
	}

	public void clearDeviceToken() {
		deletePasscodeToken();
	}

	public void unbindPasscode() {
		deletePasscodeToken();
	}

	public void disablePasscode() {
		deletePasscodeToken();
	}

	/** Forgets the token and the passcode. */
	public void clearPasscode() {
		store.edit().remove(TOKEN).remove(PASSCODE).putBoolean(ENABLED, false).apply();
	}

	public void clearPasscodeData() {
		clearPasscode();
	}

	public void resetPasscodeData() {
		clearPasscode();
	}

	/** Forgets the passcode kept on the device, the token stays. */
	public void clearStoredPasscode() {
		store.edit().remove(PASSCODE).apply();
	}

	public void storePasscode(final String passcode) {
		store.edit().putString(PASSCODE, passcode).apply();
	}

	public void setPasscode(final String passcode) {
		storePasscode(passcode);
	}

	public String getPasscode() {
		return store.getString(PASSCODE, null);
	}

	public String getStoredPasscode() {
		return getPasscode();
	}

	public boolean isPasscodeStored() {
		return getPasscode() != null;
	}

	/** @return the SHA-256 of the passcode kept, in hex, or null when none is kept */
	public String getPasscodeHash() {
		final String passcode = getPasscode();
		if (passcode == null) {
			return null;
		}
		try {
			final StringBuilder hex = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isPasscodeEnabled() {
		return store.getBoolean(ENABLED, false);
	}

	public void setPasscodeEnabled(final boolean enabled) {
		store.edit().putBoolean(ENABLED, enabled).apply();
	}

	/** Makes the passcode sign-in's switch follow the token: on while one is kept. */
	public void updatePasscodeState() {
		setPasscodeEnabled(doesDeviceTokenExist());
	}

	/** @return whether the passcode sign-in is on without a token yet (its setup did not end) */
	public boolean isPasscodeSetupPending() {
		return isPasscodeEnabled() && !doesDeviceTokenExist();
	}

	/** Checks that the store can be read before the current passcode is verified. */
	public void prepare() {
		store.getAll();
	}

	public boolean isForgotPasscode() {
		return store.getBoolean(FORGOT, false);
	}

	public void setForgotPasscode(final boolean forgot) {
		store.edit().putBoolean(FORGOT, forgot).apply();
	}

	public boolean isResetPending() {
		return store.getBoolean(RESET_PENDING, false);
	}

	public void setResetPending(final boolean pending) {
		store.edit().putBoolean(RESET_PENDING, pending).apply();
	}

	/** @return whether a deep link waits for the passcode sign-in */
	public boolean hasPasscodeDeepLink() {
		return store.getBoolean(DEEP_LINK, false);
	}

	/** Opens the sign-in screen, where the passcode sign-in is. */
	public void showPasscodeLogin() {
		context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void storeFirstName(final String firstName) {
		store.edit().putString(FIRST_NAME, firstName).apply();
	}

	public String getFirstName() {
		return store.getString(FIRST_NAME, "");
	}

	public void storeCustomerName(final String name) {
		store.edit().putString(DISPLAY_NAME, name).apply();
	}

	public void setUserName(final String name) {
		storeCustomerName(name);
	}

	public String getStoredDisplayName() {
		return store.getString(DISPLAY_NAME, "");
	}

	public String getUserName() {
		return getStoredDisplayName();
	}

	public void storeUserEmail(final String email) {
		store.edit().putString(EMAIL, email).apply();
	}

	/**
	 * Keeps the device id that the bank's passcode was created with: the bank's screens and its
	 * passcode sign-in send it as the passcode kept, which is then on.
	 */
	public void saveDeviceId(final String deviceId) {
		store.edit().putString(PASSCODE, deviceId).putBoolean(ENABLED, true).apply();
	}

	public String getSavedUserId() {
		return store.getString(USER_ID, "");
	}

	public String getGcid() {
		return store.getString(GCID, null);
	}

	public void setGcid(final String gcid) {
		store.edit().putString(GCID, gcid).apply();
	}

	public String getPasscodeSavedETUID() {
		return store.getString(ETUID, "");
	}

	public void setPasscodeSavedETUID(final String etuid) {
		store.edit().putString(ETUID, etuid).apply();
	}

	/** Keeps the name of the account that the passcode signs in to, as the passcode screens show it. */
	public void setAccountName(final String accountName) {
		store.edit().putString(ACCOUNT_NAME, accountName).apply();
	}

	/** Keeps the last digits of the account that the passcode signs in to. */
	public void setAccountNumber(final String accountNumber) {
		store.edit().putString(ACCOUNT_NUMBER, accountNumber).apply();
	}
}
