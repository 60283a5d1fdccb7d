package com.talrolio.mobile.card.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class for processing deep links...
 * 
 * Allows saving a deep link and consuming it later one time. Also allows we
 * know if the deep link is saved at any point. It lays nonvolatile storage but
 * it's not secured.
 * 
 * 
 * @see SharedPreferences
 */
public class DeepLinkUtils {
    /**
     * TAG also names the preferences file. Renaming the class moves storage to a new file, and
     * links saved in the old file are no longer read.
     */
    private static final String TAG = DeepLinkUtils.class.getSimpleName();
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    
    /**
     * Initializes the object with context.
     * 
     * Context can be a application context or an activity context.
     * 
     * @param context
     *            Context used to open the preferences
     */
    public DeepLinkUtils(Context context) {
        this.preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // One editor is reused for every write. Each write commits synchronously.
        this.editor = this.preferences.edit();
    }
    
    /**
     * Returns whether a link is stored. Doesn't check if the link is deferred
     * or not
     * 
     * @return Deep link availability status
     */
    public boolean isDeepLink() {
        return this.preferences.getBoolean("is_deeplink", false);
    }
    
    /**
     * Clears deep link
     */
    public void clearDeepLink() {
        // clear() removes every key, including the deferred and external flags.
        this.editor.clear().commit();
    }
    
    
    /**
     * Gets the deep link.
     * 
     * If stored
     * 
     * @return If available, returns the deep link, otherwise null.
     */
    public String getDeepLink() {
        return this.preferences.getString("deep_link", null);
    }
    
    /**
     * Gets deep link type.
     * 
     * @return If stored, returns deep link type, otherwise null.
     */
    public String getDeepLinkType() {
        return this.preferences.getString("deep_link_type", null);
    }
    
    /**
     * Returns whether the stored link is deferred. Returns false if there isn't
     * a deep link stored. Can optionally remove this deferred so it can be used
     * in runtime.
     * 
     * @param consume
     *            Whether to consume and remove the deferred status of the link.
     *            Determines return value of further calls.
     * @return Whether the link was deferred before this call
     */
    public boolean consumeDeferred(boolean consume) {
        // Defaults to false when the key is absent, which is always the case after clearDeepLink
        // or either saveDeepLink.
        final boolean isDeferred = this.preferences.getBoolean("link_deferred", false);
        Utils.log("DeepLinkUtils", "isDeferred: " + isDeferred + ", clear: " + consume);
        if (consume) {
            this.editor.remove("link_deferred").commit();
        }
        return isDeferred;
    }
    
    /**
     * Saves a deep link
     * 
     * @param link
     *            Deep link
     * @param deepLinkType
     *            Deep link type
     * @param isExternalDeepLink
     *            Whether this deep link came from outside.
     */
    public void saveDeepLink(String deepLinkType, String link, boolean isExternalDeepLink) {
        // Clearing first ensures no key from a previous link survives. Only the latest saved link
        // is kept.
        this.editor.clear().putBoolean("is_deeplink", true).putString("deep_link", link)
                .putString("deep_link_type", deepLinkType)
                .putBoolean("external_deeplink", isExternalDeepLink).commit();
    }

    /**
     * Stores a non-external deep link
     * 
     * @param link
     *            Deep link
     * @param deepLinkType
     *            Deep link type
     */
    public void saveDeepLink(String deepLinkType, String link) {
        // Because of clear(), the external flag is removed, so isExternalDeepLink reports false
        // for this link.
        this.editor.clear().putBoolean("is_deeplink", true).putString("deep_link", link)
                .putString("deep_link_type", deepLinkType).commit();
    }
    
    /**
     * Returns whether the saved deep link is external.
     * 
     * @return Whether the saved deep link came from outside
     */
    public boolean isExternalDeepLink() {
        // Defaults to false when the key is absent.
        return this.preferences.getBoolean("external_deeplink", false);
    }
}
