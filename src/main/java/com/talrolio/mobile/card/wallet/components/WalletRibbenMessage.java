package com.talrolio.mobile.card.wallet.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrolio.mobile.card.R;

/**
 * Wrapper for a ribbon message view
 */
public class WalletRibbenMessage {

    /**
     * Listens for when the Ribbon View
     * has timed out and should be removed
     * from the view hierarchy.
     */
    public interface TimeOutListener {
        public void onTimeout();
    }

    TimeOutListener timeOutListener;
    View view;

    /**
     * Hides the view, after the slide-out when it runs. The slide-out and timeout callback run only if a listener is set
     * and the screen is still showing: either the static fragment is visible with its menu
     * visible, or there is no fragment and the activity is not finishing. Otherwise onTimeout is
     * never called.
     */
    static class RibbonHider implements Runnable {
        WalletRibbenMessage ribbon;
        @Override
        public void run() {
            if(ribbon.getTimeOutListener()!= null && (( fragment != null
            		&&fragment.isVisible() && fragment.isMenuVisible()) 
            		|| (fragment == null && ribbon.context != null && !((Activity)ribbon.context).isFinishing())) ){
            	Animation switchIn = AnimationUtils.loadAnimation(
            			fragment != null ? fragment.getActivity() : ribbon.context, R.anim.slide_to_top);
            	switchIn.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The view is hidden and onTimeout fires when the slide animation ends.
						ribbon.getView().setVisibility(View.GONE);
						ribbon.timeOutListener.onTimeout();
					}
				});
            	ribbon.getView().startAnimation(switchIn);
            } else {
            	ribbon.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the ribbon message view
     */
    public View getView() {
        return view;
    }

    /**
     * Returns the time out listener object
     */
    public TimeOutListener getTimeOutListener() {
        return timeOutListener;
    }

    /**
     * Compound Drawable used to fix the vertical position of the message.
     */
    public static class GravityCompoundDrawable extends Drawable {

        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {

            final int verticalCenter = canvas.getHeight() / 2;

            // Shift up by half the canvas height, then back down by the drawable's height
            canvas.save();
            // Example: canvas height 100 and drawable height 24 give translate(0, -50 + 24) = -26.
            canvas.translate(0, -verticalCenter + getIntrinsicHeight());
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getOpacity() {
            // setAlpha and setColorFilter below ignore their input, so the wrapped drawable keeps
            // its own alpha and filter.
            return 0;
        }

        @Override
        public void setAlpha(final int alpha) {
        }

        @Override
        public void setColorFilter(final ColorFilter cf) {
        }
    }

	static Fragment fragment;
	Context context;
	
	 static WalletRibbenMessage instance = null;
	 
	 static final class RibbonAnimationEndListener implements Animation.AnimationListener { 

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			
				try {
					// Uses the static instance. If it or its listener is null, the exception is
					// caught and printed and no callback happens.
					instance.getTimeOutListener().onTimeout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	 
}
