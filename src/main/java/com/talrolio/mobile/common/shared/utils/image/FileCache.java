package com.talrolio.mobile.common.shared.utils.image;

import android.content.Context;

import java.io.File;

/**
 * The app's download cache on the device: a folder under the app's cache folder.
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(final Context context, final String directory) {
		cacheDir = context.getCacheDir();
		new File(cacheDir, directory).mkdirs();
	}

	public File getCacheDir() {
		return cacheDir;
	}

	/** @return the cached file of a download, by its address */
	public File getFile(final String directory, final String url) {
		return new File(new File(cacheDir, directory), String.valueOf(url.hashCode()));
	}

	/** Removes the folder's files. */
	public void clearDirectory(final String directory) {
		final File[] files = new File(cacheDir, directory).listFiles();
		if (files != null) {
			for (final File file : files) {
				file.delete();
			}
		}
	}
}
