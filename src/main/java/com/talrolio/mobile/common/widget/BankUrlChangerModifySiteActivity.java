/*
 * A form for adding a new site or editing an existing one. When the launching intent carries
 * extras, the fields are filled from them and the site is remembered along with its id; otherwise
 * the form starts empty. Saving writes through the preferences store, either as a new site or as
 * an update of the remembered one. It then broadcasts a widget update and closes.
 */
package com.talrolio.mobile.common.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * This class is the activity for the site modification activity. It contains
 * fields for name, bank url, and card url that are used to add a new site if
 * no site is passed in the extras or modify an existing site if the text
 * fields are populated from the extras.
 */
public class BankUrlChangerModifySiteActivity extends Activity {
    private TextView nameField;
    private TextView bankUrlField;
    private TextView cardUrlField;
    private BankUrlSite editingSite;

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.bank_url_site_add_entry_layout );
        nameField = (TextView) findViewById( R.id.name );
        bankUrlField = (TextView) findViewById( R.id.bank_url );
        cardUrlField = (TextView) findViewById( R.id.card_url );
        final Bundle extras = getIntent().getExtras();

        // Any extras switch the form to edit mode. extras.getInt returns 0 when "number" is
        // absent.
        if ( extras != null ) {
            final String title = extras.getString( "title" );
            final String bankUrl = extras.getString( "bankUrl" );
            final String cardUrl = extras.getString( "cardUrl" );
            final int number = extras.getInt( "number" );
            nameField.setText( title );
            bankUrlField.setText( bankUrl );
            cardUrlField.setText( cardUrl );
            // Rebuilt so the cached entry can be found later with matches, which compares URLs,
            // name and id. It therefore equals the entry as it was when the edit began.
            editingSite = new BankUrlSite( bankUrl, cardUrl, title, number, true );
        }
    }

    public void close( final View view ) {
        finish();
    }

    public void addUrl( final View view ) {
        final String title = nameField.getText().toString();
        final String bankUrl = bankUrlField.getText().toString();
        final String cardUrl = cardUrlField.getText().toString();
        // If any field is empty, the tap does nothing and the form stays open.
        if ( CommonUtils.isNullOrEmpty( title ) || CommonUtils.isNullOrEmpty( bankUrl )
                || CommonUtils.isNullOrEmpty( cardUrl ) ) {
            return;
        }

        if ( editingSite == null ) {
            // The four-argument constructor sets the id to -1, which makes saveSite give the site
            // the next free id.
            BankUrlChangerPreferences.addSite(
                    this,
                    new BankUrlSite( bankUrl, cardUrl, title, true ) );
        } else {
            // Keeping the old id makes saveSite overwrite the same three keys instead of adding a
            // new entry.
            BankUrlChangerPreferences.updateSite(
                    this,
                    new BankUrlSite( bankUrl, cardUrl, title,
                            editingSite.siteId, true ),
                    editingSite );
        }
        Toast.makeText( this, "Your site has been added.", Toast.LENGTH_SHORT )
                .show();

        // Sends the same update broadcast the list activity sends after deleting, so placed
        // widgets reload the list.
        final Intent update = new Intent( getApplicationContext(), BankUrlChangerWidget.class );
        update.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
        final int[] ids = AppWidgetManager.getInstance(
                getApplicationContext() ).getAppWidgetIds(
                        new ComponentName( getApplicationContext(), BankUrlChangerWidget.class ) );
        update.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, ids );
        getApplicationContext().sendBroadcast( update );

        close( view );
    }
}
