package com.talrolio.mobile.common.shared.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single shared instance. All calls share one executor, one context and one fileCache.
 */
public class FileDownloader {
	private static FileDownloader instance;
	private static ExecutorService executor;
	private static Context appContext;

	FileCache fileCache;
	private MemoryCache memoryCache = new MemoryCache();

	public static FileDownloader getInstance() {

		if (instance == null) {
			instance = new FileDownloader();
			// Created once, with the instance. At most 10 downloads run at a time, and the rest
			// wait in the queue.
			executor = Executors.newFixedThreadPool(10);
			appContext = DiscoverApplication.getAppContext();
		}
		return instance;
	}

	/**
	 * Method to download files from server
	 * 
	 * @param urls
	 *            names of the files to download
	 * @param dirName
	 *            target directory for saving the files
	 * @param type
	 *            type of the files
	 */
	public void downloadFiles(String urls[], ImageDir.DIR_ENUM dirName, ImageDir.FILE_TYPE type) {
		String directory = dirName.toString();

		// Nothing is downloaded when the directory name is empty or no file names are given.
		if (!CommonUtils.isNullOrEmpty(directory)) {
			if (urls != null && urls.length != 0) {
				// Queued FileDownload tasks read this field when they run, not when they are
				// queued.
				fileCache = new FileCache(appContext, directory);
				String brandedUrl = "";
				// Check File Type
				if (ImageDir.FILE_TYPE.IMAGE == type) {
					brandedUrl = CommonUtils.getImageBaseUrl(appContext, dirName);
				} else {
					brandedUrl = CommonUtils.getFileBaseUrl(appContext, dirName);
				}
				for (String fileName : urls) {
					// The base URL and the file name are joined directly. The file is saved under
					// the same name in the cache's dirName subfolder.
					executor.execute(new FileDownload(brandedUrl + fileName, directory, fileName));
				}
			}
		}
	}

	/**
	 * This methods loads bitmap (stream) from the directory and returns bitmap
	 * object
	 * 
	 * @param dirName
	 *            directory of the file
	 * @param fileName
	 *            name of the file
	 * @return the bitmap, or null if it could not be loaded
	 */
	public Bitmap loadBitmap(ImageDir.DIR_ENUM dirName, String fileName) {
		Bitmap bitmap = null;
		fileCache = new FileCache(appContext, dirName.toString());
		// Same layout FileDownload writes to. With cache dir "/c" and directory "cards", this
		// gives "/c/cards/<fileName>".
		String directory = fileCache.getCacheDir().getAbsolutePath()
				+ File.separator + dirName.toString();
		File myImageFile = new File(directory, fileName);
		bitmap = com.talrolio.mobile.common.Utils.decodeSampledBitmap(myImageFile);
		if (bitmap != null) {
			Log.e("Avery", "Loading bitmap from card");
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * Get the uri of a file in the cache directory
	 */
	public Uri getFileUri(ImageDir.DIR_ENUM dirName, String fileName) {
		fileCache = new FileCache(appContext, dirName.toString());
		String directory = fileCache.getCacheDir().getAbsolutePath()
				+ File.separator + dirName.toString();
		File fileName_ = new File(directory, fileName);
		// The Uri is built from a plain absolute path, so it has no scheme.
		return Uri.parse(fileName_.getAbsoluteFile().toString());
	}

	/**
	 * This method clears the directory
	 * 
	 * @param dirName
	 *            directory to clear
	 */
	public void clearDirectory(final ImageDir.DIR_ENUM dirName) {
		// Creates fileCache if none of the other methods has created it yet.
		if (fileCache == null) {
			fileCache = new FileCache(appContext, dirName.toString());
		}
		fileCache.clearDirectory(dirName.toString());
	}

	/**
	 * Class to download the files asynchronously
	 * 
	 */
	public class FileDownload implements Runnable {
		private String url;
		private String dirName;
		private String fileName;

		FileDownload(String url, String dirName, String fileName) {
			this.url = url;
			this.dirName = dirName;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			File cacheFile = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {

				String directory = fileCache.getCacheDir().getAbsolutePath()
						+ File.separator + dirName;
				cacheFile = new File(directory, fileName);

				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl
						.openConnection();
				// 30 seconds each for connecting and for reading.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				os = new FileOutputStream(cacheFile);
				Utils.copyStream(is, os);
				os.close();
				os = null;

			} catch (Exception exception) {
				// Failures are printed and a partly written file is removed. The caller is not
				// told, and no retry is made.
				exception.printStackTrace();
				if (os != null) {
					try {
						os.close();
					} catch (IOException ignored) {
					}
					cacheFile.delete();
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

}
