package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.bank.ui.widgets.AlertAmountEditField;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The threshold amount of an alert (a balance below, a transaction over ...): the amount field of
 * the alert's channel (push, text or email), its "$" title beside it and its inline error below
 * it. The field that has the focus is activeField, which the alert screens clear before they save.
 */
public class ThresholdAmountEditField extends AlertAmountEditField {

	/** the threshold field that has the focus, or null */
	public static ThresholdAmountEditField activeField;

	private TextView titleView;

	/** the least amount that the alert takes */
	private double minimumAmount = 0d;

	public ThresholdAmountEditField(final Context context) {
		super(context);
	}

	public ThresholdAmountEditField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ThresholdAmountEditField(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupFocusListener() {
		super.setupFocusListener();
		final OnFocusChangeListener validation = getOnFocusChangeListener();
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus) {
					activeField = ThresholdAmountEditField.this;
				} else if (activeField == ThresholdAmountEditField.this) {
					activeField = null;
				}
				validation.onFocusChange(v, hasFocus);
			}
		});
	}

	/** The field takes the amount of an alert of that channel (push, text or email). */
	public void setAlertType(final String alertType) {
		setAlertEnabled(true);
	}

	/** Shows the alert's amount (already formatted). */
	public void setAmount(final String amount) {
		setText(amount);
	}

	/** The amount that the alert takes when the user gives none: shown in the empty field. */
	public void setDefaultAmount(final double amount) {
		final NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		setHint(format.format(amount));
	}

	/** The kind of amount that the alert takes: "currency" (with cents) or "numeric" (whole). */
	public void setInputType(final String inputType) {
		if ("currency".equalsIgnoreCase(inputType)) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else {
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	public void setMinimumAmount(final double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public void setMaximumAmount(final double maximumAmount) {
		setMaximumValue(maximumAmount);
	}

	/** @return whether the amount entered lies between the alert's least and greatest amounts */
	@Override
	public boolean isPaymentScheduled() {
		try {
			final double amount = Double.parseDouble(getText().toString().replace(",", "").replace("$", ""));
			return amount >= minimumAmount && amount <= getMaximumValue();
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	/** The label that shows the field's error. */
	public void setErrorView(final TextView errorView) {
		setErrorLabel(errorView);
	}

	/** The "$" beside the field, which greys with it when it is turned off. */
	public void setTitleView(final TextView titleView) {
		this.titleView = titleView;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		if (titleView != null) {
			titleView.setEnabled(enabled);
		}
	}
}
