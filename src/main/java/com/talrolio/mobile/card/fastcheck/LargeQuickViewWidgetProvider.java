/*
 * Supplies the shared quick-view widget provider with the card container layout and a component
 * name that points at this class. The static getter returns the same layout id without needing an
 * instance.
 */
package com.talrolio.mobile.card.fastcheck;

import android.content.ComponentName;
import android.content.Context;

import app.main.R;
import app.widget.BaseQuickViewWidgetProvider;

public class LargeQuickViewWidgetProvider extends BaseQuickViewWidgetProvider {

    @Override
    protected int getLayout() { return R.Layout.card_widget_container_layout; }
    @Override
    protected ComponentName getComponentName(Context context) { return new ComponentName(context, LargeQuickViewWidgetProvider.class); }

    public static  int getStaticLayout() { return R.Layout.card_widget_container_layout; }
}
