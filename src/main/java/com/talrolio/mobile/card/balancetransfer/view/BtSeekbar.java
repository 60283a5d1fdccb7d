/*
 * A seek bar widget that maps a range of string amounts onto SeekBar progress by offsetting from a
 * base amount, and shows the chosen amount as a dollar label. setValues stores the three amounts
 * and rebuilds the bar. A pre-draw listener keeps the label in step with the thumb, and the
 * listener field is told the amount only when the user lets go.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.listener.BtSeekBarProgressListener;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;

public class BtSeekbar extends LinearLayout{
	private Context context;
	SeekBar seekbar;
	private SeekBar emptySeekbar;
	TextView amountText;
	/**
	 * Kept package-visible so SeekBarProgressListener can read it; progress plus this value gives
	 * the displayed amount.
	 */
	String baseAmount;
	private String maxAmount;
	private String currentAmount;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	/**
	 * Must be assigned before the user releases the thumb, since onStopTrackingTouch calls it
	 * without a null check.
	 */
	public BtSeekBarProgressListener listener;
	
	public BtSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public BtSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public BtSeekbar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void setValues(String baseAmount, String maxAmount, String currentAmount){
		this.baseAmount = baseAmount;
		this.maxAmount = maxAmount;
		this.currentAmount = currentAmount;		
		updateSeekbar();
	}
	
	private void updateSeekbar() {
		// SeekBar clamps setProgress to the range 0..max, so max is set first; otherwise the
		// progress could be cut to the old maximum.
		seekbar.setMax(BtHelper.differenceOfInts(maxAmount, baseAmount));

		seekbar.setProgress(BtHelper.differenceOfInts(currentAmount, baseAmount));
		
		// Progress is relative to the base: progress 700 with base "500" shows "$1200". Here the
		// base is read with Integer.parseInt, so it must be a whole-number string, while the later
		// reads use Double.parseDouble and truncate.
		int currentAmountCal = seekbar.getProgress()+ Integer.parseInt(baseAmount);
		amountText.setText("$"+currentAmountCal);
		seekbar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
		emptySeekbar.setProgress(100);
		// Removing the previous listener keeps repeated setValues calls from stacking several
		// pre-draw callbacks.
		if (preDrawListener != null) {
			seekbar.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		preDrawListener = new ViewTreeObserver.OnPreDrawListener(){

			@Override
			public boolean onPreDraw() {				
				int currentAmountCal= seekbar.getProgress() + (int) Double.parseDouble(baseAmount);	
				amountText.setText("$"+currentAmountCal);
				// Returning true lets the frame draw. Because the label is refreshed before each
				// draw, it follows the thumb while dragging even though onProgressChanged does
				// nothing.
				return true;
			}
		};
		seekbar.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	private void initViews() {
		inflate(context, R.layout.balance_transfer_seek_bar, this);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		emptySeekbar = (SeekBar) findViewById(R.id.emptySeekbar);
		amountText = (TextView) findViewById(R.id.spinnerAmount);
	}
	
	class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

		final BtSeekbar seekbar;

		SeekBarProgressListener(BtSeekbar seekbar) {
			this.seekbar = seekbar;
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {		
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int currentAmount=  seekBar.getProgress() + (int) Double.parseDouble(seekbar.baseAmount);
			seekbar.listener.onProgressChanged(currentAmount, true);
		}
	}
}
