package com.talrolio.mobile.bank.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Hands an ATM over to the device's map app: the directions from the customer to it, and the
 * view of its street; and to its mail app: the directions by email.
 */
public final class BankAtmUtil {

	private BankAtmUtil() {
	}

	/** Opens the map service's directions from the customer to the ATM. */
	public static void getDirections(final AtmServiceHelper helper) {
		open(Uri.parse(helper.getDirectionsUrl()));
	}

	/** Opens the device's mail app on a message with the ATM's name, its address and the directions to it. */
	public static void emailDirections(final String name, final AtmServiceHelper helper) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.directions) + ": " + name);
		mail.putExtra(Intent.EXTRA_TEXT, name + "\n" + helper.getAddress() + "\n" + helper.getDirectionsUrl());
		activity.startActivity(mail);
	}

	/** Opens the ATM's address in the map app, which offers its street view. */
	public static void launchStreetView(final AtmServiceHelper helper) {
		open(Uri.parse("geo:0,0?q=" + Uri.encode(helper.getAddress())));
	}

	private static void open(final Uri uri) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
