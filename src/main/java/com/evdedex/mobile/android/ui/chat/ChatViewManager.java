/*
 * Shows the chat screen that matches the lifecycle state held in StateHandler by swapping
 * fragments and dialogs inside one container of a host activity. The constructor stores the
 * activity and container id in static fields, so an instance must be built before the static
 * showViewForState is called, because each call reads those fields. A call made while the activity
 * is not resumed, with no tab being handled, finishes the activity and asks for an automatic
 * restart instead of touching fragments. Otherwise it removes stale fragments by tag, adds or
 * replaces the fragment for the state, shows dialogs for alert states and then sends a forced tab
 * update. When the fragment manager is missing or the activity is finishing, it asks the chat
 * service to resume the session instead.
 */
package com.evdedex.mobile.android.ui.chat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.survey.MainSurveyFragment;

public class ChatViewManager {

    /**
     * Starts at -1 and is set by the constructor; every add and replace below targets this id, and
     * each new instance overwrites the value left by the previous one.
     */
    private static int containerId = -1;
    /**
     * Shared statically, so the most recently constructed instance decides which activity is
     * finished, reoriented and asked for its fragment manager.
     */
    private static FragmentActivity activity;

    /**
     * The instance itself holds no state; building it only makes the static method usable with
     * this activity and container.
     */
    public ChatViewManager(FragmentActivity parentActivity, int parentContainerId) {

        activity = parentActivity;
        containerId = parentContainerId;
    }

    /**
     * Both return paths give null, so callers get no view back. For SHOW_WEB_VIEW, params are the
     * URL, a boolean string for the secure flag and, when secure, a form session id; for the alert
     * states, params[0] is passed on as the alert's argument.
     */
    public static View showViewForState(String... params) {

        LPMobileLog.log("<ChatViewManager.showViewForState> chat state: " + StateHandler.getChatLifeCycle());

        if (!ApplicationLifecycleHandler.isActivityResumed()) {
            // The handling-tab flag works once: when set, it is cleared here and the view is still
            // built even though the activity is not resumed.
            if (!StateHandler.isHandlingTab()) {
                LPMobileLog.log("<ChatViewManager.showViewForState> Application is on the background - kill the activity and show the view when the app is resume");
                StateHandler.setWindowShown(false);
                // As the log line says, the window is marked as not shown and a restart is
                // requested so the view can be shown again when the app resumes.
                StateHandler.setAutoRestartChatActivity(true);
                activity.finish();
                return null;
            } else {
                StateHandler.setHandlingTab(false);
            }
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (fragmentManager != null && !activity.isFinishing()) {

            // Only an unspecified orientation is widened to full sensor; an orientation that was
            // already requested, such as the one set for a secure form, is left as it is.
            if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }

            // States that are not listed reach the default branch, which only logs.
            switch (StateHandler.getChatLifeCycle()) {
                case LOADING_SCREEN:
                case NOT_IN_CHAT:

                    LoadingScreenFragment loadingFragment = new LoadingScreenFragment();

                    // This uses add, not replace, so anything already in the container stays
                    // underneath it; the tag lets the later states find the loading screen and
                    // remove it.
                    fragmentManager.beginTransaction().add(containerId, loadingFragment, "LoadingScreenFragment").commit();

                    break;

                case PRE_CHAT_SURVEY:
                case POST_CHAT_SURVEY:
                case OFFLINE_SURVEY:

                    //finding loading screen fragment
                    Fragment loadingScreenFragment = fragmentManager.findFragmentByTag("LoadingScreenFragment");

                    //removing old loading screen fragment if needed
                    if (loadingScreenFragment != null) {
                        // Each removal is committed as its own transaction, queued before the
                        // replace that puts the new fragment in the container.
                        fragmentManager.beginTransaction().remove(loadingScreenFragment).commit();

                        if (LPMobileLog.isDebugEnabled() ) {
                            LPMobileLog.debug("<ChatViewManager.showViewForState>loadingFragment, Remove old instance");
                        }
                    }

                    Fragment mainSurveyFragment = fragmentManager.findFragmentByTag("SurveyFragment");

                    //removing old survey fragment if needed
                    if (mainSurveyFragment != null) {
                        fragmentManager.beginTransaction().remove(mainSurveyFragment).commit();
                        if (LPMobileLog.isDebugEnabled() ) {
                            LPMobileLog.debug("<ChatViewManager.showViewForState>MainSurveyFragment, Remove old instance");
                        }
                    }

                    // A fresh survey fragment is made on every survey state, so moving from
                    // pre-chat to post-chat survey rebuilds the screen rather than reusing the old
                    // one.
                    mainSurveyFragment = new MainSurveyFragment();

                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("<ChatViewManager.showViewForState>MainSurveyFragment, beginTransaction mainSurveyFragment");
                    }

                    // 4099: fade transition
                    fragmentManager.beginTransaction()
                            .setTransition(4099)
                            .replace(containerId, mainSurveyFragment, "SurveyFragment")
                            .commit();

                    break;

                // All three connection states share one chat window fragment.
                case CHAT_CONNECTION_ESTABLISH:
                case WAITING_AGENT_ACCEPT:
                case IN_CHAT:

                    //finding current fragments, in case of lifecycle change we need to release the current fragment
                    loadingScreenFragment = fragmentManager.findFragmentByTag("LoadingScreenFragment");

                    //removing old loading screen fragment if needed
                    if (loadingScreenFragment != null) {
                        fragmentManager.beginTransaction().remove(loadingScreenFragment).commit();

                        if (LPMobileLog.isDebugEnabled() ) {
                            LPMobileLog.debug("<ChatViewManager.showViewForState>loadingFragment, Remove old instance");
                        }
                    }

                    //finding web view fragment
                    Fragment webViewFragment = fragmentManager.findFragmentByTag("ChatWebViewFragment");

                    //removing old web view fragment if needed
                    if (webViewFragment != null) {
                        fragmentManager.beginTransaction().remove(webViewFragment).commit();

                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("<ChatViewManager.showViewForState>webViewFragment, Remove old instance");
                        }
                    }

                   //Find chat frame layout and show chat frame layout
                    Fragment chatMainFragment = fragmentManager.findFragmentByTag("ChatMainWindowFragment");
                    // An existing chat window is kept as it is, so going from WAITING_AGENT_ACCEPT
                    // to IN_CHAT does not recreate it; only when none exists is an open alert
                    // dismissed and a new window put in the container.
                    if (chatMainFragment == null) {
                        DialogFragment showAlertDialog = (DialogFragment) fragmentManager.findFragmentByTag("ChatAlertDialog");

                        if (null != showAlertDialog) {
                            showAlertDialog.dismiss();
                        }

                        chatMainFragment = new ChatMainFragment();

                        fragmentManager.beginTransaction()
                                .setTransition(4099)
                                .replace(containerId, chatMainFragment, "ChatMainWindowFragment")
                                .commit();
                    }

                    break;
                case SHOW_WEB_VIEW:

                    //finding current web view fragment
                    webViewFragment = fragmentManager.findFragmentByTag("ChatWebViewFragment");

                    //if there is no web fragment currently displaying, create new one!
                    if (webViewFragment == null) {
                        webViewFragment = new WebViewFragment();
                        // With no params, the web view fragment is created without arguments.
                        if (params.length > 0) {
                            Bundle webViewArguments = new Bundle();
                            webViewArguments.putString("load_url", params[0]);
                            // Boolean.parseBoolean is true only for "true" in any letter case, so
                            // params {url, "TRUE", id} stores is_secure_form true together with
                            // form_session_id id, while {url, "yes"} stores false and no session
                            // id.
                            webViewArguments.putBoolean("is_secure_form", Boolean.parseBoolean(params[1]));
                            if (Boolean.parseBoolean(params[1])) {
                                // A secure form also sets the requested orientation from
                                // ServiceHelper.getScreenOrientation before the fragment is shown.
                                activity.setRequestedOrientation(ServiceHelper.getScreenOrientation(activity));
                                webViewArguments.putString("form_session_id", params[2]);
                            }
                            webViewFragment.setArguments(webViewArguments);
                        }

                        fragmentManager.beginTransaction()
                                .setTransition(4099)
                                .replace(containerId, webViewFragment, "ChatWebViewFragment")
                                .commit();
                    }

                    break;
                // The plus menu and photo alert states do nothing when a plus menu is already
                // open.
                case SHOW_PLUS_MENU:
                case SHOW_PHOTO_ALERT: {
                    //finding current plus menu fragment
                    Fragment plusMenuFragment = fragmentManager.findFragmentByTag("PlusMenuFragment");

                    // there is no currently plus menu opened
                    if (plusMenuFragment == null) {

                        // check if there is currently the chat fragment, or we need to open it
                        chatMainFragment = fragmentManager.findFragmentByTag("ChatMainWindowFragment");

                        // no chat fragment currently opened
                        if (chatMainFragment == null) {

                            if (LPMobileLog.isDebugEnabled()) {
                                LPMobileLog.debug("There is no chat window in the background - load the chat window");
                            }

                            //Set state in order to create the chat fragment, and call again to the same method after.
                            StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);

                            // The recursive call runs with the state now IN_CHAT and no params, so
                            // it only builds the chat window and sends its own tab update; the
                            // plus menu is not opened in this pass.
                            showViewForState();
                        }

                        //otherwise, the chat window is currently opened and we only need to open the tab menu
                        else {

                            // The plus menu is shown as a dialog under its tag, which lets the
                            // alert states find and dismiss it.
                            plusMenuFragment = new PlusMenuFragment();

                            ((PlusMenuFragment) plusMenuFragment).show(fragmentManager, "PlusMenuFragment");
                        }
                    }
                    break;
                }

                case CHAT_ENDED: {
                    StateHandler.setWindowShown(false);
                    StateHandler.setAutoRestartChatActivity(false);
                    // Auto-restart is turned off before finishing, unlike the background case, so
                    // the ended chat is not reopened when the app resumes.
                    activity.finish();

                    break;
                }

                case SHOW_CHAT_FAILED_ALERT:
                case NETWORK_DISCONNECTED:
                case CHAT_END_ALERT:
                case SHOW_EMAIL_ALERT:
                case SHOW_PHONE_ALERT:
                case SHOW_WEB_ALERT: {
                    // Any open alert and the plus menu are dismissed first, so only the new alert
                    // dialog is left on top of the chat.
                    DialogFragment showAlertDialog = (DialogFragment) fragmentManager.findFragmentByTag("ChatAlertDialog");

                    if (null != showAlertDialog) {
                        showAlertDialog.dismiss();
                    }

                    PlusMenuFragment plusMenuFragment = (PlusMenuFragment) fragmentManager.findFragmentByTag("PlusMenuFragment");

                    if (null != plusMenuFragment) {
                        plusMenuFragment.dismiss();
                    }
                    // The window counts as shown while an alert is displayed.
                    StateHandler.setWindowShown(true);
                    showAlertDialog = new ChatAlertFragment();
                    // Only params[0] is passed, under the key "param"; with no params, the alert
                    // gets no arguments.
                    if (params.length > 0) {
                        Bundle alertParams = new Bundle();
                        alertParams.putString("param", params[0]);
                        showAlertDialog.setArguments(alertParams);
                    }

                    showAlertDialog.show(fragmentManager, "ChatAlertDialog");
                    break;
                }

                default:
                    LPMobileLog.log("<ChatViewManager> Un handle state: " + StateHandler.getChatLifeCycle());
                    break;
            }

            // Runs after every handled state, including CHAT_ENDED and the default branch, but not
            // after the background early return or in the else branch below.
            VisitService.sendForcedTabUpdate();
        } else {
            //No usable fragment manager: try to resume the chat session unless the chat has ended
            if (StateHandler.getChatLifeCycle() != ChatLifeCycle.CHAT_ENDED) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<ChatViewManager>Try to resume chat - Fragment manager is not initialized, Failed to show the view for state: " + StateHandler.getChatLifeCycle());
                }

                // The chat service is looked up for the created activity held by
                // ApplicationLifecycleHandler, not for the static activity field; nothing is
                // resumed when the factory returns null.
                ChatService chatService = ChatServiceFactory.getInstance().getChatService(ApplicationLifecycleHandler.getCreatedActivity());

                if (chatService != null) {
                    chatService.resumeChatSession();
                }

            }
        }

        return null;
    }
}
