/*
 * Handles an animation that brings a view on screen: at start it hides the selected info window
 * and shows the view, and at end it relabels the toggle button to hide the list.
 */
package com.talrolio.mobile.bank.atm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.talrolio.mobile.bank.R;

class AtmMapFragment$22 extends AnimatorListenerAdapter {
    final AtmMapFragment outerFragment;
    final View view;

    AtmMapFragment$22(final AtmMapFragment fragment, final View view) {
        this.outerFragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_hide_list));
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        ATMClusterRendererHelper.toggleSelectedInfoWindow(false);
        // 0 is View.VISIBLE, set at start so the view is seen while it animates.
        this.view.setVisibility(0);
    }
}
