/*
 * Implements the common BankFacade by forwarding to bank-module singletons and static helpers:
 * BankConductor for navigation, BankUser for accounts, app messages and deep-link state,
 * BankUrlManager for service URLs, and DiscoverActivityManager's active activity for drawer UI
 * work. The UI methods act on the active activity and expect it to be a BankDrawerActivity; some
 * of them check the type first and quietly do nothing or return null otherwise. Account data is
 * read from BankUser on each call rather than kept here, so the class holds no state of its own.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.appmessaging.TrackAppMessagingServiceCallRetro;
import com.talrolio.mobile.bank.ui.fragments.BankLevel2Fragment;
import com.talrolio.mobile.bank.util.BankDeeplinkHelper;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.TrackAppMessage;
import com.talrolio.mobile.common.facade.BankFacade;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Bank facade impl.
 *
 */
public class BankFacadeImpl implements BankFacade {

    public BankFacadeImpl() {

    }

    @Override
    public void navToCardPrivacyTerms() {
        BankConductor.navigateToCardPrivacyTerms();
    }

    /**
     * Produces one label per account whose type matches a known code, compared ignoring case:
     * "001" gives SAVINGS, "002" CHECKING, "003" MMA and "004" CD, while "IRA" and "DPL" keep
     * their own names. For accounts typed "002", "xyz" and "ira", the result is [CHECKING, IRA].
     * Unmatched or null types are skipped, and repeated types give repeated labels.
     */
    @Override
    public ArrayList<String> getNonSSOBankAccounts() {
        final BankUser bankUser = BankUser.instance();
        final ArrayList<String> nonSSOBankAccounts = new ArrayList<String>();
        // Returns an empty list, never null, when there is no user, no accounts wrapper or no
        // account list.
        if (null != bankUser && null != bankUser.getAccounts()
                && null != bankUser.getAccounts().accounts) {
            for (final Account account : bankUser.getAccounts().accounts) {
                if ("001"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("SAVINGS");
                } else if ("002"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("CHECKING");
                } else if ("003"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("MMA");
                } else if ("004"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("CD");
                } else if ("IRA"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("IRA");
                } else if ("DPL"
                        .equalsIgnoreCase(account.type)) {
                    nonSSOBankAccounts
                    .add("DPL");
                }
            }
        }
        return nonSSOBankAccounts;
    }

    @Override
    public void setBankBaseUrl(String baseUrl,String faasBaseUrl) {
        // Nothing is stored here; both base URLs are passed straight to BankUrlManager.configure.
        BankUrlManager.configure(baseUrl, faasBaseUrl);
    }

    @Override
    public Map<String, AppMessage> getAppMessageList() {
        return BankUser.instance().getAppMessageList();
    }


    @Override
    public void callTrackAppMessageService(final Context context,
            TrackAppMessage trackAppMessage) {
        // The request is started at once with the URL from BankUrlManager and a null second
        // argument; this method reads no result from it.
        String url = BankUrlManager.getTrackAppMessageUrl();
        new TrackAppMessagingServiceCallRetro(context, null, url, trackAppMessage).makeRequest();

    }

    @Override
    public void updateWinkState(String title, boolean close) {
        // Precondition: the active activity must be a BankDrawerActivity, since the cast is not
        // checked; the title and close flag go to its app-message menu.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity();
        activity.setAppMessageMenu(title, close);
    }

    @Override
    public void navigateViaDeeplink(String deeplinkURl) {
        // executeDeepLinkAction takes no arguments, so the flag and the link must be set on BankUser
        // before it is called.
        BankUser.instance().setPostLoginPushDeeplink(false);
        BankUser.instance().setDeepLinkValue(deeplinkURl);
        BankDeeplinkHelper.executeDeepLinkAction();
    }

    @Override
    public void navigateToLevel2AppMessage(Context context, AppMessage appMessageModel) {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        // Only a BankDrawerActivity can show the level-2 fragment; with any other active activity,
        // or none, nothing happens.
        if(activity instanceof BankDrawerActivity) {
            BaseFragment fragment = new BankLevel2Fragment();
            Bundle data = new Bundle();
            // BankLevel2Fragment gets the message as a serializable argument under the
            // "appmessage_data" key, so the fragment and this key must stay in step.
            data.putSerializable("appmessage_data", appMessageModel);
            fragment.setArguments(data);
            ((BankDrawerActivity) activity).makeFragmentVisible(fragment);
        }
    }

    @Override
    public String getPageTitle() {
        Activity activity = DiscoverActivityManager.getActiveActivity();

        // Returns null when there is no active activity or it is not a BankDrawerActivity;
        // otherwise it returns the drawer's current menu title.
        if (activity != null && activity instanceof BankDrawerActivity) {
            return ((BankDrawerActivity) activity).getCurrentMenuTitle();
        }
        return null;
    }


}
