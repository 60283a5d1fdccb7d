package com.talrolio.mobile.common;

import android.app.AlertDialog;

/**
 * This class will be used to mantain only reference to an AlertDialog to be
 * shown to the user This class does not have any methods to create a
 * AlertDialog or to get it done This class main purpose is to notify whether an
 * AlertDialog presently shown in Activity When onStart() and OnStop() are
 * called by subclass it is the job of subclass to register flag
 * {@link #dismissed} to aid AlertDialog to hide it self when it is hoting
 * {@link #moveTaskToBack(boolean)} <br>
 * <br>
 * <strong>Modals created inside some Applicaton/Window Context will retain the
 * modal using onSaveInstanceState(), onRestartInstanceState() callbacks to
 * ensure it does not leaks. so UI modals dont have to explicitly delete their
 * reference</strong> <br>
 * and this class does not provide any method to retrieve new modal, instead the
 * caller of this class need to create an new instance of modal using methods
 * available in {@link Builder} class
 * 
 */
public final class DiscoverModalManager {

	/**
	 * holds reference to a modal that shown
	 */
	private static AlertDialog dialog;
	/**
	 * indicates whether a particular {@link #dialog} shown to the user is
	 * dismissed
	 */
	private static boolean dismissed;

	/**
	 * we should not allow anyone to create instance of this class
	 */
	private DiscoverModalManager() {
		// Throwing here also blocks creation through reflection.
		throw new UnsupportedOperationException(
				"This class is non-instantiable");
	}

	/**
	 * get access to a modal associated with
	 * {@link DiscoverActivityManager#getCurrentActivity()} the current
	 * Activity's Context
	 * 
	 * @return modal
	 */
	public static AlertDialog getDialog() {
		// The state is static, so a single dialog reference is shared across the whole app.
		return dialog;
	}

	/**
	 * stores reference to {@link #dialog}
	 * 
	 * @param modal
	 */
	public static void setDialog(final AlertDialog modal) {
		// Replaces the stored reference without dismissing any dialog held before.
		dialog = modal;
	}

	/**
	 * get access to {@link #dismissed} determines whether a particular the
	 * modal shown to the user is {@link #dismissed} or not
	 * 
	 * @return if dismissed -> true, else false
	 */
	public static boolean isDismissed() {
		return dismissed;
	}

	/**
	 * sets whether a particular instance of modal shown to the user is
	 * dismissed or not
	 * 
	 * @param isDismissedBy
	 */
	public static void setDismissed(final boolean isDismissedBy) {
		dismissed = isDismissedBy;
	}

	/**
	 * Use this method to dismiss a modal which are shown to the user last time
	 * this will remove a particular modal associated with this manager from
	 * window manager's queue
	 */
	public static void dismiss() {
		// The flag is reset first, whatever happens to the dialog below.
		setDismissed(false);
		// Any exception from dismiss is discarded, so the reference below is always cleared.
		try {
			if (isDialogShowing())
				dialog.dismiss();
		} catch (Exception e) {
		}
		// After this, getDialog returns null and isDialogShowing returns false.
		dialog = null;
		progressShowing = false;
	}

	/**
	 * Does the current dialog being managed need to be dismissed?
	 * 
	 * @return true if it is currently displayed
	 */
	public static boolean isDialogShowing() {
		// The null check comes first, so this returns false when no dialog is stored.
		return (getDialog() != null) && getDialog().isShowing();
	}

	/**   
	 * 
	 * @return boolean true, false
	 */
	public static boolean isCancelable() {
		// Returns the last value given to setCancelable rather than reading it from the dialog.
		return cancelable;
	}

	/**
	 * 
	 * @param cancelable
	 */
	public static void setCancelable(boolean cancelable) {
		DiscoverModalManager.cancelable = cancelable;
		// getDialog is not null-checked here, so with no stored dialog this throws
		// NullPointerException after the flag is already updated.
		getDialog().setCancelable(cancelable);
	}

	/**
	 * Defaults to false until setCancelable is called.
	 */
	private static boolean cancelable;

	/** Set while an alert of the app is on screen (so a second one waits). */
	private static boolean alertShowing;

	/** The modal shown last becomes the active one (the back key and the handlers close it). */
	public static void setActiveModal(final AlertDialog modal) {
		setDialog(modal);
	}

	public static AlertDialog getActiveModal() {
		return getDialog();
	}

	public static boolean hasActiveModal() {
		return getDialog() != null;
	}

	/** Forgets the active modal, without closing it. */
	public static void clearActiveModal() {
		dialog = null;
	}

	/** Closes the active modal and forgets it. */
	public static void closeActiveModal() {
		dismiss();
	}

	public static boolean isAlertShowing() {
		return alertShowing;
	}

	public static void setAlertShowing(final boolean showing) {
		alertShowing = showing;
	}

	/** Set while the active modal is a progress dialog (so a second one is not stacked). */
	private static boolean progressShowing;

	public static boolean isProgressShowing() {
		return progressShowing;
	}

	public static void setProgressShowing(final boolean showing) {
		progressShowing = showing;
	}
}
