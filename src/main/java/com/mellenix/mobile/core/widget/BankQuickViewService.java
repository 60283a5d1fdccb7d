package com.mellenix.mobile.core.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import shared.mobile.app.core.widget.QuickViewRemoteViewsFactory;

/**
 * The service class that creates the RemoteViewsFactory
 *
 */
public class BankQuickViewService extends RemoteViewsService {

    /**
     * Returns a {@link QuickViewRemoteViewsFactory} to the calling widget.
     *
     * @param intent
     *            the incoming intent
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {

        // Each request builds a new factory from the application context and the caller's intent.
        return new QuickViewRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
