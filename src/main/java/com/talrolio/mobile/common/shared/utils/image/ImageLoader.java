package com.talrolio.mobile.common.shared.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in image views: from memory, else from the device's cache, else
 * downloaded in the background. The view shows the placeholder (if any) meanwhile and when the
 * image can't be had. When the loader is disabled, views show the placeholder only.
 */
public class ImageLoader {

	private static final String DIRECTORY = "images";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

	private static final MemoryCache MEMORY = new MemoryCache();

	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler main = new Handler(Looper.getMainLooper());

	private final FileCache fileCache;

	private int placeholderId;

	private boolean enabled = true;

	private boolean cacheEnabled = true;

	public ImageLoader(final Context context) {
		this(context, 0);
	}

	/** @param placeholderId the drawable shown until, or instead of, the image */
	public ImageLoader(final Context context, final int placeholderId) {
		this.fileCache = new FileCache(context.getApplicationContext(), DIRECTORY);
		this.placeholderId = placeholderId;
	}

	/** @param placeholderId the drawable shown until, or instead of, the image (0 for none) */
	public void setPlaceholder(final int placeholderId) {
		this.placeholderId = placeholderId;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether downloaded images are kept on the device for the next time. */
	public void setCacheEnabled(final boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/** Shows the placeholder until the image at the address is loaded into the view. */
	public void displayImage(final String url, final ImageView view, final int placeholder) {
		view.setImageResource(placeholder);
		displayImage(url, view);
	}

	/** @param cache whether the image is kept on the device for the next time */
	public void displayImage(final String url, final ImageView view, final boolean cache) {
		setCacheEnabled(cache);
		displayImage(url, view);
	}

	public void displayImage(final String url, final ImageView view) {
		pending.put(view, String.valueOf(url));
		final Bitmap inMemory = url == null ? null : MEMORY.get(url);
		if (inMemory != null) {
			view.setImageBitmap(inMemory);
			return;
		}
		if (placeholderId != 0) {
			view.setImageResource(placeholderId);
		}
		if (!enabled || url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					MEMORY.put(url, bitmap);
					main.post(new Runnable() {

						@Override
						public void run() {
							if (url.equals(pending.get(view))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	/** @return the image at the address, from the device's cache or downloaded, or null */
	Bitmap load(final String url) {
		final File file = fileCache.getFile(DIRECTORY, url);
		if (cacheEnabled && file.exists()) {
			final Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (cached != null) {
				return cached;
			}
		}
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);
			final InputStream in = connection.getInputStream();
			final OutputStream out = new FileOutputStream(file);
			Utils.copyStream(in, out);
			out.close();
			in.close();
			connection.disconnect();
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (!cacheEnabled) {
				file.delete();
			}
			return bitmap;
		} catch (final Exception e) {
			// a partly written file is not left to load as if complete
			file.delete();
			return null;
		}
	}

	/** Forgets the images held in memory. */
	public void clearCache() {
		MEMORY.clear();
	}
}
