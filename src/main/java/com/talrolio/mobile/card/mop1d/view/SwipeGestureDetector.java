/*
 * Finishes the given activity with a slide animation when a mostly horizontal fling moves far
 * enough and fast enough, and sets the public swiped flag when that happens. onFling checks the
 * gesture and then calls onSwipeRight or onSwipeLeft; it returns false in every case.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talrolio.mobile.card.R;

/**
 * Gesture detector that finishes the activity on a right swipe
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private Activity activity;
	public boolean swiped = false;

	public SwipeGestureDetector(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		try {

			float distanceY = Math.abs(e1.getY() - e2.getY());
			float distanceXRight = e1.getX() - e2.getX();
			int SWIPE_EDGE_THRESHOLD_RIGHT = 50;

			// A fling with more than 200 px of vertical travel is ignored. For example, moving
			// from x=400 to x=300 at velocityX=-900 with 30 px of vertical travel gives
			// distanceXRight=100, which is above 50, so onSwipeRight runs.
			if (distanceY > 200) {
				// nothing for now.
			} else if (distanceXRight > SWIPE_EDGE_THRESHOLD_RIGHT
					&& Math.abs(velocityX) > 200) {
				onSwipeRight();
			} else if (-distanceXRight > SWIPE_EDGE_THRESHOLD_RIGHT
					&& Math.abs(velocityX) > 200) {
				onSwipeLeft();
			}

		} catch (Exception e) {

		}

		return false;
	}

	public void onSwipeRight() {
		swiped = true;
		activity.finish();
		activity.overridePendingTransition(R.anim.fragment_slide_in_right,
				R.anim.fragment_slide_out_left);
	}

	public void onSwipeLeft() {
		// no action on a left swipe
	}
}
