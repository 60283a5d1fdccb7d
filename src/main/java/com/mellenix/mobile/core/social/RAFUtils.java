package com.mellenix.mobile.core.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Static helpers that build share intents for Twitter, Facebook and the SMS app. Each one starts
 * an activity from the given activity.
 */
public class RAFUtils {


    private static String twitterURL = "https://twitter.com/intent/tweet?text=";
    private static String faceBookURL = "https://www.facebook.com/sharer/sharer.php?u=";

    /**
     * Opens twitter dialog.
     *
     * @param activity  The activity instance from which to start intent
     * @param message   Any optional message
     * @param url       The url to be shared
     * @param via       the appended optional text
     * @param hashtags  Additional hashtags
     */
    public static void shareToTwitter(Activity activity, String message, String url, String via, String hashtags) {
        StringBuilder sb = new StringBuilder(twitterURL);
        // An empty or null message is sent as a single space, so the text parameter always has a
        // value. Encoded, the space becomes "+".
        sb.append(urlEncode(TextUtils.isEmpty(message) ? " " : message));
        // Optional parameters are added only when non-empty. Each value is URL-encoded so that "&"
        // or "#" inside it cannot split the query.
        if (!TextUtils.isEmpty(url)) {
            sb.append("&url=");
            sb.append(urlEncode(url));
        }
        if (!TextUtils.isEmpty(via)) {
            sb.append("&via=");
            sb.append(urlEncode(via));
        }
        if (!TextUtils.isEmpty(hashtags)) {
            sb.append("&hashtags=");
            sb.append(urlEncode(hashtags));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
        // Pins the intent to a package whose lowercased name starts with "com.twitter". With
        // several matches the last one wins. With none, any handler of the URL, such as a browser,
        // may open it.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }

        activity.startActivity(intent);
    }

    /**
     * Applies the UTF-8 URLEncoder.encode() encoding to the specified string.
     *
     * @param s the input String to be encoded
     * @return the encoded String
     */
    public static String urlEncode(String s) {
        // UTF-8 is always supported, so the catch branch is not expected to run. Example: "a b&c"
        // becomes "a+b%26c".
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException wontHappen) {
            throw new RuntimeException(
                    "URLEncoder.encode() failed for" + s);
        }
    }

    /**
     * Opens Facebook dialog.
     *
     * @param activity The activity instance from which to start intent
     * @param message  Message to be shared
     */
    public static void shareToFacebook(Activity activity, String message) {
        StringBuilder sb = new StringBuilder(faceBookURL);
        // Encoded as the sharer's u value, so that the link's own ?, & and # stay in it; ':' and
        // '/' are left as they are.
        sb.append(Uri.encode(message, ":/"));
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        activity.startActivity(facebookIntent);

    }

    /**
     * Opens default message app and populates message body with the message and url.
     *
     * @param activity The activity instance from which to start intent
     * @param message  Message to be shared
     * @param url      Url to be shared
     */
    public static void shareToSMS(Activity activity, String message, String url) {
        try {
            // A null result means there is no default SMS app. The intent is then left unpinned
            // and the system picks a handler.
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

            //Create a sharing intent
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Asks messaging apps that honor this extra to return to the caller after the message
            // is sent.
            sendIntent.putExtra("exit_on_sent", true);
            // The message and URL are joined by a newline. A null on either side appears as the
            // text "null".
            sendIntent.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);
            if (defaultSmsPackageName != null) {
                sendIntent.setPackage(defaultSmsPackageName);
            }

            activity.startActivity(sendIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
