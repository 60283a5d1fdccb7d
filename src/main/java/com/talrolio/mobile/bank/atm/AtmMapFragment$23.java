package com.talrolio.mobile.bank.atm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.talrolio.mobile.bank.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Marker;

/**
 * List-hide listener that also recentres the map on the selected marker once the list is hidden.
 */
class AtmMapFragment$23 extends AnimatorListenerAdapter {
    final AtmMapFragment outerFragment;
    final FrameLayout layout;

    AtmMapFragment$23(final AtmMapFragment fragment, final FrameLayout layout) {
        this.outerFragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(final Animator anim) {
        // All state changes wait for the end of the animation. INVISIBLE (4) keeps the layout's
        // space, unlike GONE.
        this.outerFragment.isListHidden = true;
        this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_show_list));
        this.layout.setVisibility(4);
        final Marker marker = ATMClusterRendererHelper.toggleSelectedInfoWindow(true);
        // When no marker comes back, the camera is left where it is.
        if (marker != null) {
            this.outerFragment.mapWrapper.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }
}
