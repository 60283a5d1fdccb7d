/*
 * Shows the stored site list and switches between a browse mode and a delete mode by relabelling
 * its two buttons. Taps are routed by the tapped button's current text, so the labels act as the
 * mode state. Adding and editing go to the modify-site activity. Deletions go straight to the
 * preferences store, and then every placed widget of the widget class is sent an update broadcast.
 * Sites are read again on each resume, so changes made elsewhere show up when the user returns.
 */
package com.talrolio.mobile.common.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talrolio.mobile.common.R;

/**
 * This class is the activity for the bank url changer. It contains a list of
 * sites that can be selected in addition to buttons to add, delete, and cancel actions.
 */
public class BankUrlChangerActivity extends Activity implements View.OnClickListener {

    private BankUrlChangerAdapter adapter;
    private Button addButton;
    private Button deleteButton;
    private String addLabel;
    private String deleteLabel;
    private String cancelLabel;

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.bank_url_changer_activity );

        final Resources res = getResources();
        addLabel = res.getString( R.string.bank_url_changer_add );
        deleteLabel = res.getString( R.string.bank_url_changer_delete );
        cancelLabel = res.getString( R.string.bank_url_changer_cancel );
        // The adapter gets the same cached list that the preferences store keeps.
        adapter = new BankUrlChangerAdapter( this,
                BankUrlChangerPreferences.getSites( this ) );
        final ListView urls = (ListView) findViewById( R.id.url );
        deleteButton = (Button) findViewById( R.id.delete );
        addButton = (Button) findViewById( R.id.add );
        addButton.setOnClickListener( this );
        deleteButton.setOnClickListener( this );
        urls.setDivider( getResources().getDrawable( R.drawable.gray_gradient_square ) );
        urls.setAdapter( adapter );

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a site added or edited in the modify-site activity appears
        // once that activity finishes.
        adapter.setSites( BankUrlChangerPreferences.getSites( this ) );
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick( final View v ) {
        // The mode is read from the labels. In delete mode the add button shows the delete label
        // and the delete button shows the cancel label, so the id checks tell the two
        // delete-labelled cases apart.
        final Button button = (Button) v;
        // delete button tapped outside edit mode
        if ( button.getText().equals( deleteLabel )
                && v.getId() == deleteButton.getId() ) {
            enterEditMode();
            // add button tapped outside edit mode
        } else if ( button.getText().equals( addLabel ) ) {
            startActivity( new Intent( this, BankUrlChangerModifySiteActivity.class ) );
            // in edit mode the add button shows the delete label
        } else if ( button.getText().equals( deleteLabel )
                && v.getId() == addButton.getId() ) {
            // Removal must finish before exitEditMode, because leaving delete mode clears the
            // adapter's selection list that this loop walks.
            for ( final BankUrlSite site : adapter.getSelectedSites() ) {
                BankUrlChangerPreferences.removeSite( this, site );
            }
            adapter.setSites( BankUrlChangerPreferences.getSites( this ) );
            exitEditMode();

            // Sends ACTION_APPWIDGET_UPDATE with the ids of every placed widget of this class, so
            // each one refreshes from the new list.
            final Intent update = new Intent( getApplicationContext(), BankUrlChangerWidget.class );
            update.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
            final int[] ids = AppWidgetManager.getInstance(
                    getApplicationContext() ).getAppWidgetIds(
                            new ComponentName( getApplicationContext(), BankUrlChangerWidget.class ) );
            update.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, ids );
            getApplicationContext().sendBroadcast( update );
            // dismiss edit mode if the cancel button is pressed
        } else if ( button.getText().equals( cancelLabel ) ) {
            exitEditMode();
        }
    }

    /**
     * Restores the browse labels, and notifyDataSetChanged redraws the rows so their check boxes
     * are hidden.
     */
    private void exitEditMode() {
        adapter.setDeleteMode( false );
        adapter.notifyDataSetChanged();
        addButton.setText( addLabel );
        deleteButton.setText( deleteLabel );
    }

    private void enterEditMode() {
        adapter.setDeleteMode( true );
        adapter.notifyDataSetChanged();
        addButton.setText( deleteLabel );
        deleteButton.setText( cancelLabel );
    }
}
