package com.talrolio.mobile.bank.services.whatsnew;

/**
 * Provides methods to help in saving promotional images in the what's new page.
 */

public class ImageSaveUtils {
	/**
	 * Inputs the path of the file and returns
	 * the name of the file
	 * @param inputFileUrl path of the file
	 * @return Returns the name of the file
	 */
	public static String getFileName( String inputFileUrl ) {
		// For example, "a/b/c.png" gives "c.png". A trailing slash or no slash gives "", and null
		// throws.
		int lastSlashIdx = inputFileUrl.lastIndexOf("/");
		if( lastSlashIdx != -1 ) {
			return inputFileUrl.substring( lastSlashIdx + 1 );
		}
		return "";
	}
}
