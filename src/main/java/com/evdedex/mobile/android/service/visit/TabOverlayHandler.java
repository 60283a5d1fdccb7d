package com.evdedex.mobile.android.service.visit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.CircleBadgeCounter;
import com.evdedex.mobile.android.ui.chat.VerticalTabTextView;
import com.evdedex.mobile.android.ui.chat.WebViewFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class handles the settings regarding the tab button.
 */
public class TabOverlayHandler {


    Context context;
    /**
     * badgeLayout stays null unless the app settings enable the badge. Every badge step checks it.
     */
    LinearLayout badgeLayout = null;
    LinearLayout tabLayout;
    VerticalTabTextView tabView;
    RelativeLayout overlayLayout;
    LPMobileDelegateAPI delegateApi;

    /**
     * All view and window-manager work is posted to the main looper, so these methods may be
     * called from any thread. Their effects then run in posting order.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is a one-shot guard; once addOverlayViews has added the views, later calls on a target
     * SDK above 22 do not add them again.
     */
    AtomicBoolean overlayPermissionChecked = new AtomicBoolean(false);
    int targetSdk = Build.VERSION.SDK_INT;
    /**
     * Constructor.
     *
     * @param c The caller's context.
     */
    public TabOverlayHandler(Context c) {
        context = c;
        // delegateApi is read once here and may be null. Every use checks for null first.
        delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
        initViews();
    }

    /**
     * This method initializes the tab views.
     */
    private void initViews() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("Start TabOverlayHandler.init, state:" + StateHandler.getTabState().name());
        }

        //init the tab text view that located on the side of the screen
        tabView = new VerticalTabTextView(context);
        
        //create a linear layout for the tab view
        tabLayout = new LinearLayout(context);
        tabLayout.addView(tabView);
        // Set click listener for the view
        tabLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While a web form is up, an unsubmitted secure form needs confirmation before the
                // chat opens. The negative button has no listener, so cancelling just closes the
                // dialog and leaves the form open.
                if ((StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.SHOW_WEB_VIEW) ||
                        StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.SHOW_WEB_ALERT) { //form pop up visible
                    if (WebViewFragment.isSecureForm && !WebViewFragment.formSubmitted) { //check if we should show AlertDialog
                        // The dialog is built on the foreground activity rather than on the
                        // handler's context. An AlertDialog needs an activity window token.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApplicationLifecycleHandler.foregroundActivity);
                        alertDialog.setMessage(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogMessage"));
                        alertDialog.setTitle(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogTitle"));
                        alertDialog.setPositiveButton(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogClose"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openChat();//user approved to close form
                                    }
                                });
                        alertDialog.setNegativeButton(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogCancel"), null);
                        alertDialog.show();
                    } else { //secure form was submitted, or other form
                        openChat();
                    }
                } else { //form is not visible - start the chat through the chat service of the current activity
                    // If no chat service exists for the current activity, the click is only logged
                    // and nothing opens.
                    ChatService service = ChatServiceFactory.getInstance().getChatService(ApplicationLifecycleHandler.getResumedActivity());
                    if (service != null) {
                        service.startDefaultChatSession();
                    } else {
                        LPMobileLog.error("TabOverlayHandler.initUI - Failed to init the base chat service");
                    }
                }
            }
        });

        overlayLayout = new RelativeLayout(this.context);
        overlayLayout.addView(tabLayout);

        // The overlay starts hidden. Only showTab or slideOnTabButton make it visible.
        overlayLayout.setVisibility(View.INVISIBLE);

        if (VisitService.getAppSettings().isBadgeEnabled()) { //add the badge counter icon to the tab if enabled
            badgeLayout = new LinearLayout(context);
            // The badge layout is a square twice the badge radius on each side, for example 20 by
            // 20 for radius 10.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2 * CircleBadgeCounter.radius, 2 * CircleBadgeCounter.radius);

            CircleBadgeCounter badgeCounterView = new CircleBadgeCounter(context);
            badgeLayout.addView(badgeCounterView, lp);
            badgeLayout.setVisibility(View.INVISIBLE);
        }

        //add tab views and badge views
        addOverlayViews();
    }

    /**
     * This method adds the Tab view and the badge view to the screen in different layout params.
     */
    public void addOverlayViews() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            // If ApplicationInfo is null, targetSdk keeps the device's SDK_INT. Every later window
            // call compares this value with 22, the last API level before overlay windows needed a
            // runtime permission.
            targetSdk = applicationInfo.targetSdkVersion;
        }
        //build the necessary parameters for the overlay window manager
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // Gravity docks the tab at the right edge, centred vertically. The badge window's offsets
        // are measured from this same anchor.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        final WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The badge sits in its own window at the tab's upper edge. With RIGHT gravity, x counts
        // inward from the right edge and a negative y moves up from the vertical centre. For
        // example, tabHeight 40, radius 10 and tabWidth 121 give x = 30 and y = -60, since integer
        // division truncates.
        params2.x = VerticalTabTextView.tabHeight - CircleBadgeCounter.radius;
        params2.y = -VerticalTabTextView.tabWidth / 2;

        mainHandler.post(new Runnable() {
            public void run() {
                // On a target SDK above 22 the views are added only when the tab setting is not
                // NEVER, delegateApi exists, its isOffline() returns true, and
                // overlayPermissionChecked was still false. getAndSet runs only after all earlier
                // tests pass, so it flips on the first successful add and every later call on such
                // a target takes the error branch. On a target of 22 or lower the views are always
                // added.
                if (targetSdk > 22 && (StateHandler.getTabSetting() == StateHandler.TabSetting.NEVER
                        || delegateApi == null || !delegateApi.isOffline() || overlayPermissionChecked.getAndSet(true))) {
                    LPMobileLog.error("Failed to initialized the overlay tab - missing Manifest.permission.SYSTEM_ALERT_WINDOW permission");
                } else {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.addView(overlayLayout, params);
                    if (badgeLayout != null) {
                        wm.addView(badgeLayout, params2);
                    }
                }
            }
        });
    }

    final  void openChat(){
        // The lifecycle and window flags must be set before handleTabVisibility. A shown window
        // with no chat alert visible makes that check take the hide branch.
        StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.IN_CHAT);
        StateHandler.setWindowShown(true);
        StateHandler.setChatAlertVisible(false);
        handleTabVisibility();
        ChatViewManager.showViewForState();
    }

    /**
     * This method controls the visibility of the tab according to the states of the app (visit state,
     * chatting state, online/offline etc.).
     */
    public void handleTabVisibility() {

        // Any one hide condition below wins over showing. Under the IN_SESSION setting the tab is
        // shown only in the listed chat lifecycle states or while in a chat. Losing network
        // connectivity also hides it.
        LPMobileLog.info("*************************************************\n" +
                "getTabSetting = " + StateHandler.getTabSetting().name() + "\n" +
                "getVisitLifeCycle = " + StateHandler.getVisitLifeCycle().name() + "\n" +
                "getChatLifecycle = " + StateHandler.getChatLifeCycle().name() + "\n" +
                "isTabShowing = " + VisitService.getLastAgentAvailable() + "\n" +
                "isInActiveChat = " + StateHandler.isInChat() + "\n" +
                "isOverlayActivityUp = " + StateHandler.isWindowShown() + "\n" +
                "isAppForeground = " + ApplicationLifecycleHandler.isActivityResumed() + "\n" +
                "TabState:" + StateHandler.getTabState().name() + "\n");

        /* a. if a window is showing and no chat alert is visible, hide the tab.
        	aa. if Visit SUSPENDED then hide the tab.
        	b. if app is on background we also will not show the tab */
        if (((StateHandler.isWindowShown()) && !StateHandler.isChatAlertVisible())|| // case a
                (!ApplicationLifecycleHandler.isActivityResumed()) || // case b
                !VisitService.getLastAgentAvailable() || // case agent is not available
                (StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_SUSPENDED) || // case aa
                (StateHandler.getTabSetting() == StateHandler.TabSetting.NEVER) ||
                (StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT) ||
                (StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.CHAT_FAILED) ||
                (StateHandler.getChatLifeCycle() == StateHandler.ChatLifeCycle.TAB_CLICK) || // case tab was clicked
                ((StateHandler.getTabSetting() == StateHandler.TabSetting.IN_SESSION)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.CHAT_CONNECTION_ESTABLISH)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.WAITING_AGENT_ACCEPT)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.POST_CHAT_SURVEY)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.CHAT_END_ALERT)
                        && (StateHandler.getChatLifeCycle() != StateHandler.ChatLifeCycle.OFFLINE_SURVEY)
                        && !StateHandler.isInChat()) || // case we are not in a session and tab setting supports in session only support display
                !NetworkConnectionHandler.getInstance().isOnline()
                ){

            // The slide-off runs only from ON or ANIMATING_OFF. hideTab runs every time, so
            // repeated calls leave the tab hidden and the badge invisible.
            if (StateHandler.getTabState() == StateHandler.TabState.ON || StateHandler.getTabState() == StateHandler.TabState.ANIMATING_OFF) {

                // call to slideOffTabButton in order to hide the tab button
                slideOffTabButton();
            }
            //make sure the tab is hidden
            hideTab();

            LPMobileLog.info("************ hideTab *************");

        } else { // passed all of the above tests, show the the tab.

            // The slide-on runs only from OFF or ANIMATING_ON. showTab and the funnel call run
            // every time this branch is taken, so INVITED is sent again on each visibility check
            // that shows the tab.
            if (StateHandler.getTabState() == StateHandler.TabState.OFF ||
                    StateHandler.getTabState() == StateHandler.TabState.ANIMATING_ON) {
                // call to slideOnTabButton in order to show the tab button
                slideOnTabButton();
            }
            showTab();
            VisitService.sendFunnel(StateHandler.Funnels.INVITED);
            LPMobileLog.info("************ ShowTab *************");
        }
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("exit from handle tab....");
        }
    }

    /**
     * This method makes the tab button invisible on the screen.
     */
    void hideTab() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Start hideTab");
        }


        // The parameters match those used when the view was added, so the update keeps the tab in
        // the same spot.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        if (overlayLayout != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("Set tab visibility to INVISIBLE ");
                    }
                    overlayLayout.setVisibility(View.INVISIBLE);
                    // This is the same condition addOverlayViews uses, without the one-shot flag.
                    // updateViewLayout needs a view already attached to the window manager. The
                    // visibility change above runs either way.
                    if ((targetSdk <= 22 ||  (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER
                            && delegateApi != null && delegateApi.isOffline()))) {
                        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                        wm.updateViewLayout(overlayLayout, params);
                    } else {
                        if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER) {
                            LPMobileLog.error("Failed to hide the overlay tab - missing Manifest.permission.SYSTEM_ALERT_WINDOW permission");
                        }
                    }
                    if (badgeLayout != null) {
                        badgeLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<hideTab> overlay not initialized - didn't hide the tab");
            }
        }
    }

    /**
     * This method shows the tab button according to the logic conditions.
     */
    private void showTab() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - show the tab");
        }
	
		//check if activity is in background
		if (!(ApplicationLifecycleHandler.isActivityResumed())){
			LPMobileLog.error("ApplicationLifecycleHandler - DO not show the tab, application is in the background");
			return;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        if (overlayLayout != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("Set tab visibility to VISIBLE ");
                    }
                    if ((targetSdk <= 22 ||  (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER
                            && delegateApi != null && delegateApi.isOffline()))) {
                        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                        wm.updateViewLayout(overlayLayout, params);
                    } else {
                        if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER) {
                            LPMobileLog.error("Failed to show the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                        }
                    }
                    overlayLayout.setVisibility(View.VISIBLE);
                    if (badgeLayout != null) {
                        // The badge is shown only when there are unread agent messages. A zero
                        // count leaves it as it was; hideTab is what hides it.
                        if (StateHandler.getUnreadAgentMessageCount() > 0) {
                            badgeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            LPMobileLog.error("ApplicationLifecycleHandler - DO not show the tab, tab not initialized");
        }
    }

    /**
     * This method hides the tab button and notifies the delegate.
     */
    private void slideOffTabButton() {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("In slideOffSupportButton button state:" + StateHandler.getTabState().name());
        }


        mainHandler.post(new Runnable() {
            public void run() {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("In slideOffSupportButton.run button state:" + StateHandler.getTabState().name());
                }

                AnimationSet animationSet = new AnimationSet(false);
                TranslateAnimation inAnimation = new TranslateAnimation(0, 0 + tabLayout.getWidth(), 0, 0);
                inAnimation.setDuration(300);

                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);

                // The delegate is called before TabState turns OFF. TabState changes and the view
                // hides at once, with nothing waiting on an animation.
                if (delegateApi != null) {
                    LPMobileLog.info("<Delegate Method> set onHideChatButton");
                    delegateApi.start();
                }
                StateHandler.setTabState(StateHandler.TabState.OFF);
                overlayLayout.setVisibility(View.INVISIBLE);
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("slideOffSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
                }

            }
        });
    }

    /**
     * This method slide on the tab button to show the button to the client view.
     */
    public void slideOnTabButton() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("In slideOnSupportButton.run button state:" + StateHandler.getTabState().name());
                }

                AnimationSet animationSet = new AnimationSet(false);
                // The tab slides in from one tab-width to the right of its resting place over 300
                // ms. For example, a 48 px wide tab starts 48 px right of its final position.
                // Fill-after keeps it at the end position.
                TranslateAnimation inAnimation = new TranslateAnimation(0 + tabLayout.getWidth(), 0, 0, 0);
                inAnimation.setDuration(300);

                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);
                animationSet.addAnimation(inAnimation);

                animationSet.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("SlideOnSupportButton.onAnimationStart TabState:" + StateHandler.getTabState().name());
                        }

                        overlayLayout.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("SlideOnSupportButton.onAnimationRepeat TabState:" + StateHandler.getTabState().name());
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("SlideOnSupportButton.onAnimationEnd TabState:" + StateHandler.getTabState().name());
                        }

                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                });

                tabLayout.startAnimation(animationSet);

                if (delegateApi != null) {
                    LPMobileLog.info("<Delegate Method> set onShowChatButton");
                    delegateApi.stop();
                }

                // TabState becomes ON as soon as the animation starts, not when it ends. A
                // visibility check during the slide therefore sees ON.
                StateHandler.setTabState(StateHandler.TabState.ON);
                overlayLayout.setVisibility(View.VISIBLE);
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("slideONSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
                }
            }
        });
    }

    /**
     *  Removes the tab and badge views from the window.
     */
    public void removeTabViews() {

        mainHandler.post(new Runnable() {
            public void run() {
                if (overlayLayout != null) {
                    // removeViewImmediate detaches synchronously. It uses the same condition that
                    // governed the add. The fields keep their references after removal.
                    if ((targetSdk <= 22 || (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER
                            && delegateApi != null && delegateApi.isOffline()))) {
                        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeViewImmediate(overlayLayout);
                        if (badgeLayout != null) {
                            wm.removeViewImmediate(badgeLayout);
                        }
                    } else {
                        if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER) {
                            LPMobileLog.error("Failed to hide the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the tab text, resets the tab layouts and re-evaluates the tab visibility.
     */
    public  void  updateOverlayLayout(){
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("Start TabService.init, state:" + StateHandler.getTabState().name());
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        final WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params2.x = VerticalTabTextView.tabHeight - CircleBadgeCounter.radius;
        params2.y = -VerticalTabTextView.tabWidth / 2;

        mainHandler.post(new Runnable() {
            public void run() {
                if ((targetSdk <= 22 || (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER
                        && delegateApi != null && delegateApi.isOffline()))) {
                    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                    wm.updateViewLayout(overlayLayout, params);
                    if (badgeLayout != null) {
                        badgeLayout.setVisibility(View.INVISIBLE);
                        wm.updateViewLayout(badgeLayout, params2);
                    }
                } else {
                    if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER) {
                        LPMobileLog.error("Failed to show the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                    }
                }
                // The overlay is hidden before the text reload and resize, so the old size is
                // never shown with the new text. handleTabVisibility then decides whether it
                // reappears.
                overlayLayout.setVisibility(View.INVISIBLE);
                tabView.reloadText();
                // The width comes from tabHeight and the height from tabWidth, matching the badge
                // offsets computed above.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VerticalTabTextView.tabHeight, VerticalTabTextView.tabWidth);
                tabView.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(VerticalTabTextView.tabHeight, VerticalTabTextView.tabWidth);
                tabLayout.setLayoutParams(params1);
                // This runs inside the posted runnable, so anything handleTabVisibility posts runs
                // after this block has finished.
                handleTabVisibility();
            }
        });
    }
}
