/*
 * When an animation ends, makes its view VISIBLE through ViewUtils.setVisible, which ignores a
 * null view; fadeIn attaches it.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnFadeEndListener extends AnimatorListenerAdapter {
    private final View mView;

    ShowOnFadeEndListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewUtils.setVisible(mView);
    }
}
