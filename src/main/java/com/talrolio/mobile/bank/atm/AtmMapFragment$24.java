/*
 * Handles the end of an animation that moves a layout away: it records the list as hidden,
 * relabels the toggle button to show it, hides the layout and restores the selected info window.
 */
package com.talrolio.mobile.bank.atm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.talrolio.mobile.bank.R;

class AtmMapFragment$24 extends AnimatorListenerAdapter {
    final AtmMapFragment outerFragment;
    final FrameLayout layout;

    AtmMapFragment$24(final AtmMapFragment fragment, final FrameLayout layout) {
        this.outerFragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(final Animator anim) {
        this.outerFragment.isListHidden = true;
        this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_show_list));
        // 4 is View.INVISIBLE, so the layout still keeps its space.
        this.layout.setVisibility(4);
        ATMClusterRendererHelper.toggleSelectedInfoWindow(true);
    }
}
