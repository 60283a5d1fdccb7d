/*
 * Exposes a promise-based mail method to JavaScript under the name SendEmail, which opens a mail
 * composer. mail builds a SENDTO intent from the options map and asks the package manager which
 * activities can handle it. It starts a single handler directly, or shows a chooser when there are
 * several. The promise resolves once the activity starts and is rejected with code 500 otherwise.
 */
package com.mellenix.mobile.core.sendEmail;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.text.HtmlCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

public class SendEmailModule extends ReactContextBaseJavaModule {

        ReactApplicationContext reactContext;

        public SendEmailModule(ReactApplicationContext reactContext) {
            super(reactContext);
            this.reactContext = reactContext;
        }

        /**
         * Copies each element into a new array of the same length using getString; an empty input
         * yields an empty array.
         */
        private String[] readableArrayToStringArray(ReadableArray readableArray) {
            int length = readableArray.size();
            String[] stringArray = new String[length];
            for (int i = 0; i < length; ++i) {
                stringArray[i] = readableArray.getString(i);
            }
            return stringArray;
        }

        @ReactMethod
        public void mail(ReadableMap options, Promise promise) {

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The bare mailto: URI restricts matches to apps handling the mailto scheme; no
            // recipient is set, so the user fills it in.
            emailIntent.setData(Uri.parse("mailto:"));
            if (options.hasKey("subject") && !options.isNull("subject")) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, options.getString("subject"));
            }

            String body = options.hasKey("body") ? options.getString("body") : null;
            // When isHtml is true and body is non-null, the markup is converted to styled text; a
            // null body fails both branches, so no text extra is added.
            if (options.hasKey("isHtml") && options.getBoolean("isHtml") && options.hasKey("body")
                    && !options.isNull("body")) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else if (options.hasKey("body") && !options.isNull("body")) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            }

            List<ResolveInfo> resInfo = reactContext
                    .getPackageManager()
                    .queryIntentActivities(emailIntent, 0);

            // If no app can handle mailto, the promise is rejected before any activity starts.
            if (resInfo == null || resInfo.size() == 0) {
                promise.reject("500", "Send Email failed");
                return;
            }

            if (resInfo.size() == 1) {
                // The React context is not an Activity, so the new-task flag is required to start
                // an activity from it.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    reactContext.startActivity(emailIntent);
                    promise.resolve(null);
                } catch (Exception e) {
                    promise.reject("500", "Send Email failed");
                }
            } else {
                Intent chooserIntent = Intent.createChooser(emailIntent, "Send Mail");
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    reactContext.startActivity(chooserIntent);
                    promise.resolve(null);
                } catch (Exception e) {
                    promise.reject("500", "Send Email failed");
                }
            }
        }

        @Override
        public String getName() {
            return "SendEmail";
        }
    }
