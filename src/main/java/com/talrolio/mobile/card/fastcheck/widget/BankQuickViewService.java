/*
 * Hands each widget's collection adapter request to a QuickViewRemoteFactory built from the
 * application context and that request's intent.
 */
package com.talrolio.mobile.card.fastcheck.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class BankQuickViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		return new QuickViewRemoteFactory(this.getApplicationContext(),
				intent);
	}


}
