/*
 * Handles the reply to a push-status request during login, then always launches the prepared
 * intent. On error or success it records two things in the intent and in PushPreferences: whether
 * the push call succeeded and whether push belongs to another user. It then copies the helper's
 * showToggleFlag, starts the intent with fixed launch flags, finishes the context if it is an
 * Activity, and hides the spinner. The intent and preferences come from the caller and are changed
 * here.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.push.PushPreferences;
import com.talrolio.mobile.card.services.push.GetPushData;

    class LoginHelper$12
        implements CardEventListener
    {

        @Override
        public void OnError(Object obj)
        {
            // A failed call is recorded as no push status and no other-user conflict, the same as
            // an unknown result code.
            intent.putExtra("pushGetCallStatus", false);
            preferences.setPushOtherUserStatus(false);
            intent.putExtra("showToggleFlag", helper.showToggleFlag);
            intent.setFlags(0x10008000);
            helper.context.startActivity(intent);
            if(helper.context instanceof Activity)
                ((Activity)helper.context).finish();
            Utils.hideSpinner();
        }

        @Override
        public void onSuccess(Object obj)
        {
            GetPushData getpushdata = (GetPushData)obj;
            Utils.log(helper.LOG_TAG, (new StringBuilder()).append("---Push status -- ").append(getpushdata != null ? getpushdata.resultCode : null).toString());
            // Local alert history is set up before the result code is checked, and this happens
            // even when the reply is null.
            helper.setupLocalAlertHistory(getpushdata);
            // A null reply or a null code leaves the push extras unset, but the intent is still
            // started below.
            if(getpushdata != null && getpushdata.resultCode != null)
            {
                // Result code F (case ignored) tries to register push. Any exception there is only
                // printed, so navigation still goes ahead.
                if(getpushdata.resultCode.equalsIgnoreCase("F"))
                {
                    try
                    {
                        helper.registerPush();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    intent.putExtra("pushGetCallStatus", true);
                    preferences.setPushOtherUserStatus(false);
                } else
                if(getpushdata.resultCode.equalsIgnoreCase("o"))
                {
                    // Result code o (case ignored) passes the localized E_Push_Other_Account
                    // message in the intent and stores the other-user status as true.
                    String s = helper.context.getString(R.string.E_Push_Other_Account);
                    intent.putExtra("pushErroMsg", s);
                    intent.putExtra("pushGetCallStatus", false);
                    preferences.setPushOtherUserStatus(true);
                } else
                {
                    // Any other code is handled like a failed call.
                    intent.putExtra("pushGetCallStatus", false);
                    preferences.setPushOtherUserStatus(false);
                }
            }
            intent.putExtra("showToggleFlag", helper.showToggleFlag);
            intent.setFlags(0x10008000);
            helper.context.startActivity(intent);
            // Only an Activity can be finished; for a plain Context the new screen is simply
            // started on top.
            if(helper.context instanceof Activity)
                ((Activity)helper.context).finish();
            Utils.hideSpinner();
        }

        final LoginHelper helper;
        final Intent intent;
        final PushPreferences preferences;

        LoginHelper$12(LoginHelper loginhelper, Intent intent, PushPreferences pushpreferences)
        {
            helper = loginhelper;
            this.intent = intent;
            preferences = pushpreferences;
        }
    }
