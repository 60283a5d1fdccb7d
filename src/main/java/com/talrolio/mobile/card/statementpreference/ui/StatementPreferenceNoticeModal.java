/*
 * Holds two static modal references that several Runnable actions share, and a WebViewClient that
 * shows and hides a progress bar while a page loads. The cancel, mail-dismiss and no-email-profile
 * actions dismiss one modal, clear both static references, call the owner's listener with true,
 * and send a tracking call. The accept and record-mail actions only send tracking values and then
 * pass their own accepted flag to the owner's notifyEnrollment. OpenAccountProfileAction sends
 * tracking and then opens the account profile screen through the owner's context.
 */
package com.talrolio.mobile.card.statementpreference.ui;

import android.content.Context;

import com.talrolio.mobile.card.common.ui.modals.PaperlessStatementCustomNoticeModal;
import com.talrolio.mobile.card.statementpreference.interfaces.EnrolledAndUnenrolledEventListener;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import java.util.HashMap;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import com.talrolio.mobile.card.accountprofile.ui.AccountProfileMasterFrag;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

public class StatementPreferenceNoticeModal {

	/**
	 * Called with true by every action that dismisses a modal, so it must be set before any of
	 * those actions run.
	 */
	EnrolledAndUnenrolledEventListener listener;
	/**
	 * Must be a CardDrawerActivity, because OpenAccountProfileAction casts it to that type.
	 */
	Context context;

	private static String logTag = StatementPreferenceNoticeModal.class
			.getSimpleName();
	/**
	 * Static, so one value is shared by every instance and by all the nested actions, not held per
	 * owner.
	 */
	static PaperlessStatementCustomNoticeModal mainModal;
	/**
	 * Cleared together with mainModal by each dismissing action, so after any one of them runs,
	 * both references are null until they are set again.
	 */
	static PaperlessStatementCustomNoticeModal noEmailModal;

	public StatementPreferenceNoticeModal() {

	}

	final void notifyEnrollment(boolean val) {

	}

	/**
	 * Called when the user cancels the terms and conditions modal
	 */
	static class CancelTermsAction implements Runnable {

		/**
		 * Must be set, with a non-null listener, before run, because run dereferences
		 * owner.listener.
		 */
		StatementPreferenceNoticeModal owner;
		/**
		 * Dismisses the main modal and notifies the listener
		 */
		@Override
		public void run() {
			// The modal is dismissed before its reference is dropped; nulling it first would leave
			// no handle to dismiss it.
			StatementPreferenceNoticeModal.mainModal.dismiss();
			StatementPreferenceNoticeModal.mainModal = null;
			StatementPreferenceNoticeModal.noEmailModal = null;
			owner.listener.onEnrollmentChanged(true);
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.prop1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
			values.put("pev1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
			values.put("pe", "lnk_o");
			TrackingHelper.trackPageViewWithValues(null, values);
		}
	}

	/**
	 * Called when the user accepts the terms and conditions modal
	 */
	static class AcceptTermsAction implements Runnable {

		StatementPreferenceNoticeModal owner;
		/**
		 * Passed unchanged to notifyEnrollment; this action never reads or changes it.
		 */
		boolean accepted;
		@Override
		public void run() {
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.prop1",
					"STMT_PREF_TC_MODAL_ACCEPT_BTN");
			values.put("pev1",
					"STMT_PREF_TC_MODAL_ACCEPT_BTN");
			values.put("pe",
					"lnk_o");
			TrackingHelper.trackPageViewWithValues(null, values);
			// A second, separate map is used so the click event and the page-named confirmation
			// event go out as two tracking calls, in that order.
			final HashMap<String, Object> secondValues = new HashMap<String, Object>();
			secondValues.put("my.events",
					"event9");
			secondValues.put("my.evar5",
					"Internet");
			secondValues.put("my.prop5",
					"Internet");
			secondValues.put("pe",
					"lnk_o");
			TrackingHelper.trackPageViewWithValues(
					"Changes_Saved_Confirmation-pg",
					secondValues);
			owner.notifyEnrollment(accepted);
		}

	}

	/**
	 * Web client that shows a progress bar while a page loads.
	 */
	static class ProgressWebViewClient extends WebViewClient {
		/**
		 * Must be assigned before the client is attached to a WebView, since both callbacks
		 * dereference it.
		 */
		ProgressBar progressBar;

		/* (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {
			// The base class runs first, then the bar is shown for the new page.
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		/* (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public void onPageFinished(final WebView view, final String url) {
			// GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismisses the main modal and records the change to mail statements
	 */
	static class MailStatementsDismissAction implements Runnable {

		StatementPreferenceNoticeModal owner;
		/**
		 * Dismisses the main modal and notifies the listener
		 */
		@Override
		public void run() {
			// Same dismiss-and-notify steps as CancelTermsAction, but it sends the page-named
			// confirmation with the Mail values instead of a button-click event.
			StatementPreferenceNoticeModal.mainModal.dismiss();
			StatementPreferenceNoticeModal.mainModal = null;
			StatementPreferenceNoticeModal.noEmailModal = null;
			owner.listener.onEnrollmentChanged(true);
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.events",
					"event9");
			values.put("my.evar5",
					"Mail");
			values.put("my.prop5",
					"Mail");
			values.put("pe",
					"lnk_o");
			TrackingHelper.trackPageViewWithValues(
					"Changes_Saved_Confirmation-pg",
					values);
		}

	}

	/**
	 * Records the change to mail statements and notifies the owner
	 */
	static class RecordMailChoiceAction implements Runnable {

		StatementPreferenceNoticeModal owner;
		boolean accepted;
		@Override
		public void run() {
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.events",
					"event9");
			values.put("my.evar5",
					"Mail");
			values.put("my.prop5",
					"Mail");
			values.put("pe",
					"lnk_o");
			TrackingHelper.trackPageViewWithValues(
					"Changes_Saved_Confirmation-pg",
					values);
			// Unlike MailStatementsDismissAction, this action leaves both modals open and the
			// listener untouched, and reports through notifyEnrollment.
			owner.notifyEnrollment(accepted);
		}

	}

	/**
	 * Called when the user presses the profile button on the no-email modal
	 */
	static class NoEmailProfileAction implements Runnable {

		StatementPreferenceNoticeModal owner;
		/**
		 * Dismisses the no-email modal and notifies the listener
		 */
		@Override
		public void run() {
			// Here noEmailModal is the one that must be non-null, since it is dismissed; mainModal
			// is only cleared.
			StatementPreferenceNoticeModal.noEmailModal.dismiss();
			StatementPreferenceNoticeModal.noEmailModal = null;
			StatementPreferenceNoticeModal.mainModal = null;
			owner.listener.onEnrollmentChanged(true);
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.prop1",
					"STMT_PREF_NO_EMAIL_PROFILE_BTN");
			values.put("pev1",
					"STMT_PREF_NO_EMAIL_PROFILE_BTN");
			values.put("pe",
					"lnk_o");
			TrackingHelper.trackPageViewWithValues(null, values);
		}
	}

	/**
	 * Tracks the profile button and opens the account profile screen
	 */
	static class OpenAccountProfileAction implements Runnable {

		StatementPreferenceNoticeModal owner;
		@Override
		public void run() {
			final HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("my.prop1",
					"STMT_PREF_NO_EMAIL_PROFILE_BTN");
			values.put("pev1",
					"STMT_PREF_NO_EMAIL_PROFILE_BTN");
			values.put("pe",
					"lnk_o");
			// Tracking is sent before the cast below, so if the context is not a
			// CardDrawerActivity the event is recorded and then a ClassCastException is thrown.
			TrackingHelper.trackPageViewWithValues(null, values);
			((CardDrawerActivity) owner.context)
					.makeFragmentVisible(new AccountProfileMasterFrag());
		}
	}
}
