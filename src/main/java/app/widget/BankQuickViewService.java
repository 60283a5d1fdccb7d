package app.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * BankQuickViewService is called by the widget framework to get a
 * BankQuickViewRemoteFactory instance for the widget.
 */
public class BankQuickViewService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(final Intent intent) {
		// Each request gets a new factory, built with the application context. All factories read
		// the same static account list.
		return new BankQuickViewRemoteFactory(BankQuickViewService.this.getApplicationContext(),
				intent);
	}
	
}
