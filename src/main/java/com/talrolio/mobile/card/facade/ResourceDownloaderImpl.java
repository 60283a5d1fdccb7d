/*
 * Returns an output stream for a named JSON file from the ResourceDownloader singleton, logging
 * any failure and returning null instead of throwing.
 */
package com.talrolio.mobile.card.facade;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.phonegap.plugins.ResourceDownloader;

import java.io.OutputStream;

public class ResourceDownloaderImpl {

    private static final String LOG_TAG = "ResourceDownloaderImpl";

    public OutputStream getErrorJsonFile(String jsonFileName) {
        OutputStream localFileJson = null;
        try {
            localFileJson = ResourceDownloader.getInstance().getOutputStream(jsonFileName);
        } catch (final Exception e) {
            // On failure the method falls through and returns null, so callers must check for it
            // before writing.
            Utils.logError(LOG_TAG, "getErrorJsonFile error in json output stream ", e);
        }
        return localFileJson;
    }
}
