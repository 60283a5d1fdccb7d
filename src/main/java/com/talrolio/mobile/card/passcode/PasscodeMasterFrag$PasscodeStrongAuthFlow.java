package com.talrolio.mobile.card.passcode;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

final class PasscodeMasterFrag$PasscodeStrongAuthFlow extends
StrongAuthDefaultResponseHandler {
    final PasscodeMasterFrag frag;

    private PasscodeBaseFragment fragment;

    public PasscodeMasterFrag$PasscodeStrongAuthFlow(final PasscodeMasterFrag frag,
            final PasscodeBaseFragment pPasscodeFragment) {
        this.frag = frag;
        fragment = pPasscodeFragment;
    }

    @Override
    public void onSuccess(final Object response) {
        Utils.log(PasscodeMasterFrag.logTag,
                "StrongAuth success: about to make fragment visible");
        Utils.hideSpinner();
        // The master fragment is found by its simple class name, so it must have been added with
        // that tag. If it is not found, only the child step is shown.
        final PasscodeMasterFrag pFrag = (PasscodeMasterFrag) frag.activity
                .getSupportFragmentManager().findFragmentByTag(
                        PasscodeMasterFrag.class.getSimpleName());
        // The cast requires the host activity to be a CardDrawerActivity.
        final CardDrawerActivity activity = (CardDrawerActivity) frag.activity;
        if (pFrag != null) {

            // Bring the master fragment back into view on the UI thread
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.makeFragmentVisible(pFrag, false);
                }
            });

        }
        // A null step makes a successful strong auth only restore the master fragment. Setup
        // status is tracked just before the step appears.
        if (fragment != null) {
            frag.trackSetupStatus();
            frag.showChildFragment(fragment);
        }
    }

    /**
     * Every outcome hides the spinner, success included. Failure paths first leave handling to the
     * default response handler.
     */
    @Override
    public void onStrongAuthError(final Object resp) {
        super.onStrongAuthError(resp);
        Utils.hideSpinner();
    }

    @Override
    public void onError(final Object resp) {
        super.onError(resp);
        Utils.hideSpinner();
    }

    @Override
    public void onStrongAuthCancelled(final Object resp) {
        super.onStrongAuthCancelled(resp);
        Utils.hideSpinner();
    }

    @Override
    public void onStrongAuthFailure(final Object resp) {
        super.onStrongAuthFailure(resp);
        Utils.hideSpinner();
    }
}
