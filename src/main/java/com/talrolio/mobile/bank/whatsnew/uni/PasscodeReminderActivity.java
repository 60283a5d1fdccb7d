package com.talrolio.mobile.bank.whatsnew.uni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.DynamicImageLoaderUtils;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.auth.KeepAlive;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader2;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Reminder screen offering the user to enroll in passcode.
 */
public class PasscodeReminderActivity extends DiscoverBaseActivity implements AlertDialogParent {
    private TextView noThanksText;
    private ImageView reminderImage;
    private ImageLoader2 imageLoader;
    private boolean sessionExpired = false;
    

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rest of onCreate runs only when no redirect to login happened. Otherwise no layout
        // is set and no view or listener is bound.
        if(!Utils.redirectToLoginIfNeeded(this)) {
            DiscoverActivityManager.setActiveActivity(this);
            // Recording the time here makes the first touch's timeout check count from when this
            // screen opened.
            Globals.setLastActivityTime(Calendar.getInstance().getTimeInMillis());

            BankTrackingHelper.trackPageById(R.string.bank_analytics_passcode_reminder);
            setContentView(R.layout.bank_reminder_layout);

            noThanksText = (TextView) findViewById(R.id.reminder_secondary2);
            noThanksText.setOnClickListener(createRemindLaterListener());

            final Button enrollButton = (Button) findViewById(R.id.reminder_primary);
            final TextView enrollLater = (TextView) findViewById(R.id.reminder_secondary1);

            enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_reminder_enroll_btn));
                    TrackingHelper.trackClickEvent(null, data);
                    
                    // Resets the stored login count to 1 before leaving.
                    WhatsNewReminderPreferences.getInstance(DiscoverActivityManager.getActiveActivity()).setUserLoginCount(1);

                    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
                    final Intent startPasscode = new Intent(currentActivity, BankDrawerActivity.class);
                    // The deep link value is stored before startActivity, so it is already in
                    // place when the drawer activity starts.
                    BankUser.instance().setDeepLinkValue(currentActivity.getResources().getString(R.string.deeplink_value_passcode));
                    currentActivity.startActivity(startPasscode);
                    // Finishing removes the reminder from the back stack, so back from the drawer
                    // does not return here.
                    currentActivity.finish();
                }
            });

            enrollLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_reminder_no_thanks_btn));
                    TrackingHelper.trackClickEvent(null, data);
                    
                    final WhatsNewReminderPreferences reminderPreferences = WhatsNewReminderPreferences.getInstance(DiscoverActivityManager.getActiveActivity());
                    // A stored time of 0 means "no thanks" was never chosen. The first tap stores
                    // the current time, and any later tap sets the second-time flag, which stops
                    // shouldShowReminder from ever returning true again.
                    if(reminderPreferences.getNoThanksTime() == 0L) {
                        reminderPreferences.setNoThanksTime();
                    } else {
                        reminderPreferences.setSecondNoThanksClicked();
                    }
                    // Leaves through onBackPressed, so this uses the same delayed home navigation
                    // as the back key.
                    onBackPressed();

                }
            });

            // Tablet and phone layouts use different view ids for the reminder image.
            if(Utils.isTablet(this)) {
                reminderImage = (ImageView) findViewById(R.id.passcode_reminder_image);
            }
            else{
                reminderImage = (ImageView) findViewById(R.id.reminder_image);
            }
            updateReminderImage();

            CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
        }
    }
    
    /**
     * Loads the reminder image for the current orientation. Any orientation other than portrait or
     * landscape leaves the value null when the URL is built. An empty URL skips loading entirely.
     */
    public void updateReminderImage() {
        final Configuration configuration = this.getResources().getConfiguration();

        	String orientation = null;
            switch(configuration.orientation) { 
                case Configuration.ORIENTATION_PORTRAIT:
                    orientation = "port";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientation = "land";
                    break;
            }
            final String url = DynamicImageLoaderUtils.buildImageUrl(this, DynamicImageLoaderUtils.reminderImageResponse, orientation);
            // Created once and reused, so configuration changes do not make a new loader each
            // time.
            if(imageLoader == null) {
                imageLoader = new ImageLoader2(this);
                imageLoader.setPlaceholder(R.drawable.card_passcode_prelogin);
            }
            if(!url.isEmpty()) {
                imageLoader.loadImage(url, reminderImage);
            }
            // Before the first layout pass, as in onCreate, getHeight() is 0. Pinning the minimum
            // height only has an effect on later calls.
            reminderImage.setMinimumHeight(reminderImage.getHeight());
        }

	
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The image is reloaded so it matches the new orientation.
    	updateReminderImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DiscoverActivityManager.setActiveActivity(this);
        
        /* The above line updates the activity which is currently in focus. */
        BankConductor.passcodeReminderShown = true;
    }

    /**
     * Shows a progress dialog and leaves this screen after a short delay.
     */
    @Override
    public void onBackPressed() {
        // Once the session has expired, back does nothing, because a logout is already under way.
        if(!sessionExpired) {
            startProgressDialog(false);
            final Handler handler = new Handler();
            // The Handler is created on the UI thread, so this runs there after 1000 ms: home
            // navigation first, then the dialog is closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BankConductor.navigateToHomePage();
                    closeDialog();
                }
            }, 1000);
        }
    }
    
    /**
     * Helper method that sees if session is timed out
     * @param createdTime - Time of the last recorded user activity
     * @param thisTime - Current time
     * @return true if the difference exceeds the threshold, false otherwise
     * */
    private boolean isSessionTimedOut(final long createdTime, final long thisTime) {
        // The threshold is 600 s, which is 10 minutes. For example, a gap of 600500 ms is 600.5 s
        // and expires. A createdTime of 0 means no activity was recorded, and it never expires.
        final float diffInSeconds = (thisTime - createdTime) / 1000.0f;
        if(createdTime != 0 && diffInSeconds > 600.0) {
            // Set before logging out, so onBackPressed ignores later presses.
            sessionExpired = true;
            BankLogoutUtils.logoutFromApp(this,
                    "sessionlogout");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Determine if a session timed out and needs to be handled.
     */
    private void checkSessionTimeout() {
        final Calendar calendar = Calendar.getInstance();
        final long createdTime = Globals.getLastActivityTime();
        final long thisTime = calendar.getTimeInMillis();
        // The session is refreshed only when it is still valid. The last activity time is updated
        // in both cases.
        if(!isSessionTimedOut(createdTime, thisTime)){
            KeepAlive.refreshSession(); 
        }
        Globals.setLastActivityTime(thisTime);

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        super.dispatchTouchEvent(event);
        // Checked once per gesture, on ACTION_DOWN only, after the views have received the event.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            checkSessionTimeout();
        }
        return false;
    }

    @Override
    public AlertDialog getDialog() {
        return DiscoverModalManager.getActiveModal();
    }

    @Override
    public void setDialog(final AlertDialog dialog) {
        DiscoverModalManager.setActiveModal(dialog);
    }

    @Override
    public void startProgressDialog(final boolean cancelable) {
        if (DiscoverModalManager.hasActiveModal()) {
            if (Log.isLoggable("PasscodeReminder", Log.WARN)) {
                Log.w("PasscodeReminder", "Activity does not have a dialog associated with it!");
            }
        }
    }

    @Override
    public void onCancelProgressDialog() {
        BankNetworkServiceCallManager.getInstance().cancelServiceCall();
    }

    @Override
    public void closeDialog() {
        // Cleared only when a modal exists and is showing. Any other state just logs a warning.
        if (DiscoverModalManager.hasActiveModal() && DiscoverModalManager.isDialogShowing()) {
            DiscoverModalManager.clearActiveModal();
        } else {
            if (Log.isLoggable("PasscodeReminder", Log.WARN)) {
                Log.w("PasscodeReminder", "Activity does not have a dialog associated with it!");
            }

        }
    }

    /**
     * "Remind me later" resets the login count to 1 and opens the drawer. It leaves the "no
     * thanks" state untouched, so the reminder can still appear later.
     */
    private View.OnClickListener createRemindLaterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.put(AnalyticsPage.LINK_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_reminder_remind_me_later_btn));
                TrackingHelper.trackClickEvent(null, data);
                WhatsNewReminderPreferences preference = WhatsNewReminderPreferences.getInstance(DiscoverActivityManager.getActiveActivity());
                preference.setUserLoginCount(1);
                Intent currentActivityIntent = new Intent(DiscoverActivityManager.getActiveActivity(), BankDrawerActivity.class);
                DiscoverActivityManager.getActiveActivity().startActivity(currentActivityIntent);
                DiscoverActivityManager.getActiveActivity().finish();
            }
        };
    }

}
