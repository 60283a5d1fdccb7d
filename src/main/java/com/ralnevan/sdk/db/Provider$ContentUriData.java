package com.ralnevan.sdk.db;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Provides the apps content provider url (content://yourapppackage.RALNEVAN_PROVIDER/)
 */
class Provider$ContentUriData {

    private final String authority;

    Provider$ContentUriData(Context context) {
        // Example: package com.example.app gives authority com.example.app.RALNEVAN_PROVIDER, which
        // must equal the provider's declared authority.
        authority = context.getPackageName() + ".RALNEVAN_PROVIDER";
    }

    /**
     * @return The apps authority (yourapppackage.RALNEVAN_PROVIDER)
     */
    String getAuthority() {
        return authority;
    }

    /**
     * @return The content url for the tags table (content://yourapppackage.RALNEVAN_PROVIDER/tags)
     */
    Uri getTagsUri() {
        // The path segments here must match those registered in Provider.initUriMatcher.
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/tags");
    }

    /**
     * @return The content url for the registration table (content://yourapppackage.RALNEVAN_PROVIDER/registrations)
     */
    Uri getRegistrationsUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/registrations");
    }

    /**
     * @return The content url for the metrics table (content://yourapppackage.RALNEVAN_PROVIDER/metrics)
     */
    Uri getMetricsUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/metrics");
    }

}
