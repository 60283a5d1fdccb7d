package co.dortatix.mobile.push.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache.ImageCacheInMemory;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache.ImageFileCache;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache.ImageLoader;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache.LayeredCache;

import app.strings.StringDecoder;

/**
 * Manages the image cache and image loading.
 */
public class MediaManager implements LogTags {

	public static final String TAG = "MediaManager";

	/**
	 * Single static cache shared by all callers. It has no levels until initCache adds them.
	 */
	private static final LayeredCache MEDIA_CACHE = new LayeredCache();

	/**
	 * Initializes media cache according to the config.
	 *
	 * @param context   Android context. Must not be null.
	 * @param sdkConfig SdkConfig instance. Must not be null.
	 */
	public static void initCache(Context context, SdkConfig sdkConfig) {
		// The log lists only the enabled levels, each with its size in MB.
		Logger.d(
				TAG,
				"Initializing media cache:"
						+ (sdkConfig.isUseInMemoryImageCache() ? " [" + sdkConfig.getInMemoryImageCacheCapacityInMB() + "MB memory cache]" : StringDecoder.decryptStringChecked("4564"))
						+ (sdkConfig.isUseFileImageCache() ? " [" + sdkConfig.getFileImageCacheCapacityInMB() + "MB file cache]" : StringDecoder.decryptStringChecked("4564")),
				"Notif"
		);

		// The memory level is added before the file level. With both disabled, no level is added
		// at all.
		if (sdkConfig.isUseInMemoryImageCache()) {
			// Capacity is passed in bytes, e.g. 8 MB gives 8 * 1024 * 1024 = 8,388,608.
			MEDIA_CACHE.addCacheLevel(new ImageCacheInMemory(sdkConfig.getInMemoryImageCacheCapacityInMB() * 1024 * 1024));
		}

		if (sdkConfig.isUseFileImageCache()) {
			// Casting to long before multiplying keeps large sizes in range, e.g. 3000 MB gives
			// 3,145,728,000 bytes, above the int maximum.
			MEDIA_CACHE.addCacheLevel(new ImageFileCache(context, (long) sdkConfig.getFileImageCacheCapacityInMB() * 1024 * 1024));
		}
	}

	/**
	 * Returns the image cache.
	 *
	 * @return instance of LayeredCache
	 */
	public static LayeredCache getImageCache() {
		return MEDIA_CACHE;
	}

	/**
	 * Loads image from the specified URL using specified dimensions.
	 *
	 * @param imageUrl      Image URL.
	 * @param targetSize    Target image dimension.
	 * @param imageListener Image listener.
	 */
	public static void loadImage(String imageUrl, Point targetSize, ImageLoadListener imageListener) {
		ImageLoader.loadImage(imageUrl, targetSize, imageListener);
	}

	/**
	 * Preloads image from the specified URL using specified dimensions.
	 *
	 * @param imageUrl      Image URL.
	 * @param targetSize    Target image dimension.
	 * @param imageListener Image listener.
	 */
	public static void preloadImage(String imageUrl, Point targetSize, ImageLoadListener imageListener) {
		ImageLoader.fetchImage(imageUrl, targetSize, imageListener);
	}

	/**
	 * Preloads image from the specified URL without a target size or listener.
	 *
	 * @param imageUrl Image URL.
	 */
	public static void preloadImage(String imageUrl) {
		// With no listener, the fetch result is not reported back to the caller.
		ImageLoader.fetchImage(imageUrl, null, null);
	}

	/**
	 * Listener interface used to notify image load result.
	 */
	public interface ImageLoadListener {
		void imageLoaded(String url, Bitmap bitmap);

		void imageLoadFailed(String url);
	}

	/**
	 * Loads image from provided url and updates provided image view.
	 *
	 * @param url       Image url.
	 * @param imageView ImageView to display loaded image.
	 * @param activity  Activity of the image view, used for the display size and UI thread updates.
	 */
	public static void setImage(String url, ImageView imageView, final Activity activity) {
		// try to get image from cache
		final Bitmap bitmap = MEDIA_CACHE.getImage(url, true);

		// On a cache hit the bitmap is set at once on the calling thread, and no listener is
		// created.
		if (bitmap != null) {
			// image is already cached, no need to use async loading
			imageView.setImageBitmap(bitmap);

		} else {
			// set image asynchronously
			ImageLoadListener imageViewListener = new ImageViewListener(activity, imageView);

			// The target size is the whole display in pixels, e.g. 1080 x 1920, not the size of
			// the view.
			final Point targetSize = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(targetSize);

			loadImage(url, targetSize, imageViewListener);
		}
	}

	/**
	 * Holds the activity and view until a result arrives, so it can update the view.
	 */
	public static class ImageViewListener implements ImageLoadListener {

		private Activity activity;

		private ImageView imageView;

		public ImageViewListener(Activity activity, ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(String url, final Bitmap bitmap) {
			// Posts through the activity so the view is only touched on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						// Errors from setting the bitmap are logged and not rethrown out of the
						// runnable.
						Logger.e(TAG, StringDecoder.decryptStringChecked("4544"), e, new String[]{"Notif"});
					}
				}
			});
		}

		/**
		 * On failure the view keeps whatever it showed before.
		 */
		@Override
		public void imageLoadFailed(String url) {
			// nothing to do here!
		}
	}
}
