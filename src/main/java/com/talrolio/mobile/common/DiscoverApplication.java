package com.talrolio.mobile.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Application for the app. Stores present session states and other
 * common settings shared by all activities.
 */
@SuppressLint("NewApi")
public class DiscoverApplication extends Application {

    /** The running application, set in onCreate. */
    private static DiscoverApplication instance;

    /** The application context, under both names that the callers use (app and global context). */
    private static Context applicationContext;
    static {
        // This runs once at class load, so the property is set before attachBaseContext, onCreate
        // or any other code here reads it.
        System.setProperty("guice.custom.loader", "false");
    }

    /**
     * Building with multi-Dex requires this...
     */
    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // This must follow super.attachBaseContext, which supplies the base context, and must come
        // before any class outside the primary dex is used.
        MultiDex.install(this);
    }

    /**
     * flag for managing the session lock
     */
    public static boolean sessionLocked = false;

    /**
     * boolean flag for maintaining and validating the session
     */
    public static boolean sessionActive = false;

    public boolean pendingRefresh = false;

    public boolean pendingLogout = false;

    /* package */Map<String, Object> extras = new HashMap<String, Object>();

    /* package */String quickViewToken = null;

    /* package */String quickViewTokenValue = null;

    /* package */boolean quickViewVisible = false;

    /* package */Intent quickViewIntent = null;

    private static LocationPreferenceCache locationPreferenceCache = new LocationPreferenceCache();

    /** The signed-in user's id, handed over by the sign-in screen. */
    private String userId;

    /** The login id, as the sign-in records it. */
    private String loginId;

    /** Set once sign-in has finished. */
    private boolean userLoggedIn = false;

    public static DiscoverApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    public static Context getGlobalContext() {
        return applicationContext;
    }

    public static void setGlobalContext(final Context context) {
        applicationContext = context;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setCurrentUserId(final String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setUserLoggedIn(final boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    /** The application-wide cache (extras) that CommonShareDataStore reads and writes. */
    public void putCacheValue(final String key, final Object value) {
        extras.put(key, value);
    }

    public Map<String, Object> getCacheMap() {
        return extras;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Kept in a static so later callbacks such as onConfigurationChanged can reach it without
        // an activity.
        applicationContext = this.getApplicationContext();

        Globals.initialize(this);

        appCreated = true;

        // registerActivityLifecycleCallbacks exists only from API level 14, so older devices skip
        // the handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
        }

    }

    private boolean appCreated = false;

    private int lastOrientation = -1;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // notify the quick view widget of the configuration change
            quickViewVisible = Utils.isQuickViewVisible(applicationContext);
            // The broadcast is sent only when the quick view widget is reported not visible and a
            // stored token decrypts to a non-null value.
            if (!quickViewVisible) {
                quickViewToken = null;
                quickViewTokenValue = null;
                quickViewToken = FacadeFactory.getCardLoginFacade().getQuickViewToken(
                        applicationContext);
                if (quickViewToken != null) {
                    quickViewTokenValue = TokenUtil.decryptToken(applicationContext,
                            quickViewToken);
                }
                if (FacadeFactory.getCardLoginFacade() != null && quickViewTokenValue != null) {

                    quickViewIntent = new Intent("com.talrolio.mobile.bank.QuickViewOrientationChanged",
                            null, this, FacadeFactory.getCardLoginFacade().getWidgetProvider());
                    sendBroadcast(quickViewIntent);
                }
            }

        } catch (Exception e) {
            // Any failure is printed and dropped, so a configuration change never crashes the
            // process.
            e.printStackTrace();
        } finally {
            // This runs on every path, so the token, its decrypted value and the intent are never
            // left in fields after the method returns.
            quickViewToken = null;
            quickViewTokenValue = null;
            quickViewVisible = false;
            quickViewIntent = null;
        }

    }
}
