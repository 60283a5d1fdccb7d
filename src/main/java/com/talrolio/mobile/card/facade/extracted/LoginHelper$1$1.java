/*
 * Esign completion listener for the strong-auth success path. It opens TempPasswordActivity from
 * the helper's context, closes the esign activity it was given, and then hides the shared spinner.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Intent;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.temppassword.ui.TempPasswordActivity;

    class LoginHelper$1$1
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            Intent intent = new Intent(parent.helper.context, TempPasswordActivity.class);
            parent.helper.context.startActivity(intent);
            // Esign may report no activity, so only a non-null one is finished; the new screen has
            // already been started either way.
            if(activity != null)
                activity.finish();
            Utils.hideSpinner();
        }

        final LoginHelper$1 parent;

        LoginHelper$1$1(LoginHelper$1 outer)
        {
            parent = outer;
        }
    }
