/*
 * Static helpers that pass a referral message to other apps through intents: a tweet URL for
 * Twitter, a send intent aimed at the Facebook app or its web sharer, and an SMS compose intent
 * with a text-share fallback. Each share method builds its intent, may pin it to one installed
 * package found through the PackageManager, and starts it from the given Activity. urlEncode
 * serves the Twitter URL, appendQuery adds parameters to an existing URI, and clearRafPreferences
 * removes a fixed set of keys from one preferences file. No state is kept between calls.
 */
package com.talrolio.mobile.card.referAFriend.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

public class RAFUtils {

    public static void shareOnTwitter(Activity fragment, String message, String url, String via, String hashtags) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://twitter.com/intent/tweet?text=");
        urlBuilder.append(TextUtils.isEmpty(message) ? RAFUtils.urlEncode(" ") : RAFUtils
                .urlEncode(message));
        if (!TextUtils.isEmpty(url)) {
            urlBuilder.append("&url=");
            urlBuilder.append(RAFUtils.urlEncode(url));
        }
        if (!TextUtils.isEmpty(via)) {
            urlBuilder.append("&via=");
            urlBuilder.append(RAFUtils.urlEncode(via));
        }
        if (!TextUtils.isEmpty(hashtags)) {
            urlBuilder.append("&hastags=");
            urlBuilder.append(RAFUtils.urlEncode(hashtags));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(urlBuilder.toString()));

        // Each activity whose lower-cased package starts with com.twitter becomes the target in
        // turn, so with several matches the last one in the list wins; with none, the URL goes to
        // whatever handles it.
        final PackageManager pm = fragment.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(
                intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }
        fragment.startActivity(intent);
    }

    /**
     * Form-encodes in UTF-8, so spaces become "+" and reserved characters become percent escapes,
     * e.g. "a b&c" gives "a+b%26c"; UTF-8 is a required charset, so the rethrow is not expected to
     * be reached.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for" + s);
        }
    }

    public static void shareOnFacebook(Activity fragment, String title,
                                       String shareLink) {
        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        final String appName = "com.facebook.katana";
        facebookIntent.setType("text/plain");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareLink));
        final PackageManager pm = fragment.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(
                facebookIntent, 0);
        boolean found = false;
        // Only the first activity whose package contains com.facebook.katana is used: it is
        // addressed by explicit component and started as a launcher entry in a new task.
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.contains(appName)) {
                final ComponentName name = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                facebookIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                facebookIntent.setComponent(name);
                found = true;
                break;
            }
        }

        if (!found) {
            // No Facebook app installed: fall back to the web sharer, the link encoded as its u
            // value so that the link's own query stays in it
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + Uri.encode(shareLink, ":/");
            facebookIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(sharerUrl));
        }
        fragment.startActivity(facebookIntent);
    }

    public static URI appendQuery(String uri, String appendQuery)
            throws URISyntaxException {
        URI oldUri = new URI(uri);
        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }
        return new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());
    }

    public static void sendSms(Activity fragment, String title, String link){
        try {
            String smsBody = title +"\n"+ link;
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The mms-sms type with the sms_body extra opens a messaging compose screen;
            // exit_on_sent asks it to close after sending and is left out on HTC devices.
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("sms_body", smsBody);
            if (!Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                sendIntent.putExtra("exit_on_sent", true);
            }
            fragment.startActivity(sendIntent);
        } catch (Exception e) {
            boolean useKitkatHandler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (useKitkatHandler) {
                // A null default package leaves the intent unpinned so the system picks a handler;
                // an exception from this second startActivity is not caught.
                String defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(fragment);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra("exit_on_sent", true);
                intent.putExtra(Intent.EXTRA_TEXT, title +"\n"+ link);
                if (defaultSmsPkg != null)
                {
                    intent.setPackage(defaultSmsPkg);
                }
                fragment.startActivity(intent);
            }
        }
    }
    /**
     * Removes the referral keys from the "com.talrolio.mobile.raf" file. Each key is committed on
     * its own, so if one commit fails the earlier keys are already gone. The key strings must
     * match exactly the ones used when writing.
     */
    public static void clearRafPreferences(Activity activity){

        SharedPreferences userSession = activity.getSharedPreferences("com.talrolio.mobile.raf", Context.MODE_PRIVATE);

        // commit() writes synchronously, so each key is already removed on disk before the next
        // line runs.
        userSession.edit().remove("raf_acessToken").commit();
        userSession.edit().remove("mobile_sharing").commit();
        userSession.edit().remove("raf_campaignId").commit();
        userSession.edit().remove("raf_targetUrl").commit();
        userSession.edit().remove("raf_shareLink").commit();
        userSession.edit().remove("raf_shareable_id").commit();
        userSession.edit().remove("share_id").commit();
        userSession.edit().remove("raf_landing_text").commit();
        userSession.edit().remove("raf_terms_conditions").commit();


    }
}
