/*
 * When an animation ends, sets its view to GONE so it leaves layout; crossFade attaches it to the
 * outgoing view.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideOnEndListener extends AnimatorListenerAdapter {
    private final View mView;

    ViewHideOnEndListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mView.setVisibility(View.GONE);
    }
}
