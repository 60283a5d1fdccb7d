/*
 * When an animation ends, sets its view VISIBLE; crossFade attaches it to the incoming view so
 * that view stays shown.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewShowOnEndListener extends AnimatorListenerAdapter {
    private final View mView;

    ViewShowOnEndListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mView.setVisibility(View.VISIBLE);
    }
}
