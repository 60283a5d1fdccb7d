package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners.PillViewTouchListener;

/**
 * One amount of a partner's gift card or e-certificate: the card's value, and in the detail view
 * the rewards it costs. A touch on an enabled pill selects it alone and tells the grid.
 */
public class PillView extends TextView {

	/** whether the amount can be redeemed now */
	public boolean enabled = true;

	/** whether the amount is the one chosen */
	public boolean selected;

	private int maxVal;

	private int minVal;

	private boolean inDetailView;

	private PillViewTouchListener listener;

	public PillView(final Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		updateLook();
	}

	public void setFontSize(final float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setInDetailView(final boolean inDetailView) {
		this.inDetailView = inDetailView;
		updateText();
	}

	/** the card's value, in dollars */
	public void setMaxVal(final int maxVal) {
		this.maxVal = maxVal;
		updateText();
	}

	/** the rewards the card costs, in dollars */
	public void setMinVal(final int minVal) {
		this.minVal = minVal;
		updateText();
	}

	public void setClickListner(final PillViewTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
		updateLook();
	}

	@Override
	public void setSelected(final boolean selected) {
		super.setSelected(selected);
		this.selected = selected;
		updateLook();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && enabled && listener != null) {
			listener.onPillTouched();
			setSelected(true);
			listener.getPillPosition();
		}
		return enabled && listener != null || super.onTouchEvent(event);
	}

	private void updateText() {
		setText(inDetailView ? "$" + maxVal + "\nfor $" + minVal : "$" + maxVal);
	}

	/** Chosen: white on blue; available: blue on white; not available: grey. */
	private void updateLook() {
		setBackgroundColor(!enabled ? Color.LTGRAY : selected ? Color.rgb(0, 90, 160) : Color.WHITE);
		setTextColor(!enabled ? Color.DKGRAY : selected ? Color.WHITE : Color.rgb(0, 90, 160));
	}
}
