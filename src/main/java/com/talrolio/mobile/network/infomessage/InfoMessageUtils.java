package com.talrolio.mobile.network.infomessage;

import android.content.Context;

import com.talrolio.mobile.common.DiscoverApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts that the servers hand the app (info messages: modal copy, permission requests, links),
 * by key. A key that no message set holds is read from the app's string of that name, and is
 * missing (null) when there is none, so that a caller's own fallback runs.
 */
public final class InfoMessageUtils {

	private static final InfoMessageUtils INSTANCE = new InfoMessageUtils();

	private Map<String, String> messages = new HashMap<String, String>();

	private InfoMessageUtils() {
	}

	public static InfoMessageUtils getInstance() {
		return INSTANCE;
	}

	/** Replaces the message set with the one given. */
	public void setMessages(final Map<String, String> messages) {
		this.messages = new HashMap<String, String>(messages);
	}

	public String getMessage(final String key) {
		final String message = messages.get(key);
		if (message != null) {
			return message;
		}
		final Context context = DiscoverApplication.getAppContext();
		final int id = context == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id != 0 ? context.getString(id) : null;
	}

	public String getInfoMessage(final String key) {
		return getMessage(key);
	}

	public String getValue(final String key) {
		return getMessage(key);
	}
}
