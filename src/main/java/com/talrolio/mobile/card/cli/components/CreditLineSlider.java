/*
 * Draws a credit-line slider: a SeekBar with minimum and maximum labels and a floating amount
 * label, all built from an inflated layout. setValues stores the range as strings along with the
 * listener, then updateSlider sizes the bar to max minus min, moves the thumb to the right end and
 * shows the maximum as the default amount. As the user drags, the inner listener shifts the bar
 * position by the minimum, rounds it down to incrementValue and passes the result to
 * progressListener. setIncrementProgressBy must supply a nonzero increment before any change is
 * reported.
 */
package com.talrolio.mobile.card.cli.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.interfaces.CreditLineSliderProgressListener;

import java.text.DecimalFormat;
import java.text.ParseException;

public class CreditLineSlider extends LinearLayout {

	private SeekBar seekBar;
	private TextView minimumValueView, maximumValueView;
	TextView spinnerAmount, spinnerAmountDefault;
	private SeekBar emptySeekBar;
	public CreditLineSliderProgressListener progressListener;
	/**
	 * This is the divisor for rounding reported amounts; while it is 0, every progress callback
	 * throws ArithmeticException.
	 */
	int incrementValue = 0;
	String minValue, maxValue;
	Context context;

	public CreditLineSlider(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CreditLineSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CreditLineSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public void setValues(final String _minValue, final String _maxValue,
			CreditLineSliderProgressListener listener) {
		this.minValue = _minValue;
		this.maxValue = _maxValue;
		this.progressListener = listener;

		updateSlider();
	}

	/**
	 * Turns an amount string into a whole-dollar string with grouping separators from the default
	 * locale, so "1234567.89" gives "1,234,567". Null, empty and zero forms give "0", and any
	 * string that contains a letter is returned unchanged.
	 */
	public static String formatAmount(String amount) {

		String formattedAmount = "";
		// Check for amount null

		if (amount == null) {
			amount = "0";
			return amount;
		}
		// Check for amount 0.00, 0.0, 0 or empty
		if (amount.equalsIgnoreCase("0.00") || amount.equalsIgnoreCase("0.0")
				|| amount.equalsIgnoreCase("0")
				|| amount.equalsIgnoreCase("")) {
			amount = "0";
			return amount;
		}
		// Check for invalid input
		if (amount.matches(".*[a-zA-Z]+.*")) {
			formattedAmount = amount;
		} else {

			if (amount.contains(".")) {
				String temp = "";
				for (int i = 0; i < amount.length() - amount.indexOf("."); i++) {
					if (i == 3) {
						break;
					}
					temp = (temp.equalsIgnoreCase("")) ? amount.substring(
							amount.indexOf(".") + i, amount.indexOf(".") + i
									+ 1) : temp
							+ amount.substring(amount.indexOf(".") + i,
									amount.indexOf(".") + i + 1);
				}
				// Drops the dot and everything after it, so "1500.75" becomes "1500".
				amount = amount.substring(0, amount.indexOf("."));
			}

			try {
				DecimalFormat myFormatter = new DecimalFormat(
						"#,###,###");
				String output;
				// Strips existing grouping separators first, so an already formatted "1,500"
				// parses as 1500 and comes back as "1,500".
				String resultamount = amount
						.toString()
						.replace(
								String.valueOf(myFormatter
										.getDecimalFormatSymbols()
										.getGroupingSeparator()), "");
				// Falls back to the unformatted amount if parsing fails
				formattedAmount = resultamount;
				output = myFormatter.format(myFormatter.parse(resultamount));
				formattedAmount = output;
			} catch (final ParseException e) {
				e.printStackTrace();
			}
		}
		return formattedAmount;
	}

	private void updateSlider() {

		int max = 0;
		try {
			// If either value fails to parse, max stays 0.
			max = (int) Double.parseDouble(maxValue)
					- (int) Double.parseDouble(minValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		seekBar.setMax(max);
		// SeekBar clamps progress to its max, so with min 500 and max 2000 the range is 0 to 1500
		// and the thumb lands at 1500. An unparseable maxValue throws here.
		seekBar.setProgress((int) Double.parseDouble(maxValue));
		
		// The listener is attached after setProgress, so the initial positioning never reaches it;
		// that matters because the listener divides by incrementValue.
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener());

		minimumValueView.setText("$" + formatAmount(minValue));
		maximumValueView.setText("$" + formatAmount(maxValue));
		updateSpinnerAmount(seekBar.getProgress());
		spinnerAmount.setVisibility(View.GONE);
		spinnerAmountDefault.setVisibility(View.VISIBLE);
		spinnerAmountDefault.setText("+$" + formatAmount(maxValue));
	}

	public void setIncrementProgressBy(int incValue) {
		// The increment is stored before the bar moves, because the move can fire
		// onProgressChanged, which reads it.
		incrementValue = incValue;
		seekBar.incrementProgressBy(incValue);
	}

	private void initViews() {
		inflate(context, R.layout.cli_credit_increase_seekbar, this);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		spinnerAmount = (TextView) findViewById(R.id.spinnerAmount);
		minimumValueView = (TextView) findViewById(R.id.minimumValue);
		maximumValueView = (TextView) findViewById(R.id.maximumValue);
		spinnerAmountDefault = (TextView) findViewById(R.id.spinnerAmountDefault);
		emptySeekBar = (SeekBar) findViewById(R.id.emptyseekbar);
	}

	private void updateSpinnerAmount(int _progress) {
		if (_progress > (seekBar.getMax() / 2)) {
			spinnerAmount.setText("+$" + formatAmount(String.valueOf(_progress)));
		} else if (_progress <= (seekBar.getMax() / 2)) {
			spinnerAmount.setText("+$" + formatAmount(String.valueOf(_progress)));

		}
	}

	private class SeekBarProgressListener implements
			SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			spinnerAmount.setGravity(Gravity.NO_GRAVITY);
			spinnerAmount.setVisibility(View.VISIBLE);
			spinnerAmountDefault.setVisibility(View.GONE);
			int min = (int) Double.parseDouble(minValue);
			// Shift the raw progress by the minimum and round down to the increment
			int _progress = (progress + (min)) / incrementValue
					* incrementValue;
			// With min 500, progress 730 and increment 100, _progress is 1230 / 100 * 100 = 1200,
			// because integer division truncates.
			updateSpinnerAmount(_progress);
			progressListener.onProgressChanged(_progress, true);

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * Recomputes the value from the bar's final position with the same rounding and reports
		 * it, so the listener hears the last value again when the drag ends.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			int min = (int) Double.parseDouble(minValue);
			int _progress = (seekBar.getProgress() + (min)) / incrementValue
					* incrementValue;
			progressListener.onProgressChanged(_progress, true);

		}
	}

}
