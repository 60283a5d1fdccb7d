package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of a flow of steps: each step's title in a row, the current one in bold, the ones
 * done marked done.
 */
public class HeaderProgressIndicator extends LinearLayout {

	private final List<TextView> steps = new ArrayList<TextView>();

	private final int stepCount;

	public HeaderProgressIndicator(final Context context, final int stepCount) {
		super(context);
		this.stepCount = stepCount;
		setup();
	}

	public HeaderProgressIndicator(final Context context, final AttributeSet attrs, final int stepCount) {
		super(context, attrs);
		this.stepCount = stepCount;
		setup();
	}

	private void setup() {
		setOrientation(HORIZONTAL);
		for (int i = 0; i < stepCount; i++) {
			final TextView step = new TextView(getContext());
			step.setGravity(Gravity.CENTER);
			step.setText(String.valueOf(i + 1));
			addView(step, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			steps.add(step);
		}
	}

	/** Shows the steps with the given one current. */
	public void initialize(final int position) {
		setPosition(position);
	}

	/** The steps' titles, in order. */
	public void setTitle(final int... titleIds) {
		for (int i = 0; i < titleIds.length && i < steps.size(); i++) {
			steps.get(i).setText(titleIds[i]);
		}
	}

	/** The steps' titles, in order. */
	public void setTitle(final String... titles) {
		for (int i = 0; i < titles.length && i < steps.size(); i++) {
			steps.get(i).setText(titles[i]);
		}
	}

	/** @param position the current step, from 0 */
	public void setPosition(final int position) {
		for (int i = 0; i < steps.size(); i++) {
			final TextView step = steps.get(i);
			step.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
			step.setTextColor(getResources().getColor(i < position ? R.color.step_done : i == position
					? R.color.step_current : R.color.step_next));
		}
	}
}
