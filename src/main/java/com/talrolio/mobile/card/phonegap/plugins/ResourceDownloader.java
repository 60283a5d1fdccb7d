package com.talrolio.mobile.card.phonegap.plugins;

import android.content.Context;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Keeps the files the app downloads (its JSON resources) in its private storage, one file a name.
 */
public final class ResourceDownloader {

	private static final ResourceDownloader INSTANCE = new ResourceDownloader();

	private ResourceDownloader() {
	}

	public static ResourceDownloader getInstance() {
		return INSTANCE;
	}

	/** @return a stream that writes the named file afresh */
	public OutputStream getOutputStream(final String fileName) throws FileNotFoundException {
		return DiscoverActivityManager.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
