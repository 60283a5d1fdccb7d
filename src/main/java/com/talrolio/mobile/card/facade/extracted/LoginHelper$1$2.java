/*
 * Esign completion listener for the strong-auth skipped path. Its steps match the success-path
 * listener: it starts TempPasswordActivity from the helper's context, finishes the returned
 * activity if there is one, and hides the spinner.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Intent;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.temppassword.ui.TempPasswordActivity;

    class LoginHelper$1$2
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            Intent intent = new Intent(parent.helper.context, TempPasswordActivity.class);
            parent.helper.context.startActivity(intent);
            if(activity != null)
                activity.finish();
            Utils.hideSpinner();
        }

        final LoginHelper$1 parent;

        LoginHelper$1$2(LoginHelper$1 outer)
        {
            parent = outer;
        }
    }
