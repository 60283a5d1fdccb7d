package com.talrolio.mobile.bank.util;

import android.view.View;

/**
 * Shows a view for a while: show() makes it visible and hides it (View.GONE) once the duration,
 * in milliseconds, has passed.
 */
public class TimedViewController {

	private final View view;

	private final int duration;

	public TimedViewController(final View view, final int duration) {
		this.view = view;
		this.duration = duration;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, duration);
	}
}
