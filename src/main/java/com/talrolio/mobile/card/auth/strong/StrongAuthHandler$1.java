package com.talrolio.mobile.card.auth.strong;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.auth.strong.beans.SALockoutBean;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandNoContactErrorFragment;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1Fragment;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.auth.strong.utils.SAUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.io.Serializable;

/**
 * Listener for the out-of-band info request. On success it caches the info and opens step 1. On
 * error it clears that cache and routes by error code.
 */
class StrongAuthHandler$1 implements CardEventListener {

        final StrongAuthHandler handler;

        StrongAuthHandler$1(StrongAuthHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object successData) {

            // successData must be an OOBInfoBean, or the cast throws ClassCastException.
            final OOBInfoBean infoBean = (OOBInfoBean) successData;
            final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
            shareDataStore.putValue(handler.context.getString(R.string.oob_info_cache_entry_key), infoBean);
            Log.i(handler.tag, "In Strong auth --" + String.valueOf(handler.context.getClass()));
            // Inside CardDrawerActivity, step 1 is shown as a fragment with the navigation state
            // and transUrl. Anywhere else, the wrapper activity gets only transURL.
            if (handler.context instanceof CardDrawerActivity) {
                final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
                final OutOfBandStep1Fragment step1Fragment = new OutOfBandStep1Fragment();

                final Bundle args = new Bundle();
                args.putBoolean("showNavDrawer", handler.showNavDrawer);
                args.putInt("groupMenuLocation", handler.groupMenuLocation);
                args.putInt("sectionMenuLocation", handler.sectionMenuLocation);
                args.putString("transURL", handler.transUrl);
                // Bundle keys are plain strings, so whoever reads them must use exactly this
                // spelling.
                args.putBoolean("shouldOOBInHystory", handler.shouldOOBInHistory);

                step1Fragment.setArguments(args);


                drawerActivity.makeFragmentVisible(step1Fragment,true);
            } else {
                final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
                intent.putExtra("transURL", handler.transUrl);
                handler.context.startActivity(intent);
            }
            // Runs after either navigation branch so the blocking view comes down once the next
            // screen has been requested.
            Utils.hideSpinner();

        }

        @Override
        public void OnError(Object errorInfo) {
            final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
            // errorInfo must be an ErrorBean with non-null headers, or this throws.
            final ErrorBean errorBean = (ErrorBean) errorInfo;
            final String error = errorUtilityImpl.buildErrorCode(errorBean);
            final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
            final String wwwCache = (String) errorBean.getHeaders().get("WWW-Authenticate");
            // Lockout is detected from the error code text first. Only when that misses is
            // saStatus in SALockoutBean details checked, ignoring case.
            boolean isLockout = error.contains("LOCKOUT");

            if(!isLockout) {//if isLockout is not true from error code check the saStatus
                Object errorDetails = ((ErrorBean) errorInfo).getDetails();

                if(errorDetails instanceof SALockoutBean) {
                    String saStatus = SAUtils.findLockoutValue(((SALockoutBean)errorDetails).getData(), "saStatus");
                    isLockout = "LOCKOUT".equalsIgnoreCase(saStatus);
                }
            }

            // The cached out-of-band info is cleared on every error before any branch runs.
            shareDataStore.putValue(handler.context.getString(R.string.oob_info_cache_entry_key), null);

            // The branches are checked in order on substring matches, and the first match wins.
            // Codes 1418 and 1433 come before the "skipped" header checks, and lockout is reached
            // only after those. These two screen branches remove the blocking view here, while the
            // listener branches do not.
            if (error.contains("403") && error.contains("1418")) {
                if (handler.context instanceof CardDrawerActivity) {
                    final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
                    final OutOfBandNoContactErrorFragment noContactErrorFragment = new OutOfBandNoContactErrorFragment();
                    drawerActivity.makeFragmentVisible(noContactErrorFragment);
                    Utils.hideSpinner();
                } else {
                    final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
                    intent.putExtra("transURL", handler.transUrl);
                    handler.context.startActivity(intent);
                    Utils.hideSpinner();
                }

            } else if(error.contains("403") && error.contains("1433")) {
                // For 1433, "contactupdated" is stored under oob_error_code before the no-contact
                // screen opens. The wrapper intent here carries no transURL.
                final String errorCodeKey = handler.context.getString(R.string.oob_error_code);
                CardShareDataStore.getInstance(handler.context).putValue(errorCodeKey, "contactupdated");

                if(handler.context instanceof CardDrawerActivity ) {
                    final CardDrawerActivity drawerActivity = (CardDrawerActivity) handler.context;
                    final OutOfBandNoContactErrorFragment noContactErrorFragment = new OutOfBandNoContactErrorFragment();
                    drawerActivity.makeFragmentVisible(noContactErrorFragment);
                    Utils.hideSpinner();
                } else {
                    final Intent intent = new Intent(handler.context, OutOfBandStep1WrapperActivity.class);
                    handler.context.startActivity(intent);
                    Utils.hideSpinner();
                }
            } else if (error.contains("403") && (wwwCache != null)
                    && wwwCache.contains("skipped")) {
                // Uses the static listener, so a null listener throws NullPointerException here.
                StrongAuthHandler.listener.onSkipped(errorInfo);
            } else if(error.contains("401") && (wwwCache != null)
                    && (wwwCache.contains("skipped"))) {
                StrongAuthHandler.listener.onSkipped(errorInfo);
            } else if (isLockout) {
                StrongAuthHandler.listener.onLockout(errorInfo);
            } else {
                StrongAuthHandler.listener.onError(errorInfo);
            }
        }
    }
