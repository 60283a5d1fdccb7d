/*
 * Card-side implementation of the shared login facade. It switches between card and bank sessions,
 * records a per-account location default and the current user key, and turns the prelogin
 * kill-switch list into feature settings. Most preference reads and writes go through the activity
 * that DiscoverActivityManager reports as active, so those methods need one to exist. The
 * quick-view animation flag is written by handlePreloginKillSwitch through
 * setQvAnimationKillSwitch and read back by getQvAnimationKillSwitch. Both use the same
 * application-level preference file.
 */
package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.facade.extracted.ToggleLoginToBank;
import com.talrolio.mobile.card.facade.extracted.ToggleToCard;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.BankQuickviewWidgetProvider;
import com.talrolio.mobile.card.geofence.LocationSharedPrefs;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.facade.CardLoginFacade;
import com.talrolio.mobile.common.facade.LoginActivityInterface;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.threatmatrix.ThreatMatrixSingleton;

import java.util.ArrayList;

public class CardLoginFacadeImpl implements CardLoginFacade {

    /**
     * Preference file and key for the quick-view animation stop flag. Getter and setter both open
     * the file through the application context, so they share one stored value.
     */
    private static final String QV_ANIMATION_KILL_SWITCH_SHARED_PREF_NAME = "QV_ANIMATION_KILL_SWITCH";
    private static final String STOP_QV_ANIMATION = "stopQVAnimation";

    private Context mcontext;

    @Override
    public void toggleToCard(Context context) {
        new ToggleToCard(context).toggleToCard(context);
    }

    @Override
    public void toggleLoginToBank(Context context) {
        // signed in through the portal with no card chosen yet: its first card stands for the card session
        final CardShareDataStore store = CardShareDataStore.getInstance(context);
        // A card account object is converted and stored only when nothing is stored under
        // account_details yet. The portal's card accounts map must hold at least one key, because
        // next() on an empty key set throws NoSuchElementException. The key used is whichever the
        // key set iterates first.
        if (store.getValue(context.getString(R.string.account_details)) == null) {
            store.putValue(context.getString(R.string.account_details), PortalPageFacadeImpl.convertAndReturnCardAccountobj(
                    PortalCacheDataUtils.getInstance().getAccountDetails().getCardAccountsMap().keySet().iterator().next()));
        }
        new ToggleLoginToBank(context).toggleLoginToBank(context);
    }

    @Override
    public void firstRunCheck(Context context) {
        LocationSharedPrefs locationSharedPreferences =new LocationSharedPrefs(context);
        // The first call marks the first run done. Later calls find isFirstRun false and change
        // nothing.
        if(locationSharedPreferences.isFirstRun()) {
            locationSharedPreferences.markFirstRunDone();
        }
    }

    @Override
    public void saveUserIdForLocationSettings(String accountKey) {
        // accountKey must be non-null because startsWith is called on it. Example: key "A1" with
        // no existing entry stores locationServiceSettingKey+"A1" = false and currentUserIdKey =
        // "A1". A key starting with "6011" stores only currentUserIdKey =
        // Constants.accountNumberKey.
        SharedPreferences sharedPreferences = DiscoverActivityManager.getActiveActivity().getSharedPreferences(
                Constants.profileSettingsPrefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        /*
            The default location setting is stored only once per account key
        */
        if(!sharedPreferences.contains(Constants.locationServiceSettingKey+accountKey)){
            /*
                Default is false; account keys starting with 6011 get no entry
            */
            if(!accountKey.startsWith("6011"))
                editor.putBoolean(Constants.locationServiceSettingKey+accountKey, false);
        }

        if(!accountKey.startsWith("6011")){

            /*
                Save the account key itself under Constants.currentUserIdKey
            */
            editor.putString(Constants.currentUserIdKey, accountKey);
        }
        else{
            /*
                Account keys starting with 6011 are saved as Constants.accountNumberKey
                under Constants.currentUserIdKey
            */
            editor.putString(Constants.currentUserIdKey, Constants.accountNumberKey);
        }


        // commit writes synchronously and returns a success flag, which is not read here.
        editor.commit();
    }

    @Override
    public void resetDeepLinkValues() {
        // The deep link that is cleared is the one DeepLinkUtils holds for the currently active
        // activity.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        DeepLinkUtils deepLinkUtils = new DeepLinkUtils(activity);
        deepLinkUtils.clearDeepLink();
    }

    @Override
    public boolean getQvAnimationKillSwitch() {
        SharedPreferences pref =  DiscoverActivityManager.getActiveActivity().getApplicationContext()
                .getSharedPreferences(QV_ANIMATION_KILL_SWITCH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Returns false when the flag has never been written.
        boolean isStopQvAnimation = pref.getBoolean(STOP_QV_ANIMATION,false);
        editor.commit();
        return isStopQvAnimation;
    }

    @Override
    public void setQvAnimationKillSwitch(boolean isStopQvAnimation) {
        SharedPreferences pref = DiscoverActivityManager.getActiveActivity().getApplicationContext()
                .getSharedPreferences(QV_ANIMATION_KILL_SWITCH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(STOP_QV_ANIMATION, isStopQvAnimation);
        // Because commit is synchronous, getQvAnimationKillSwitch sees the new value as soon as
        // this method returns.
        editor.commit();
    }

    /**
     * Saves the kill-switch list, then maps each flag to a setting. Fingerprint is disabled when
     * its flag is off. The WDA tracker is either enabled and initialised or disabled. Prelogin
     * extras are hidden when their flag is off. ThreatMatrix session id and package scan stay on
     * unless their ignore flags are enabled. The quick-view animation is stopped when auto-show is
     * off.
     */
    private void handlePreloginKillSwitch(Context context, ArrayList<String> killSwitchItems) {
        Utils.saveKillSwitches(killSwitchItems, context);

        if(Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant))
            new FingerPrintUtils(context).setFingerprintDisabled(false);
        else
            new FingerPrintUtils(context).setFingerprintDisabled(true);

        if(Utils.isFeatureEnabled(R.string.wda_sdk)) {
            WDATracker.enable();
            WDATracker.init(context);
        } else {
            WDATracker.disable();
        }

        // On this path context must be an Activity, because it is cast for hidePreLoginExtras.
        // togglePreLoginMOP(false) is called only when the context also implements
        // LoginActivityInterface.
        if(!Utils.isFeatureEnabled(R.string.sub_section_title_EXTRAS_PRELOGIN)) {
            if (context instanceof LoginActivityInterface) {
                ((LoginActivityInterface)context).togglePreLoginMOP(false);
            }
            Utils.hidePreLoginExtras((Activity) context);
        }

        // These flags work in reverse: tmx_ignore_get_session_id enabled turns session id off. The
        // package-scan check below behaves the same way.
        if (!Utils.isFeatureEnabled(R.string.tmx_ignore_get_session_id))
            ThreatMatrixSingleton.getInstance().setSessionIdEnabled(true);
        else
            ThreatMatrixSingleton.getInstance().setSessionIdEnabled(false);

        if (!Utils.isFeatureEnabled(R.string.tmx_ignore_do_package_scan))
            ThreatMatrixSingleton.getInstance().setPackageScanEnabled(true);
        else
            ThreatMatrixSingleton.getInstance().setPackageScanEnabled(false);


        // Auto-show off writes stopQVAnimation = true, and auto-show on writes false, so the
        // stored flag always mirrors the latest kill-switch list.
        if(!Utils.isFeatureEnabled(R.string.quickview_auto_show)){
            setQvAnimationKillSwitch(true);
        }else{
            setQvAnimationKillSwitch(false);
        }

    }


    @Override
    public void addPreloginKillSwitch(Context context, ArrayList<String> killSwitchItems) {
        handlePreloginKillSwitch(context, killSwitchItems);
    }

    @Override
    public String getBaseUrl() {
        return DiscoverActivityManager.getString(R.string.url_in_use);
    }

    @Override
    public Class getWidgetProvider() {
        return BankQuickviewWidgetProvider.class;
    }

    @Override
    public String getQuickViewToken(Context activity){
        return QuickViewUtils.getQuickViewToken(activity);
    }



}
