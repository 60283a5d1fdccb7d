package com.talrolio.mobile.common.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.BankFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;

import java.util.List;

/**
 * The URL changer's home-screen widget: shows the site that the app talks to, and a tap moves to
 * the next site of the URL changer's list (BankUrlChangerPreferences) and points the card and bank
 * apps at its addresses. Its edit button opens the URL changer (BankUrlChangerActivity).
 */
public class BankUrlChangerWidget extends AppWidgetProvider {

	static final String ACTION_NEXT_SITE = "com.talrolio.mobile.common.widget.NEXT_SITE";

	@Override
	public void onUpdate(final Context context, final AppWidgetManager manager, final int[] ids) {
		final List<BankUrlSite> sites = BankUrlChangerPreferences.getSites(context);
		final int selected = getSelected(context) % sites.size();
		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bank_url_changer_widget);
		views.setTextViewText(R.id.title, sites.get(selected).name);
		views.setOnClickPendingIntent(R.id.title, PendingIntent.getBroadcast(context, 0,
				new Intent(context, BankUrlChangerWidget.class).setAction(ACTION_NEXT_SITE),
				PendingIntent.FLAG_IMMUTABLE));
		views.setOnClickPendingIntent(R.id.add, PendingIntent.getActivity(context, 0,
				new Intent(context, BankUrlChangerActivity.class), PendingIntent.FLAG_IMMUTABLE));
		manager.updateAppWidget(ids, views);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (ACTION_NEXT_SITE.equals(intent.getAction())) {
			final List<BankUrlSite> sites = BankUrlChangerPreferences.getSites(context);
			final int next = (getSelected(context) + 1) % sites.size();
			selectSite(context, sites.get(next));
			context.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE).edit()
					.putInt("selected", next).commit();
			final AppWidgetManager manager = AppWidgetManager.getInstance(context);
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, BankUrlChangerWidget.class)));
		} else {
			super.onReceive(context, intent);
		}
	}

	/** Points the card app, and the bank app where it is built, at the site's addresses. */
	static void selectSite(final Context context, final BankUrlSite site) {
		FacadeFactory.getCardFacade().setCardBaseUrl(site.cardUrl, "");
		final BankFacade bankFacade = FacadeFactory.getBankFacade();
		if (bankFacade != null) {
			bankFacade.setBankBaseUrl(site.bankUrl, "");
		}
	}

	private static int getSelected(final Context context) {
		return context.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE).getInt("selected", 0);
	}
}
