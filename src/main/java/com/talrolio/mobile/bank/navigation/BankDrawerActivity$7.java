/*
 * Transition listener that cleans up when a transition ends. If the tracked current activity is
 * the onboarding activity, it is finished; the reference is then cleared, and the onboarding
 * paperless-skipped flag is reset. Start, cancel, pause and resume do nothing, so a cancelled
 * transition leaves the reference and the flag as they were.
 */
package com.talrolio.mobile.bank.navigation;

import android.transition.Transition;

import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

class BankDrawerActivity$7 implements Transition.TransitionListener {
    final BankDrawerActivity drawerActivity;

    BankDrawerActivity$7(BankDrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        if (this.drawerActivity.currentActivity instanceof OnBoardActivity) {
            this.drawerActivity.currentActivity.finish();
        }
        // The reference is cleared whatever kind of activity it was, so the drawer stops holding
        // it once the transition ends.
        this.drawerActivity.currentActivity = null;
        OnBoardHelper.paperlessSkipped = false;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
