package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * This class acts as a helper class for chat activity,
 * in order to show modal alerts with ability to rotate
 * the screen.
 *
 */
public class ChatAlertFragment extends DialogFragment {

    /**
     * Key under which chatState is saved and read back, so a rotated dialog shows the same alert
     * type instead of whatever the global lifecycle holds by then.
     */
    private final String stateKey = "dialog_state_name";
    StateHandler.ChatLifeCycle chatState = null; // Initialize chat state as no state in chat
    String linkTarget = "";      // phone number, email or url for link alert

    /**
     * Default constructor
     */
    public ChatAlertFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the chat status from state key saved while screen rotate
        if (savedInstanceState != null) {
            // A saved state takes priority over StateHandler's current lifecycle, which may have
            // changed while the activity was being recreated.
            chatState = (StateHandler.ChatLifeCycle) savedInstanceState.getSerializable(stateKey);
        }

        // Get the phone number or mail, for the link alert case
        if (this.getArguments() != null) {
            linkTarget = this.getArguments().getString("param");
            // The link target is persisted so that a recreated dialog with no arguments can still
            // read it back below.
            ServicesSharedPreferences.setChatAlertParam(getActivity(), linkTarget);
        }

        // Get the chat lifecycle to determine what alert to show
        if (chatState==null) {
            chatState = StateHandler.getChatLifeCycle();
        }
        // A null or empty argument falls back to the persisted value.
        if (TextUtils.isEmpty(linkTarget)) {
            linkTarget = ServicesSharedPreferences.getChatAlertParam(getActivity());
        }

        LPMobileLog.log("<ChatAlertFragment.onCreateDialog> Start alert dialog for chat state: "+chatState);

        // Define that the window shown is of some modal using the static chat life cycle class
        StateHandler.setWindowShown(true);

        Dialog dialog = null;
        switch (chatState) {
            case CHAT_END_ALERT:
            case CHAT_ENDED:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle agent end chat when chat on the background");
                dialog = showAlertDialog(LocalizedStringsHandler.getLocalizedString("ChatAlertView.SessionEndedAlertTitleStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.SessionEndedAlertBodyStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.DismissAlertButtonStr"));
                break;

            case NETWORK_DISCONNECTED:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle network disconnection when chat on the background");
                dialog = showAlertDialog(LocalizedStringsHandler.getLocalizedString("ChatAlertView.NetworkDisconnectAlertTitleStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.NetworkDisconnectAlertBodyStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.DismissAlertButtonStr"));
                break;

            case SHOW_EMAIL_ALERT:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle phone number link click in the chat");
                String sendMailMessage = LocalizedStringsHandler.getLocalizedString("ChatAlertView.LinkAlertEmail");
                // replace %@ in the message with the desired url to go
                if (!ServiceHelper.isBlank(sendMailMessage)) {
                    String withoutProtocol = linkTarget.substring("mailto:".length());
                    sendMailMessage = sendMailMessage.replace("%@", withoutProtocol);
                }
                dialog = showAlertDialog("", sendMailMessage,
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertGo"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertCancel"));
                break;

            case SHOW_PHONE_ALERT:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle phone number link click in the chat");
                String callPhoneMessage = LocalizedStringsHandler.getLocalizedString("ChatAlertView.LinkAlertPhone");
                // replace %@ in the message with the desired url to go
                if (!ServiceHelper.isBlank(callPhoneMessage)) {
                    // The prefix is cut by length, so linkTarget must begin with "tel:"; for
                    // example "tel:5551234" is shown as "5551234".
                    String withoutProtocol = linkTarget.substring("tel:".length());
                    callPhoneMessage = callPhoneMessage.replace("%@", withoutProtocol);
                }
                dialog = showAlertDialog("", callPhoneMessage,
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertGoPhone"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertCancelPhone"));
                break;

            case SHOW_WEB_ALERT:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle open in browser menu alert");
                String openBrowserMessage = LocalizedStringsHandler.getLocalizedString("ChatAlertView.LinkAlert");
                // replace %@ in the message with the desired url to go
                if (!ServiceHelper.isBlank(openBrowserMessage)) {
                    String url = linkTarget;
                    // Only the displayed text is shortened; a 30-character URL shows its first 20
                    // characters plus "..." (23 in all), while linkTarget stays whole for the
                    // intent.
                    if (url.length()>20) {
                        url = url.substring(0, 20) + "...";
                    }
                    openBrowserMessage = openBrowserMessage.replace("%@", url);
                }
                dialog = showAlertDialog("", openBrowserMessage,
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertGo"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.AlertCancel"));
                break;

            case SHOW_CHAT_FAILED_ALERT:
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle chat connection failed when chat on the background");
                dialog = showAlertDialog(LocalizedStringsHandler.getLocalizedString("ChatAlertView.ChatErrorAlertTitleStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.ChatStartFailedAlertBodyStr"),
                        LocalizedStringsHandler.getLocalizedString("ChatAlertView.DismissAlertButtonStr"));
                break;

            default:
                LPMobileLog.log("<START CHAT ALERT DIALOG> Failed to handle chat status in the chat main activity - status: "+chatState);
                handleAlertClose();
                // In this branch dialog stays null, so no dismiss listener is attached and null is
                // returned; setShowsDialog(false) keeps the fragment from trying to show it.
                setShowsDialog(false); // don't show the dialog after rotating the screen in this case
        }

        if (dialog!=null) {
            // Dismissal by any route also runs handleAlertClose, in addition to any button or
            // cancel handler.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handleAlertClose();
                }
            });
        }

        return dialog;
    }

    /**
     * Create Alert building the actual Alert object.
     *
     * @param errorTitle    Title
     * @param errorMsg      Message
     * @param okStr         OK button
     */
    private Dialog showAlertDialog(String errorTitle, String errorMsg, String okStr) {
        return createAlertDialog(errorTitle, errorMsg, okStr, null);
    }

    private Dialog showAlertDialog(String errorTitle, String errorMsg, String okStr, String cancelStr) {
        return createAlertDialog(errorTitle, errorMsg, okStr, cancelStr);
    }

    /**
     * Create Modal Alert Dialog
     *
     * @param errorTitle    Title
     * @param errorMsg      Message
     * @param okStr         Positive Button
     * @param cancelStr     Negative Button
     */
    private Dialog createAlertDialog(String errorTitle, String errorMsg, String okStr, String cancelStr) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
        dlgAlert.setTitle(errorTitle);
        dlgAlert.setMessage(errorMsg);
        // A blank cancel text means a one-button informational alert; otherwise this is a
        // two-button link alert whose positive button opens linkTarget.
        if (ServiceHelper.isBlank(cancelStr)) {
            dlgAlert.setNeutralButton(okStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleAlertClose();
                }
            });
        } else {
            dlgAlert.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    // The action follows the scheme: mailto opens a view intent, tel opens the
                    // dialer without placing the call, anything else opens a view intent.
                    if (linkTarget.startsWith("mailto:")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                    } else if (linkTarget.startsWith("tel:")) {
                        intent = new Intent(Intent.ACTION_DIAL);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("www.google.com"));
                    }
                    // setData replaces any data passed to the constructor, so the intent always
                    // targets linkTarget.
                    intent.setData(Uri.parse(linkTarget));
                    getActivity().startActivity(intent);
                    // Close alert and chat activity, and back to chat in chat tab
                    StateHandler.setWindowShown(false);        // Indicate the window is no longer shown
                    // The host activity is closed once the external app is launched, and the
                    // lifecycle returns to IN_CHAT.
                    getActivity().finish();                         // Close the hosting activity
                    StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.IN_CHAT);  // reset to state IN CHAT
                }
            });
            dlgAlert.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // if open web page was triggered, move back to web tab
                    if (chatState== StateHandler.ChatLifeCycle.SHOW_WEB_ALERT) {
                        StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
                    }
                }
            });
            // Link alerts other than the web alert keep the chat state as in chat
            if (chatState!= StateHandler.ChatLifeCycle.SHOW_WEB_ALERT) {
                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.IN_CHAT);
            }
        }
        // Handle cancel dialog option when back key is hit
        dlgAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.IN_CHAT);
                handleAlertClose();
            }
        });
        return dlgAlert.create();
    }

    /**
     * Handle the case when the alert is closed.
     */
    final void handleAlertClose() {
        LPMobileLog.log("<ChatAlertFragment.onAlertClose> dismiss the alert for type: "+chatState);
        final ChatManager cm = ChatServiceFactory.getInstance().getChatService((Activity) null).getChatManager();

        // In case of SHOW_WEB_ALERT, remain in chat, just move  back to web view
        if (chatState== StateHandler.ChatLifeCycle.SHOW_WEB_ALERT) {
            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
        } else {
            // In case of CHAT_END_ALERT, show the post chat survey when one is available
            if (chatState== StateHandler.ChatLifeCycle.CHAT_END_ALERT) {
                // The survey is shown only when it is enabled, a survey exists and the chat has at
                // least one entry; the early return keeps the activity open for it.
                if (cm.isShowPostChatSurvey() && cm.getSurvey()!=null && cm.getEntries().size()>0) {
                    if (LPMobileLog.isDebugEnabled())
                        LPMobileLog.debug("<ChatAlertFragment.onAlertClose> show post chat survey after dismiss the alert type: "+chatState);

                    cm.showPostChatSurvey((LPMobileEndChatCallback) null); // Display Post Chat Survey
                    return; // the activity is kept open for the survey
                } else {
                    if (LPMobileLog.isDebugEnabled())
                        LPMobileLog.debug("<ChatAlertFragment.onAlertClose> End the chat service after dismiss the alert type: "+chatState);
                    cm.resetChat();
                }
            }
            // In case network failed while loading chat, send chat manager force end code
            else if (chatState == StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT) {
                cm.endChatSession(StateHandler.ChatLifeCycle.CHAT_FAILED);
            }
            // If the visit is suspended, log it
            else if (StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_SUSPENDED){
                LPMobileLog.log("Ending chat and visit in suspended state - hide tab and make sure the visit is still alive");
            }

            // Finally, close the activity
            if (LPMobileLog.isDebugEnabled())
                LPMobileLog.debug("<ChatAlertFragment.onAlertClose> kill the activity after dismiss the alert type: "+chatState);
            // Every non-web close except the survey path ends here: auto restart is disabled, the
            // window flag is cleared and the host activity is finished.
            StateHandler.setAutoRestartChatActivity(false);        // Disable auto restart when chat end or closed
            StateHandler.setWindowShown(false);        // Indicate the window is no longer shown
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (LPMobileLog.isDebugEnabled())
            LPMobileLog.debug("<ChatAlertFragment.onCancel> Cancel alert dialog for chat state: "+chatState);
        handleAlertClose();
    }

    @Override
    public void onDestroyView() {
        if (LPMobileLog.isDebugEnabled())
            LPMobileLog.debug("<ChatAlertFragment.onDestroyView> Destroy alert dialog for chat state: "+chatState);
        // For a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the recreated fragment rebuilds the same alert type.
        outState.putSerializable(stateKey, chatState);
    }
}
