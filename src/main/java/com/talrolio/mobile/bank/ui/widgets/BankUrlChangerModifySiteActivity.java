/*
 * A form activity adds a new site or edits an existing one. When it is launched with extras, as
 * the adapter does, it fills the fields and rebuilds the original site for later matching; without
 * extras, a save adds a new entry. close and addUrl take a View so the layout can use them as
 * click handlers. Saving needs all three fields to be non-empty. It stores the site through
 * BankUrlChangerPreferences, broadcasts a widget update to every BankUrlChangerWidget instance,
 * then finishes.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.widget.BankUrlChangerWidget;

/**
 * This activity opens up a window to modify sites and add sites to the list.
 */
public class BankUrlChangerModifySiteActivity extends Activity {

	private TextView nameField;
	private TextView bankUrlField;
	private TextView cardUrlField;
	
	private BankUrlSite site;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.bank_url_site_add_entry_layout );

		nameField = (TextView) findViewById( R.id.name );
		bankUrlField = (TextView) findViewById( R.id.bank_url );
		cardUrlField = (TextView) findViewById( R.id.card_url );

		final Bundle b = getIntent().getExtras();

		if(b != null) {
			final String name = b.getString("title");
			final String bankUrl = b.getString("bankUrl");
			final String cardUrl = b.getString("cardUrl");
			// getInt returns 0 when the key is missing.
			final int id = b.getInt("number");

			nameField.setText( name );
			bankUrlField.setText( bankUrl );
			cardUrlField.setText( cardUrl );

			// Rebuilt as deletable with the passed id, so updateSite's matches() can find the
			// cached entry: name, both URLs and id must all be equal.
			site = new BankUrlSite(bankUrl, cardUrl, name, id, true);
		}
	}

	/**
	 * Closes this activity.		
	 */
	public void close(final View view) {
		finish();
	}

	/**
	 * Adds the site to the list of preferences. 
	 */
	public void addUrl(final View view) {
		final String name = nameField.getText().toString();
		final String bankUrl = bankUrlField.getText().toString();
		final String cardUrl = cardUrlField.getText().toString();

		// Validation.
		if(!CommonUtils.isNullOrEmpty(name) && !CommonUtils.isNullOrEmpty(bankUrl) && !CommonUtils.isNullOrEmpty(cardUrl)) {
			// With no original site, the four-argument constructor gives id -1, and storage
			// assigns a new id.
			if(site == null ) {
				BankUrlChangerPreferences.addSite(this, new BankUrlSite(bankUrl, cardUrl, name, true));
			} else {
				// Reusing the original id makes the save overwrite the stored keys for that entry
				// instead of creating new ones.
				BankUrlChangerPreferences.updateSite(this, new BankUrlSite(bankUrl, cardUrl, name, site.id, true), site);
			}

			Toast.makeText(this, "Your site has been added.", Toast.LENGTH_SHORT).show();

			// An explicit ACTION_APPWIDGET_UPDATE broadcast that carries every current widget id,
			// so each widget redraws with the changed list.
			final Intent intent = new Intent(getApplicationContext(), BankUrlChangerWidget.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE );
			final int[] ids = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), BankUrlChangerWidget.class));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
			getApplicationContext().sendBroadcast(intent);

			// When validation fails, nothing runs: the form stays open and no message is shown.
			close(view);
		}
	}
}
