package com.talrolio.mobile.card.navigation;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.push.alertbadge.AlertBadgePopup;
import com.talrolio.mobile.card.push.alertbadge.AlertNotification;
import com.talrolio.mobile.card.push.alertbadge.service.AlertNotificationHistoryReqService;

/**
 * The drawer's alert bell: the bell in the toolbar, the newest alert shown by it, and the list of
 * alerts that a tap on the bell opens over the screen (and closes again).
 */
class AlertBellHelper {

	private final Activity activity;

	private final ViewGroup container;

	private AlertBadgePopup popup;

	private MenuItem bell;

	private boolean alertVisible;

	private boolean bellShown = true;

	private String alertTitle;

	private AlertBellHelper(final Activity activity, final ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	static AlertBellHelper create(final Activity activity, final View container) {
		return new AlertBellHelper(activity, (ViewGroup) container);
	}

	void setup() {
		alertVisible = false;
	}

	void showBell() {
		bellShown = true;
		if (bell != null) {
			bell.setVisible(true);
		}
	}

	/** Taps on the bell: opens the alerts' list, or closes it when open. */
	void onBellClicked(final MenuItem item, final int index) {
		bell = item;
		if (isAlertShowing()) {
			closeAlert();
		} else {
			popup = new AlertBadgePopup(activity);
			container.addView(popup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			alertVisible = true;
			final AlertBadgePopup shown = popup;
			new AlertNotificationHistoryReqService(activity).loadNotificationHistory(0, new CardEventListener() {

				@Override
				public void onSuccess(final Object history) {
					shown.setUpListView(((AlertNotification) history).getNotifications());
				}

				@Override
				public void OnError(final Object error) {
					shown.showErrorLayout();
				}
			});
		}
	}

	boolean isAlertShowing() {
		return popup != null && popup.getParent() != null;
	}

	void closeAlert() {
		if (popup != null && popup.getParent() != null) {
			((ViewGroup) popup.getParent()).removeView(popup);
		}
		popup = null;
	}

	void hideAlert() {
		closeAlert();
		setAlertVisible(false);
	}

	void setAlertVisible(final boolean visible) {
		alertVisible = visible;
	}

	/** Shows the newest alert by the bell. */
	void showAlert(final String title, final String date, final String contentDescription) {
		alertTitle = title + " " + date;
		alertVisible = true;
		if (bell != null) {
			bell.setTitle(alertTitle);
			bell.setContentDescription(contentDescription);
		}
	}

	void resetAlert() {
		alertTitle = null;
	}

	void stopAnimation() {
		if (bell != null && bell.getActionView() != null) {
			bell.getActionView().clearAnimation();
		}
	}

	/** The alerts may have changed: an open list shows them again. */
	void refresh() {
		if (popup != null) {
			popup.onRefresh();
		}
	}

	void onResume() {
		refresh();
	}

	void dismiss() {
		hideAlert();
		bellShown = false;
		if (bell != null) {
			bell.setVisible(false);
		}
	}

	void release() {
		closeAlert();
		bell = null;
	}
}
