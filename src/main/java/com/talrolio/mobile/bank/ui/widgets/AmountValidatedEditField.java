package com.talrolio.mobile.bank.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This class is a ValidatedInputField whose input is handled by a
 * BankAmountTextWatcher.
 * 
 */
public class AmountValidatedEditField extends ValidatedInputField {

	/**
	 * Default cap handed to each new watcher.
	 */
	private double maximumValue = 999999.999d;
	private BankAmountTextWatcher amountWatcher = null;
	private boolean watcherEnabled = false;

	private boolean showKeyboardOnFocus = true;

	public AmountValidatedEditField(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		showGrayX();
	}

	public AmountValidatedEditField(Context context, AttributeSet attrs) {
		super(context, attrs);
		showGrayX();
	}

	public AmountValidatedEditField(Context context) {
		super(context);
		showGrayX();
	}

	/**
	 * Override this function so that we can give the keyboard focus to our edit
	 * field.
	 * 
	 * @param hasFocus
	 * @param direction
	 * @param previouslyFocusedRect
	 */
	@Override
	public void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

		InputMethodManager inputManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (hasFocus) {
			// The keyboard is forced only when showKeyboardOnFocus is set. On focus loss it is
			// always hidden.
			if (showKeyboardOnFocus)
				inputManager.showSoftInput(this,
						InputMethodManager.SHOW_FORCED);
		} else {
			inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
			// Without a watcher, losing focus shows no error.
			if (amountWatcher != null) {
				if (amountWatcher.isInvalid()) {
					// Show an error when the watcher reports an invalid amount
					showError("Invalid Entry");
				}
			}
		}
	}

	/**
	 * Sets or removes the amount text watcher, which handles the text entered
	 * in the edit field.
	 */
	public void setWatcherEnabled(final boolean enabled) {
		if (watcherEnabled != enabled) {
			watcherEnabled = enabled;
			if (enabled) {
				amountWatcher = new BankAmountTextWatcher(this, getText()
						.toString());
				amountWatcher.setMaxAmount(maximumValue); // set maximum amount allowed
				super.setTextWatcher(amountWatcher);
			} else {
				super.removeTextWatcher();
			}
		}
	}

	/**
	 * Starts the field with the amount watcher's default bounds: amounts formatted as they are
	 * typed, none below zero and none above the maximum.
	 */
	public void setDefaultMinimum() {
		setWatcherEnabled(true);
	}

	/**
	 * Sets or removes the amount text watcher with origin, which handles the
	 * text entered in the edit field.
	 */
	public void setWatcherEnabled(final boolean enabled, final String accountId) {
		// If the watcher is already enabled, a call with a different accountId keeps the existing
		// watcher.
		if (watcherEnabled != enabled) {
			watcherEnabled = enabled;
			if (enabled) {
				amountWatcher = new BankAmountTextWatcher(this, getText()
						.toString(), accountId);
				amountWatcher.setMaxAmount(maximumValue); // set maximum amount allowed
				super.setTextWatcher(amountWatcher);
			} else {
				super.removeTextWatcher();
			}
		}
	}

	/**
	 * Allows disabling the keyboard shown on focus.
	 * 
	 * @param visible
	 *            - Shows the keyboard on focus when true. Disables when false.
	 */
	public void setShowKeyboardOnFocus(boolean visible) {
		showKeyboardOnFocus = visible;
	}

	@Override
	public void resetAfterClear() {
		// The watcher is removed before clearing and re-added afterwards. The two rewards
		// fragments use the "redeem" origin and other content uses the plain watcher. Outside a
		// BankDrawerActivity the watcher stays disabled.
		setWatcherEnabled(false);
		super.resetAfterClear();
		Activity curActivity = DiscoverActivityManager.getActiveActivity();

		if (curActivity instanceof BankDrawerActivity) {
			BankDrawerActivity drawerActivity = (BankDrawerActivity) curActivity;

			if (drawerActivity.getCurrentContentFragment() instanceof RedeemAsCashMasterFragment
					|| drawerActivity.getCurrentContentFragment() instanceof TransferRewardsMasterFragment) {
				setWatcherEnabled(true, "redeem");
			} else {
				setWatcherEnabled(true);
			}
		}

	}

	@Override
	public void showErrorLabel() {
		super.showErrorLabel();
	}

	@Override
	public boolean isPaymentScheduled() {
		return true;
	}

	/**
	 * Show keyboard when visible is true, hide when it is false.
	 * 
	 * @param visible
	 *            - True shows the keyboard, false hides it.
	 */
	public void setKeyboardVisible(boolean visible) {
		InputMethodManager inputManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (visible) {
			inputManager
					.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		} else {
			inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
	}

	public double getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(double maximumValue) {
		this.maximumValue = maximumValue;

		// Also updates a watcher that is already attached.
		if (amountWatcher != null)
			amountWatcher.setMaxAmount(maximumValue);
	}

	/**
	 * Null until the watcher is first enabled. After it is disabled, this still returns the last
	 * watcher.
	 */
	public BankAmountTextWatcher getTextWatcher() {
		return amountWatcher;
	}

}
