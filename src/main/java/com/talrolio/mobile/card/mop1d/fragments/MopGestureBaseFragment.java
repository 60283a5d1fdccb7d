package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrolio.mobile.card.mop1d.view.SwipeGestureDetector;

/**
 * The offers screens: their host, their arguments, and the swipe that leaves a stand-alone offers
 * screen (where the screen enables gestures). The offers list tells each screen when it starts and
 * stops showing.
 */
public abstract class MopGestureBaseFragment extends Fragment {

	/** the arguments of the featured offers' panel, shared by the offers screens */
	public static Bundle featureArguments;

	protected Context context;

	protected Bundle arguments;

	/** hands the list's touches to the swipe detector */
	protected View.OnTouchListener touchListener;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		this.context = context;
		// the offers list hands a screen its arguments through featureArguments
		arguments = getArguments() != null ? getArguments() : featureArguments;
		if (context instanceof Activity) {
			final GestureDetector detector = new GestureDetector(context,
					new SwipeGestureDetector((Activity) context));
			touchListener = new View.OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					return isGestureEnabled() && detector.onTouchEvent(event);
				}
			};
		}
	}

	/** The screen has come into view in the offers list. */
	public abstract void onFragmentStart();

	/** The screen has left the view. */
	public abstract void onFragmentStop();

	/** The offers list has loaded the offers: the screen shows them afresh. */
	public void onOffersLoaded() {
		onFragmentStart();
	}

	/** The offers list has found no offers: the screen stops showing any. */
	public void onNoOffers() {
		onFragmentStop();
	}

	/** @return whether a swipe leaves the screen */
	public abstract boolean isGestureEnabled();
}
