package com.talrolio.mobile.bank.atm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.talrolio.mobile.bank.R;

/**
 * Listener for the list-show animation. The view becomes VISIBLE (0) at the start so it is drawn
 * while animating, and the button label changes at the end.
 */
class AtmMapFragment$21 extends AnimatorListenerAdapter {
    final AtmMapFragment outerFragment;
    final View view;

    AtmMapFragment$21(final AtmMapFragment fragment, final View view) {
        this.outerFragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_hide_list));
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // The selected marker's info window is closed while the list is shown.
        ATMClusterRendererHelper.toggleSelectedInfoWindow(false);
        this.view.setVisibility(0);
    }
}
