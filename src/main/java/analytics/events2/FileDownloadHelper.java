package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Where the chat server keeps the files of a conversation, and how the SDK names itself there.
 */
public class FileDownloadHelper {
    public static String getUserAgent(Context context) {
        return AppPreferences.getInstance(context).getUserAgent();
    }

    /**
     * Where the server serves the file of the given hash.
     */
    public static String getFileUrl(Context context, String fileHash) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return preferences.getDomain() + "/app/" + preferences.getAppId() + "/files/" + fileHash;
    }
}
