/*
 * Builds the tablet Profile and Settings menu and keeps it in step with the user's settings.
 * onCreateView wires one title and one indicator for each row and then runs three passes in order.
 * The first pass shows or hides rows from LHNConstants flags and adds a badge icon for unviewed
 * app messages. The second fills On/Off indicators from stored passcode, fingerprint, wear and
 * QuickView state. The third highlights the row of the content screen on show. The Android Wear
 * row is decided on a worker thread and posted back through uiHandler. Taps go to BankConductor
 * navigation or service calls, with analytics.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordMasterLandingFragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.facade.BankOnBoardActivityFacadeImpl;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertResponse;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertDrillDownMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingMasterFragment;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Landing Page for Profile and Settings
 */
public class BankProfileAndSettingsFragmentTablet extends BaseFragment implements OnClickListener {

    /**
     * Menu Action View Attributes
     */
    TextView yourProfileTitle, passcodeTitle, fingerprintTitle, 
    quickViewTitle, pushAlertsTitle, textEmailTitle,
    paperlessTitle, changePasswordTitle, 
    yourProfileIndicator, passcodeIndicator, fingerprintIndicator, 
    quickViewIndicator, pushAlertsIndicator, textEmailIndicator,
    paperlessIndicator, changePasswordIndicator,androidWearTitle,androidWearIndicator;

    /**
     * Shared by all four On/Off indicators in updateStatusIndicators.
     */
    final String onLabel = "On";
    final String offLabel = "Off";

    /**
     * Row containers that receive this fragment as their click listener; onClick tells them apart
     * by their layout ids.
     */
    LinearLayout yourProfileRow, passcodeRow, fingerprintRow,
    quickViewRow, paperlessRow, 
    pushAlertsRow, textEmailRow, androidWearRow,changePasswordRow;

    /**
     * Divider views passed with their rows to setRowVisibility, which skips a divider that is
     * null.
     */
    View pushAlertsDivider, textEmailDivider, yourProfileDivider, passcodeDivider,
    fingerprintDivider, quickViewDivider,androidWearDivider,changePasswordDivider;

    /**
     * Timeout for connecting to an android wear peer device.
     */
    private final long timeoutMillis = 1000L;
    /**
     * Message codes for uiHandler: showMessage makes the wear row and divider visible, hideMessage
     * hides them.
     */
    private final int showMessage = 1;
    private final int hideMessage = 0;

    /**
     * Handler for getting back to main thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the wear check on the worker thread changes views only
        // through this handler. Any other message code leaves the row unchanged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == showMessage) {
                setRowVisibility(androidWearRow,
                        androidWearDivider, View.VISIBLE);
            } else if (msg.what == hideMessage) {
                setRowVisibility(androidWearRow,
                        androidWearDivider, View.GONE);
            }
        }
    };
    
    /**
     * Target of applyPadding. It is padded only while it is non-null.
     */
    public RelativeLayout rootLayout;

    /**
     * Each row is an included layout with the same inner ids, so each title and indicator lookup
     * first finds the row by its own id. Indicators are kept only for rows that have an on/off
     * state: passcode, QuickView, fingerprint and Android Wear. The three update calls at the end
     * read the fields assigned here, so they must stay after all the lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v;
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root view.
        v = inflater.inflate(R.layout.profile_settings_landing_new, null);

        yourProfileTitle = ((TextView)v.findViewById(R.id.your_profile).findViewById(R.id.profile_setting_text_view));
        yourProfileIndicator = ((TextView)v.findViewById(R.id.your_profile).findViewById(R.id.profile_setting_indicator));
        
        yourProfileTitle.setText(R.string.your_profile);
        // Profile, change password, paperless, push and text/email rows hide their indicator
        // because they have no On/Off state.
        yourProfileIndicator.setVisibility(View.GONE);
        
        yourProfileRow = (LinearLayout) v.findViewById(R.id.your_profile);
        yourProfileRow.setOnClickListener(this);
       
        changePasswordTitle = ((TextView)v.findViewById(R.id.change_pwd_txt_id).findViewById(R.id.profile_setting_text_view));
        changePasswordIndicator = ((TextView)v.findViewById(R.id.change_pwd_txt_id).findViewById(R.id.profile_setting_indicator));
        
        changePasswordTitle.setText(R.string.change_pwd_txt);
        changePasswordIndicator.setVisibility(View.GONE);
        
        changePasswordRow = (LinearLayout) v.findViewById(R.id.change_pwd_txt_id);
        changePasswordRow.setOnClickListener(this);

        passcodeTitle = ((TextView)v.findViewById(R.id.passcode_txt).findViewById(R.id.profile_setting_text_view));
        passcodeIndicator = ((TextView)v.findViewById(R.id.passcode_txt).findViewById(R.id.profile_setting_indicator));
        
        passcodeTitle.setText(R.string.passcode_txt);

        passcodeRow = (LinearLayout) v.findViewById(R.id.passcode_txt);
        passcodeRow.setOnClickListener(this);

        quickViewTitle = ((TextView)v.findViewById(R.id.quick_view).findViewById(R.id.profile_setting_text_view));
        quickViewIndicator = ((TextView)v.findViewById(R.id.quick_view).findViewById(R.id.profile_setting_indicator));
        
        quickViewTitle.setText(R.string.quick_view_text);

        quickViewRow = (LinearLayout) v.findViewById(R.id.quick_view);
        quickViewRow.setOnClickListener(this);

        paperlessTitle = ((TextView)v.findViewById(R.id.paperless_statement).findViewById(R.id.profile_setting_text_view));
        paperlessIndicator = ((TextView)v.findViewById(R.id.paperless_statement).findViewById(R.id.profile_setting_indicator));
        
        paperlessTitle.setText(R.string.paperless_statement);
        paperlessIndicator.setVisibility(View.GONE);
        paperlessRow = (LinearLayout) v.findViewById(R.id.paperless_statement);
        paperlessRow.setOnClickListener(this);

        pushAlertsTitle = ((TextView)v.findViewById(R.id.push_alerts).findViewById(R.id.profile_setting_text_view));
        pushAlertsIndicator = ((TextView)v.findViewById(R.id.push_alerts).findViewById(R.id.profile_setting_indicator));
        
        pushAlertsTitle.setText(R.string.push_alerts);
        pushAlertsIndicator.setVisibility(View.GONE);
        
        pushAlertsRow = (LinearLayout) v.findViewById(R.id.push_alerts);
        pushAlertsRow.setOnClickListener(this);
        

        fingerprintTitle = ((TextView)v.findViewById(R.id.fingerprint_text_view).findViewById(R.id.profile_setting_text_view));
        fingerprintIndicator = ((TextView)v.findViewById(R.id.fingerprint_text_view).findViewById(R.id.profile_setting_indicator));
        
        fingerprintTitle.setText(R.string.fingerprint_txt);

        fingerprintRow = (LinearLayout) v
                .findViewById(R.id.fingerprint_text_view);
        fingerprintRow.setOnClickListener(this);
        

        textEmailTitle = ((TextView)v.findViewById(R.id.textemail_alerts).findViewById(R.id.profile_setting_text_view));
        textEmailIndicator = ((TextView)v.findViewById(R.id.textemail_alerts).findViewById(R.id.profile_setting_indicator));
        
        textEmailTitle.setText(R.string.text_email_alerts);
        textEmailIndicator.setVisibility(View.GONE);

        textEmailRow = (LinearLayout) v.findViewById(R.id.textemail_alerts);
        textEmailRow.setOnClickListener(this);

        
        androidWearTitle = ((TextView)v.findViewById(R.id.android_wear).findViewById(R.id.profile_setting_text_view));
        androidWearIndicator = ((TextView)v.findViewById(R.id.android_wear).findViewById(R.id.profile_setting_indicator));
        
        androidWearTitle.setText(R.string.android_wear_title);

        androidWearRow = (LinearLayout) v
                .findViewById(R.id.android_wear);
        androidWearRow.setOnClickListener(this);

        // Badges are added here before highlightCurrentSection runs. That method resets the title
        // text of the highlighted row, which removes any badge span on that row.
        updateRowVisibility();
        
        updateStatusIndicators(getContext());
        highlightCurrentSection();
        BankTrackingHelper.trackPageById(R.string.bank_analytics_profile_myProfile);
        return v;
    }
    
    /**
     * Sets each indicator to onLabel or offLabel. Passcode and fingerprint use their utilities'
     * enabled checks. Wear and QuickView show Off only when their stored token is null. All four
     * checks share one try, so an exception in an earlier check leaves the later indicators with
     * their layout text.
     */
    private void updateStatusIndicators(final Context context) {

		try {
			// The false flag matches the primary PasscodeUtils in handlePasscodeTap. The true flag
			// there is used only for the migration lookup.
			final PasscodeUtils passcodeUtils = new PasscodeUtils(context, false);

			if (!passcodeUtils.isPasscodeEnabled()) {

				passcodeIndicator.setText(offLabel);
			} else {
				passcodeIndicator.setText(onLabel);
			}

			final FingerPrintUtils fingerprintUtils = new FingerPrintUtils(
					context);

			if (!fingerprintUtils.isFingerprintEnabled()) {
				fingerprintIndicator.setText(offLabel);
			} else {
				fingerprintIndicator.setText(onLabel);
			}

			// Any stored wear token, whatever its value, counts as On. The row's visibility is
			// decided separately by the connectivity check in updateAndroidWearRow.
			final String deviceNodeId = BankAndroidWearUtils
					.getStoredToken(context);

			if (deviceNodeId == null) {
				androidWearIndicator.setText(offLabel);
			} else {
				androidWearIndicator.setText(onLabel);
			}

			final String onDeviceCVVCode = QuickViewUtils
					.getQuickViewToken(context);

			if (onDeviceCVVCode == null) {
				quickViewIndicator.setText(offLabel);
			} else {
				quickViewIndicator.setText(onLabel);
			}

		} catch (Exception e) {
			// Errors are only printed, so the fragment still shows with whatever indicator text
			// was set.
			e.printStackTrace();
		}

	}


    /**
     * 
     * Set appropriate visibility for menu items.
     */
    private void updateRowVisibility() {
        /** Update visibility of Your Profile Menu Item **/
        if (LHNConstants.showYourProfile) {
            // Each menu row follows the same pattern. When its LHNConstants flag is set, the row
            // and divider are shown and a badge is tried with that row's app-message key.
            // Otherwise both are hidden.
            setRowVisibility(yourProfileRow, yourProfileDivider,
                    View.VISIBLE);
            applyMenuBadge(yourProfileTitle, "profile_settings");
        } else {
            setRowVisibility(yourProfileRow, yourProfileDivider,
                    View.GONE);
        }

        /** Update visibility of Passcode Menu Item **/
        if (LHNConstants.showPasscode) {
            setRowVisibility(passcodeRow, passcodeDivider,
                    View.VISIBLE);
            applyMenuBadge(passcodeTitle, "profile_passcode");
        } else {
            setRowVisibility(passcodeRow, passcodeDivider,
                    View.GONE);
        }

        /** Update visibility of FingerPrint Menu Item **/
        if (LHNConstants.showFingerprint) {
            // Fingerprint needs both the flag and device support. The support check uses the
            // active activity's application context, so an active activity must exist when this
            // runs.
            Context context = DiscoverActivityManager.getActiveActivity()
                    .getApplicationContext();
            FingerPrintUtils fingerPrintUtil = new FingerPrintUtils(context);
            if (fingerPrintUtil.isFingerprintSupported(context)) {
                setRowVisibility(fingerprintRow, fingerprintDivider,
                        View.VISIBLE);
                applyMenuBadge(fingerprintTitle, "profile_touchid");
            } else {
                setRowVisibility(fingerprintRow, fingerprintDivider,
                        View.GONE);
            }
        } else {
            setRowVisibility(fingerprintRow, fingerprintDivider, View.GONE);
        }

        /** Update visibility of QuickView Menu Item **/
        if (LHNConstants.showQuickView) {
            // The QuickView row depends on its flag alone. The On/Off state shown beside it comes
            // from the stored token in updateStatusIndicators.
            setRowVisibility(quickViewRow, quickViewDivider,
                    View.VISIBLE);
            applyMenuBadge(quickViewTitle, "profile_quickview");
        } else {
            setRowVisibility(quickViewRow, quickViewDivider,
                    View.GONE);
        }

        ///////******SubMenus Begin ***********/////	
        if (LHNConstants.showAlerts) {
            // Both alert rows are set again by their own flags just below, so those later flags
            // decide the final visibility of each row.
            setRowVisibility(pushAlertsRow, pushAlertsDivider,
                    View.VISIBLE);
            setRowVisibility(textEmailRow, textEmailDivider,
                    View.VISIBLE);
        }

        /** Update visibility of PushAlerts Menu Item **/
        if (LHNConstants.showPushAlerts) {
            setRowVisibility(pushAlertsRow, pushAlertsDivider,
                    View.VISIBLE);
            applyMenuBadge(pushAlertsTitle, "push_subscriptions");
        } else {
            setRowVisibility(pushAlertsRow, pushAlertsDivider,
                    View.GONE);
        }

        /** Update visibility of Text/Email Alerts Menu Item **/
        if (LHNConstants.showTextEmailAlerts) {
            setRowVisibility(textEmailRow, textEmailDivider,
                    View.VISIBLE);
            applyMenuBadge(textEmailTitle, "text_email_subscriptions");
        } else {
            setRowVisibility(textEmailRow, textEmailDivider,
                    View.GONE);
        }
        ///////******SubMenus End ***********/////

        /** change password Menu Item **/
        if (LHNConstants.showChangePassword) {
            // Change password is the only flag-driven row here that gets no badge.
            setRowVisibility(changePasswordRow, changePasswordDivider,
                    View.VISIBLE);        
         
        } else {
            setRowVisibility(changePasswordRow, changePasswordDivider,
                    View.GONE);
        }

        /** Paperless **/
        updatePaperlessRow();
        /** Android wear **/
        updateAndroidWearRow();
    }

    /**
     * Update visibility of Android Wear Menu Item.
     */
    public void updateAndroidWearRow() {

        // The wear row's final visibility arrives later from checkWearNodes through uiHandler.
        // Until then the row keeps its layout visibility. The badge is applied at once, whatever
        // the connection result turns out to be.
        final AndroidWearConnectivity androidWearConnectivity = AndroidWearConnectivity
                .getInstance(DiscoverActivityManager.getActiveActivity());

        // check if android wear is enabled and available.
        if (LHNConstants.showAndroidWear && androidWearConnectivity != null) {
            // The callback methods run on the worker thread started by checkWearNodes. They only
            // post a message code, so the views change on the main thread.
            checkWearNodes(new Callback() {
                @Override
                public void onNodesConnected() {
                    uiHandler.sendEmptyMessage(showMessage);
                }

                @Override
                public void onNodesMissing() {
                    uiHandler.sendEmptyMessage(hideMessage);
                }
            });
            applyMenuBadge(androidWearTitle, "profile_watch");
        } else {
            // When the flag is off or no connectivity instance is returned, the row is hidden
            // synchronously and no client or thread is created.
            setRowVisibility(androidWearRow, androidWearDivider,
                    View.GONE);
        }

    }

    /**
     * Builds a new Wearable API client on each call and checks it on a new thread. The thread
     * waits up to timeoutMillis for the connection and then up to timeoutMillis for the node list,
     * so an answer can take about two seconds. Exactly one callback method is called on each path,
     * and the client is disconnected on each path.
     */
    private void checkWearNodes(final Callback callback) {
        final GoogleApiClient client = new GoogleApiClient.Builder(
                DiscoverActivityManager.getActiveActivity().getApplicationContext())
        .addApi(Wearable.API).build();

        new Thread(new Runnable() {
            public void run() {
                // A blocking connect is allowed here only because this runs off the main thread.
                final ConnectionResult connectionResult = client.blockingConnect(timeoutMillis, TimeUnit.MILLISECONDS);
                if (!connectionResult.isSuccess()) {
                    callback.onNodesMissing();
                    client.disconnect();
                    return;
                }
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client)
                        .await(timeoutMillis, TimeUnit.MILLISECONDS);
                // Needs a successful status and at least one connected node. For example, a
                // success status with an empty node list still reports missing.
                if (nodes.getStatus().isSuccess() && nodes.getNodes() != null && nodes.getNodes().size() > 0 ) {
                    callback.onNodesConnected();
                } else {
                    callback.onNodesMissing();
                }
                client.disconnect();
            }
        }).start();
    }

    /**
     * Results of checkWearNodes, called from its worker thread. Implementations must not touch
     * views directly.
     */
    interface Callback {

        void onNodesConnected();

        void onNodesMissing();
    }

    /**
     * Updates the provided view and its divider to the specified visibility.
     * 
     * @param row
     *            - row to be hidden.
     * @param divider
     *            - divider of the row.
     * @param visibility
     *            - visibility state.
     */
    final void setRowVisibility(View row, View divider, int visibility) {
        row.setVisibility(visibility);

        // Rows without an assigned divider pass null, and then only the row changes.
        if (divider != null) {
            divider.setVisibility(visibility);
        }
    }

    /**
     * Applies menu badge based on a specific menu item.
     * 
     * @param menuView
     *            - The text view of the menu.
     * @param menuId
     *            - The menuId to look up.
     */
    public void applyMenuBadge(TextView menuView, String menuId) {

        // App messages are keyed by menu id strings such as "profile_passcode". The same keys are
        // used by trackAppMessageTap in onClick.
        Map<String, AppMessage> messageMap =  BankUser
                .instance().getAppMessageList();

        // A badge is added only for a message that exists, is a menu message and has not been
        // viewed.
        if (messageMap.size() > 0) {
            AppMessage levelOneMsg = messageMap.get(menuId);
            if (levelOneMsg != null && levelOneMsg.isMenu()) {

                // Wink icon is displayed only for app messages not yet viewed by the user.
                if (!levelOneMsg.isLevelMsgViewed()) {

                    // Apply icon to the end of text
                    SpannableString spannableString = new SpannableString
                            (menuView.getText() + " ");

                    // The icon replaces the appended trailing space. For "Passcode", the spannable
                    // "Passcode " has length 9, and the span covers index 8 to 9. Each call
                    // appends another icon, so it should run once per title after the title text
                    // is set. getContext() must be non-null, so the fragment must be attached.
                    spannableString.setSpan(new ImageSpan(getContext(), R.drawable.level_msg_wink_with_padding,
                            ImageSpan.ALIGN_BASELINE), spannableString.length() - 1,
                            spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    // The content description is built from the text before the span is applied,
                    // so screen readers get the plain title plus " featured" instead of the image.
                    menuView.setContentDescription(menuView.getText() + " featured");

                    menuView.setText(spannableString);
                }
            }
        }
    }

    /**
     * Checks for paperless state and updates the row visibility.
     */
    private void updatePaperlessRow() {
        // So that the setting only shows up if LHN returns paperless
        // BankUser will have the setting if LHN does
        if (BankUser.instance().hasPaperless() && LHNConstants.isPaperlessEnabled) {
            // Both conditions are required. This row has no divider field, so it sets the row
            // visibility directly instead of using setRowVisibility.
            paperlessRow.setVisibility(View.VISIBLE);
            applyMenuBadge(paperlessTitle, "profile_paperless");
        } else {
            paperlessRow.setVisibility(View.GONE);
        }
    }

    /**
     * Return values come from BaseFragment overrides. The title is the profile settings string
     * resource.
     */
    @Override
    public int getActionBarTitle() {
        return com.talrolio.mobile.bank.R.string.title_Profile_settings;
    }

    @Override
    public int getGroupMenuLocation() {
        return 0;
    }

    @Override
    public int getSectionMenuLocation() {
        return 0;
    }

    /**
     * Dispatch by the clicked row's id. Where a row has an app-message key, trackAppMessageTap
     * runs after the action and sends tracking only when that row's message is an unviewed menu
     * message.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.your_profile) {
            // The static edit bundle shared with BankYourProfileLandingFragment is cleared before
            // the profile service call is submitted.
            BankYourProfileLandingFragment.editBundle.clear();
            BankServiceCallFactory.getYourProfileCall().submit();
            trackAppMessageTap("profile_settings", "tap");
        } else if (v.getId() == R.id.change_pwd_txt_id) {

            // Link-click tracking puts the link name both in the data map and in the name
            // argument, with "o" as the link type. The fingerprint branch does the same.
            final HashMap<String, Object> data = BankTrackingHelper
                    .buildTrackingData(this.getClass().getName());
            data.put(AnalyticsPage.LINK_NAME, "PROFILES_AND_SETTINGS_CHANGE_PASSWORD_LNK");
            TrackingHelper.trackLinkClick(
                    "PROFILES_AND_SETTINGS_CHANGE_PASSWORD_LNK", null,
                    "o", data);

            BankConductor.navigateToChangePassword();
        } else if (v.getId() == R.id.your_profile_user_id) {
            BankConductor.navigateToUserId();
        } else if (v.getId() == R.id.passcode_txt) {
            handlePasscodeTap();
            trackAppMessageTap("profile_passcode", "tap");
        } else if (v.getId() == R.id.fingerprint_text_view) {

            final HashMap<String, Object> data = BankTrackingHelper
                    .buildTrackingData(this.getClass().getName());
            data.put(AnalyticsPage.LINK_NAME, "PROFILES_AND_SETTINGS_FINGERPRINT_LNK");
            TrackingHelper.trackLinkClick(
                    "PROFILES_AND_SETTINGS_FINGERPRINT_LNK", null, "o", data);

            openFingerPrintSettings();
            trackAppMessageTap("profile_touchid", "tap");
        } else if (v.getId() == R.id.quick_view) {
            handleQuickViewTap();
            trackAppMessageTap("profile_quickview", "tap");
        } else if (v.getId() == R.id.paperless_statement) {
        	BankConductor.navigateToPaperless();
            trackAppMessageTap("profile_paperless", "tap");
        } else if (v.getId() == R.id.push_alerts) {
            launchPushAlerts();
            trackAppMessageTap("push_subscriptions", "tap");
        } else if (v.getId() == R.id.textemail_alerts) {
            // Text/email tracking is a page view, named by a string resource read from the active
            // activity.
            final HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(AnalyticsPage.PAGE_NAME, DiscoverActivityManager.getActiveActivity()
                    .getResources()
                    .getString(R.string.bank_analytics_text_email_alerts_launch));
            TrackingHelper.trackPageView(null, data);

            // The target must be set before submit, because the alerts status call is shared with
            // push alerts.
            LHNConstants.alertsNavigationTarget = 2;
            BankServiceCallFactory.getAlertsStatusCall().submit();
            trackAppMessageTap("text_email_subscriptions", "tap");
        } else if (v.getId() == R.id.android_wear) {
        	BankConductor.navigateToAndroidWear();
            trackAppMessageTap("profile_watch", "tap");
        }

    }

    /**
     * Static so it can be used without a fragment instance. It reads the active activity for each
     * step. Besides the cases handled here, any other push-bind status code does nothing.
     */
    public static void launchPushAlerts() {
        // When RalnevanSDK.b returns null for the active activity, error 0 is reported and alerts are
        // not opened.
        if (RalnevanSDK.b(DiscoverActivityManager.getActiveActivity()) == null) {
            BankErrorHandler
            .getInstance().handleGenericError(0);
        } else {
            // A null status code takes this first branch. The else-if below is therefore reached
            // only with a non-null code and cannot throw on equalsIgnoreCase.
            if (PostBindPushAlertResponse.getStatusCode() == null
                    || PostBindPushAlertResponse.getStatusCode().equalsIgnoreCase(
                    PostBindPushAlertResponse.CURRENT_USER_BOUND)) {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.put(AnalyticsPage.PAGE_NAME, DiscoverActivityManager.getActiveActivity().getResources()
                        .getString(R.string.bank_analytics_push_alerts_launch));
                TrackingHelper.trackPageView(null, data);

                // alertsNavigationTarget is set before the shared alerts status call is submitted: 1
                // here for push, 2 in onClick for text/email.
                LHNConstants.alertsNavigationTarget = 1;
                BankServiceCallFactory.getAlertsStatusCall().submit();
            } else if (PostBindPushAlertResponse.getStatusCode().equalsIgnoreCase(
                    PostBindPushAlertResponse.OTHER_USER_BOUND)) {
                // Reached when the status code matches OTHER_USER_BOUND, ignoring case. The user
                // is asked whether to override before any bind call is made.
                BankTrackingHelper.trackPageById(R.string.alert_override_modal);
                BankProfileAndSettingsFragmentTablet.showPushAlertOverrideModal();
            }

        }
    }

    /**
     * Shows a two-button modal through the drawer activity, so the active activity must be a
     * BankDrawerActivity or the cast fails. Yes tracks the tap, submits postBindPushAlertCall with
     * true and dismisses. Cancel tracks the tap and only dismisses.
     */
    private static void showPushAlertOverrideModal() {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
                currentActivity, R.string.push_alerts_title, R.string.push_alerts_body,
                R.string.push_alerts_yes_button, R.string.push_alerts_cancel_button);
        modal.hideNeedHelp();
        modal.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.put(AnalyticsPage.PAGE_NAME, DiscoverActivityManager.getActiveActivity().getResources()
                        .getString(R.string.alert_override_modal_yes_btn));
                TrackingHelper.trackPageView(null, data);

                // The click listener reads the active activity at click time, not the one captured
                // when the modal was built.
                BankServiceCallFactory.postBindPushAlertCall(
                        RalnevanSDK.b(DiscoverActivityManager.getActiveActivity()
                                .getApplicationContext()), true).submit();
                modal.dismiss();
            }
        });
        modal.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.put(AnalyticsPage.PAGE_NAME, DiscoverActivityManager.getActiveActivity().getResources()
                        .getString(R.string.alert_override_modal_cancel_btn));
                TrackingHelper.trackPageView(null, data);
                modal.dismiss();
            }
        });
        ((BankDrawerActivity) currentActivity).showCustomAlert(modal);
    }

    /**
     * Builds a display name from the customer's name type. The text is lower-cased in Locale.US
     * and then its first character is upper-cased, so "ABC DEF" becomes "Abc def". It returns an
     * empty string when there is no customer, name or type.
     */
    public static String getDisplayName() {
        final Customer customer = BankUser.instance().getCustomerInfo();
        final StringBuilder username = new StringBuilder("");
        final Name name = (customer != null) ? customer.name : null;
        if (name != null) {
            if (name.type != null) {
                final String nameStr = name.type.toLowerCase(Locale.US);
                username.append(nameStr.substring(0, 1).toUpperCase(Locale.US)
                        + nameStr.substring(1));
            }
        }
        // A name longer than 17 characters gets a leading newline. For example, an 18-character
        // name returns a string of 19 characters.
        if (username.toString().length() > 17) {
            username.insert(0, '\n');
        }
        return username.toString();
    }

    /**
     * Finds a gcid and passes it to the passcode status service call. The gcid comes first from
     * the primary passcode store, or else from the store that the migration step reads.
     */
    public void handlePasscodeTap() {
        String gcid = null;
        final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
        try {
            // If reading the gcid throws, the primary passcode data is cleared and gcid stays
            // null.
            if (passcodeUtils.isPasscodeEnabled()) {
                gcid = passcodeUtils.getGcid();
            }
        } catch (final Exception e) {
            passcodeUtils.clearPasscodeData();
            e.printStackTrace();
        }

        // Migration runs only when the flag is set and the primary store reports no passcode. It
        // copies the user name and gcid from the second store, but only when that store is enabled
        // and its user name equals getDisplayName(), ignoring case.
        if (PasscodeUtils.isPasscodeMigrationEnabled && !passcodeUtils.isPasscodeEnabled()) {
            final PasscodeUtils tempPasscodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), true);
            if (tempPasscodeUtils.isPasscodeEnabled()
                    && tempPasscodeUtils.getUserName().equalsIgnoreCase(getDisplayName())) {
                // The user name is copied before the gcid. If setGcid or getGcid throws, the user
                // name stays copied and gcid keeps its earlier value.
                passcodeUtils.setUserName(tempPasscodeUtils.getUserName());
                try {
                    passcodeUtils.setGcid(tempPasscodeUtils.getGcid());
                    gcid = passcodeUtils.getGcid();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // gcid is the value read before the migration step, or the migrated one when a passcode
        // was copied. It is null when no passcode was enabled or when reading it failed.
        if (gcid != null) {
            FacadeFactory.getBankOnBoardActivityFacade()
                    .callGetPasscodeStatusServiceCallRetro(DiscoverActivityManager.getActiveActivity(), gcid, null, null);

        } else {
            FacadeFactory.getBankOnBoardActivityFacade()
                    .callGetPasscodeStatusServiceCallRetro(DiscoverActivityManager.getActiveActivity(), gcid, null, null);

        }

    }

    /**
     * Opens the fingerprint settings screen through BankConductor.
     */
    public void openFingerPrintSettings() {
        BankConductor.navigateToFingerprintSettings();

    }

    /**
     * With a stored QuickView token, the QuickView status service call is made with that token.
     * Without one, or if reading it throws, the user is sent to QuickView setup.
     */
    public void handleQuickViewTap() {
        final Context context = DiscoverActivityManager.getActiveActivity().getApplicationContext();
        String onDeviceCVVCode = null;
        final QuickViewUtils quickViewUtil = new QuickViewUtils(context);
        try {
            onDeviceCVVCode = QuickViewUtils.getQuickViewToken(DiscoverActivityManager
                    .getActiveActivity().getApplicationContext());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (onDeviceCVVCode != null) {
            final BankOnBoardActivityFacadeImpl onBoardActivityFacade = new BankOnBoardActivityFacadeImpl();
            onBoardActivityFacade.callGetQuickViewStatusServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), onDeviceCVVCode, null);
        } else {
        	BankConductor.navigateToQuickViewSetup(null);
        }
    }

    /**
     * The "profile" app message is shown only when the deep-link value equals the empty string.
     * getDeepLinkValue() must be non-null. The current dialog is kept when the current fragment is
     * the fingerprint master screen or the device is a tablet; otherwise it is dismissed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (BankUser.instance().getDeepLinkValue().equals("")
                && BankUser.instance().getDeepLinkValue().equalsIgnoreCase("")) {
            BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "profile");
        }

        // The active activity is cast to BankDrawerActivity, so this fragment must be hosted in
        // one.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity();

        if (activity.getCurrentFragment() instanceof BankFingerPrintMasterFragment || BankDrawerActivity.isTablet) {

        } else {
            activity.dismissCurrentDialog();
        }
    }

    /**
     * Highlights the current section the user is viewing
     */
    private void highlightCurrentSection() {
        // The content-fragment checks run in order, and only the first match is highlighted, in
        // orange with white text. Setting the title text again removes any badge span on that row.
        // The QuickView and paperless rows get different string resources from those set in
        // onCreateView.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
                .getActiveActivity();
        // check if current page is your profile, change to current color 
        if (activity.getCurrentContentFragment() instanceof BankYourProfileMasterLandingFragment
                || activity.getCurrentContentFragment() instanceof BankYourProfileEditMasterLandingFragment) {

            yourProfileTitle.setBackgroundResource(R.color.orange);
            yourProfileTitle.setTextColor(getResources().getColor(R.color.white));
            yourProfileTitle.setText(R.string.your_profile);
        }
        // check if current page is change password, change to current color 
        else if (activity.getCurrentContentFragment() instanceof BankChangePasswordMasterLandingFragment) {

            changePasswordTitle.setBackgroundResource(R.color.orange);
            changePasswordTitle.setTextColor(getResources().getColor(R.color.white));
            changePasswordTitle.setText(R.string.change_pwd_txt);
        }
        // check if current page is Fingerprint, change to current color 
        else if (activity.getCurrentContentFragment() instanceof BankFingerPrintMasterFragment) {

            fingerprintTitle.setBackgroundResource(R.color.orange);
            fingerprintTitle.setTextColor(getResources().getColor(R.color.white));
            fingerprintTitle.setText(R.string.fingerprint_txt);
        }
        // check if current page is Quick view, change to current color 
        else if (activity.getCurrentContentFragment() instanceof QuickViewSettingMasterFragment) {

            quickViewTitle.setBackgroundResource(R.color.orange);
            quickViewTitle.setTextColor(getResources().getColor(R.color.white));
            quickViewTitle.setText(R.string.quick_view_widget_text);
        }
        // check if current page is paperless, change to current color 
        else if (activity.getCurrentContentFragment() instanceof PaperlessMasterFragment) {

            paperlessTitle.setBackgroundResource(R.color.orange);
            paperlessTitle.setTextColor(getResources().getColor(R.color.white));
            paperlessTitle.setText(R.string.paperless_statements);
        }
        // check if current page is push alerts, change to current color 
        else if (activity.getCurrentContentFragment() instanceof BankPushAlertMasterFragment
                || (activity.getCurrentContentFragment() instanceof BankPushAlertDrillDownMasterFragment && BankPushAlertDrillDownMasterFragment.getAlertType() != null &&
                BankPushAlertDrillDownMasterFragment.getAlertType().equalsIgnoreCase("push"))) {
            // For the shared drill-down screen, an alert type of "push", ignoring case, highlights
            // the push row. Any other non-null type highlights text/email, and a null type
            // highlights neither.
            pushAlertsTitle.setBackgroundResource(R.color.orange);
            pushAlertsTitle.setTextColor(getResources().getColor(R.color.white));
            pushAlertsTitle.setText(R.string.push_alerts);

        // check if current page is text/email alerts, change to current color 
        } else if (activity.getCurrentContentFragment() instanceof BankTextEmailAlertMasterFragment
                || (activity.getCurrentContentFragment() instanceof BankPushAlertDrillDownMasterFragment && BankPushAlertDrillDownMasterFragment.getAlertType() != null &&
                !BankPushAlertDrillDownMasterFragment.getAlertType().equalsIgnoreCase("push"))) {
            textEmailTitle.setBackgroundResource(R.color.orange);
            textEmailTitle.setTextColor(getResources().getColor(R.color.white));
            textEmailTitle.setText(R.string.text_email_alerts);
        }

    }

    /**
     * Tracks the tapping of an item that had the new feature 'wink'.
     * @param menuKey
     *          - Menu Key that maps to the appropriate App Message.
     * @param actionValue
     *          - The action value to be tracked based on where the item was tapped from.
     */
    public void trackAppMessageTap(String menuKey, String actionValue) {

        // Unlike applyMenuBadge, there is no empty-map check here. A lookup in an empty map
        // returns null, and then nothing is sent.
        Map<String, AppMessage> messageMap =  BankUser
                .instance().getAppMessageList();


        AppMessage levelOneMsg = messageMap.get(menuKey);

        //Only send tracking when the app msg exists, is a menu message and has not been viewed.
        if (levelOneMsg != null && !levelOneMsg.isLevelMsgViewed() && levelOneMsg.isMenu()) {
            Log.d("App message:::", levelOneMsg.getKey().toString() + " --> " + menuKey
                    + " - " + actionValue + " Level 1 Message TAP tracking initiated");
            // The action value ("tap" from onClick) is passed through to app message tracking
            // together with the message id.
            BankAppMessageUtils.trackAppMessage(getContext(), levelOneMsg.getId(), levelOneMsg.isMenu(), actionValue);
        }
    }

    /**
     * Padding is applied once the view exists, using the current orientation.
     * onConfigurationChanged applies it again later.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyPadding(getActivity().getResources().getConfiguration());
    }
    
    /**
     * getDimension returns pixels converted from the dimension resource, truncated to int.
     * Landscape uses the left dimension on both sides and portrait uses the right one on both
     * sides. Top and bottom are the same in both orientations.
     */
    private void applyPadding(Configuration configuration){
    	int paddingLeftDp = (int) getResources().getDimension(R.dimen.paddingLeftInDp);
    	int paddingtopDp = (int) getResources().getDimension(R.dimen.paddingTopInDp);
    	int paddingRightDp = (int) getResources().getDimension(R.dimen.paddingRightInDp);
    	int paddingBottomDp = (int) getResources().getDimension(R.dimen.paddingBottomInDp);
    	
    	final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Nothing happens while rootLayout is null.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(rootLayout != null)
            	rootLayout.setPadding(paddingLeftDp, paddingtopDp, paddingLeftDp, paddingBottomDp);
        } else {
        	if(rootLayout != null)
        		rootLayout.setPadding(paddingRightDp, paddingtopDp, paddingRightDp, paddingBottomDp);
        }
    }

    /**
     * Runs when the host activity handles configuration changes itself, and reapplies padding for
     * the new orientation without rebuilding the view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {        
        super.onConfigurationChanged(newConfig);
        applyPadding(newConfig);		
    }

}
