/*
 * Looks up authenticators by factor from the AuthenticatorManager singleton, in a standard and an
 * ADoS variant, and returns one only when it is non-null and reports isSupported. The
 * supported-factor lists are built by walking every Factor constant in declaration order and
 * keeping those that pass this lookup. resetSupportedAuthenticators first deletes the preference
 * entries whose keys start with "extensions.". It then resets every supported ADoS authenticator,
 * then every supported standard one, logging each failure and carrying on.
 */
package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.auth.ui.AuthenticatorManager;
import daon.authenticator.AdosAuthenticator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Factory class for getting Authenticator instances
 *
 */
public class AuthenticatorFactory {

	/**
	 * The same factor passed twice is added twice; the list is not checked for duplicates.
	 */
	public static void addIfAuthenticator(List<Authenticator.Factor> list, Authenticator.Factor factor) {
		Authenticator authenticator = getAuthenticator(factor);
		if (authenticator != null) {
			list.add(factor);
		}
	}

	public static void addIfAdosAuthenticator(List<Authenticator.Factor> list, Authenticator.Factor factor) {
		AdosAuthenticator authenticator = getAdosAuthenticator(factor);
		if (authenticator != null) {
			list.add(factor);
		}
	}

	/**
	 * Returns null both when the manager has no authenticator and when the one it has is
	 * unsupported, so callers cannot tell the two cases apart.
	 */
	public static AdosAuthenticator getAdosAuthenticator(final Authenticator.Factor factor) {
		AdosAuthenticator authenticator = AuthenticatorManager.getInstance().getAdosAuthenticator(factor);
		if ((authenticator != null) && (authenticator.isSupported())) {
			return authenticator;
		} else {
			return null;
		}
	}

	public static Authenticator getAuthenticator(final Authenticator.Factor factor) {
		Authenticator authenticator = AuthenticatorManager.getInstance().getAuthenticator(factor);
		if ((authenticator != null) && (authenticator.isSupported())) {
			return authenticator;
		} else {
			return null;
		}
	}

	public static List<Authenticator.Factor> getSupportedAdosAuthenticators() {
		List<Authenticator.Factor> authFactors = new ArrayList<>();
		// The list follows enum order; for example, if only PASSCODE and FINGERPRINT pass, the
		// result is [PASSCODE, FINGERPRINT].
		for (Authenticator.Factor factor: Authenticator.Factor.values()) {
			addIfAdosAuthenticator(authFactors, factor);
		}
		return authFactors;
	}

	public static List<Authenticator.Factor> getSupportedAuthenticators() {
		List<Authenticator.Factor> authFactors = new ArrayList<>();
		for (Authenticator.Factor factor: Authenticator.Factor.values()) {
			addIfAuthenticator(authFactors, factor);
		}
		return authFactors;
	}

	public static void resetSupportedAuthenticators(Context context) throws Exception {
		//first remove preferences used by the authenticators
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Editor removals are staged until commit, so the loop never modifies the map it is
		// iterating over.
		Map<String,?> keys = preferences.getAll();

		for (Map.Entry<String,?> entry : keys.entrySet()) {
			if (entry.getKey().startsWith("extensions.")) {
				editor.remove(entry.getKey());
			}
		}
		// commit writes synchronously, so the preference entries are gone before any authenticator
		// is reset.
		editor.commit();

		List<Authenticator.Factor> adosFactors = getSupportedAdosAuthenticators();
		if (adosFactors.size() > 0) {
			for (Authenticator.Factor factor : adosFactors) {
				try {
					// Support is checked again here; if it changed since the list was built, this
					// returns null and the NullPointerException from reset is caught and logged
					// like any other failure.
					AdosAuthenticator authenticator = getAdosAuthenticator(factor);
					authenticator.reset();
				} catch (Exception e) {
					Log.w("DAON", "Failed to reset "+factor+" ADoS authenticator. Message: "+e.getMessage());
				}
			}
		}
		List<Authenticator.Factor> factors = getSupportedAuthenticators();
		if (factors.size() > 0) {
			for (Authenticator.Factor factor : factors) {
				try {
					Authenticator authenticator = getAuthenticator(factor);
					authenticator.reset();
				} catch (Exception e) {
					Log.w("DAON", "Failed to reset "+factor+" authenticator. Message: "+e.getMessage());
				}
			}
		}
	}
}
