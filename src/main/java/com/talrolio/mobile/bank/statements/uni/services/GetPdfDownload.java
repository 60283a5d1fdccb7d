package com.talrolio.mobile.bank.statements.uni.services;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * This is the service class for retrieving a pdf file from the server and
 * saving it to the public downloads folder.
 * 
 */
public class GetPdfDownload extends
		BankJsonResponseMappingNetworkServiceCall<File> {

	public static final int NOTIFICATION_ID = 1;
	public static final String NOTIFICATION_TAG = "pdf_notification";
	private final TypedReferenceHandler<File> handler;
	private static final String PDF_EXT = ".pdf";
	private String name;

	/**
	 * 
	 * @param context
	 *            - the context used to make the call
	 * @param callback
	 *            - the callback that should be executed upon success or failure
	 * @param urlString
	 *            - the url of the pdf
	 * @param name
	 *            - the name of the pdf
	 */
	public GetPdfDownload(final Context context,
			final AsyncCallback<File> callback, final String urlString, String name) {

		super(context, new GetPdfDownloadCallParams(urlString), File.class);
		handler = new SimpleReferenceHandler<File>(callback);
		this.setIsBackgroundCall(false);
		this.name = name;
	}

	/**
	 * 
	 * @return Name of the pdf to be fetched.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * 
	 * @return File name of the pdf to be fetched.
	 */
	public String getFileName() {
		return this.name.replaceAll("\\s+", "") + PDF_EXT;
	}

	@Override
	protected File parseSuccessResponse(final int statusCode, final Map<String, List<String>> responseHeaders, final InputStream inputStream) {
		final File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		File dst = null;
		if (downloadFolder != null && downloadFolder.exists() && downloadFolder.isDirectory() && downloadFolder.canWrite()) {
			final String downloadFolderPath = downloadFolder.toString();
			final String downloadFilePath = new StringBuilder(downloadFolderPath).append("/")
					.append(getFileName()).toString();
			dst = new File(downloadFilePath);
			final BufferedInputStream bis = new BufferedInputStream(inputStream);

			int i;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dst);
				final BufferedOutputStream bos = new BufferedOutputStream(fos);

				while ((i = bis.read()) != -1) {
					bos.write(i);
				}
				bos.flush();

			} catch (final FileNotFoundException e) {
				printLog("FileNotFound: " + e.getMessage());
				dst.delete();
				dst = null;
			} catch (final IOException e) {
				printLog("Error in writing: " + e.getMessage());
				dst.delete();
				dst = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (final IOException e) {
						printLog("Error in closing: " + e.getMessage());
					}
				}
			}
		}
		return dst;
	}

	private void printLog(final String message) {
		if (Log.isLoggable(GetPdfDownload.class.getSimpleName(), Log.DEBUG)) {
			Log.d(GetPdfDownload.class.getSimpleName(), message);
		}
	}

	@Override
	protected TypedReferenceHandler<File> getHandler() {
		return this.handler;
	}

}
