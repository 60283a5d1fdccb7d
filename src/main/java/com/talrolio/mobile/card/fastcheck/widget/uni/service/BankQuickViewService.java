/*
 * Hands the widget host a new QuickViewRemoteFactory for each request, built from the application
 * context and the request intent, and on a configuration change refreshes the widgets when the
 * alternate layout is off.
 */
package com.talrolio.mobile.card.fastcheck.widget.uni.service;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RemoteViewsService;

import com.talrolio.mobile.card.fastcheck.widget.uni.helper.BankQuickviewWidgetProvider;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.QuickViewRemoteFactory;

public class BankQuickViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		return new QuickViewRemoteFactory(this.getApplicationContext(), intent);
	}
	// To update the latest layout while orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (!BankQuickviewWidgetProvider.useAlternateLayout) {
			BankQuickviewWidgetProvider.refreshWidgets();
		}
	}
}
