/*
 * Binds each stored site to a row that shows its name and both URLs, and tracks which rows are
 * picked for deletion. The activity sets both the list and the delete flag from outside. In browse
 * mode a tap on a deletable row opens the modify-site activity with the site's fields as extras.
 * In delete mode the tap toggles the row in the selection list. Rows for sites that are not
 * deletable ignore taps and show a dimmed box in delete mode.
 */
package com.talrolio.mobile.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the adapter for the URL list on the activity for the bank
 * changer. It processes the Site objects used in the URL list.
 */
public class BankUrlChangerAdapter extends ArrayAdapter<List<BankUrlSite>> {
    private List<BankUrlSite> sites;
    private final LayoutInflater inflater;
    private List<BankUrlSite> selectedSites;
    boolean deleteMode = false;

    /**
     * Row count and content come from the sites list through the overrides below, not from the
     * array adapter's own storage.
     */
    public BankUrlChangerAdapter( final Context context, final List<BankUrlSite> sites ) {
        super( context, R.id.title );
        inflater = LayoutInflater.from( context );
        this.sites = sites;
    }

    @Override
    public View getView( final int position, final View convertView, final ViewGroup parent ) {

        View view = convertView;
        // Reuses a recycled row when one is given. Every text, listener and box state is set again
        // below, so nothing from the row's previous site carries over.
        if ( view == null ) {
            view = inflater.inflate( R.layout.bank_url_site_entry_layout, null );
        }

        final BankUrlSite site = sites.get( position );

        final TextView title = (TextView) view.findViewById( R.id.title );
        final TextView bankUrl = (TextView) view.findViewById( R.id.bank_link );
        final TextView cardUrl = (TextView) view.findViewById( R.id.card_link );
        final ImageView deleteBox = (ImageView) view.findViewById( R.id.delete_box );

        title.setText( site.name );
        bankUrl.setText( site.bankUrl );
        cardUrl.setText( site.cardUrl );

        view.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( final View view ) {
                if ( site.deletable && !deleteMode ) {
                    editSite( site );
                } else if ( site.deletable ) {
                    toggleSelection( site, deleteBox );
                }
            }
        } );

        updateCheckbox( deleteBox, site );
        return view;
    }

    /**
     * Visibility, enabled state and alpha are set on every call because rows are recycled. Without
     * this, a box dimmed for an earlier non-deletable site would stay dim.
     */
    private void updateCheckbox( final ImageView image, final BankUrlSite site ) {
        if ( deleteMode ) {
            image.setVisibility( View.VISIBLE );
            image.setEnabled( true );
            image.setAlpha( 1f );
            if ( isSelected( site ) ) {
                image.setImageDrawable( getContext().getResources().getDrawable(
                        R.drawable.white_check_mark ) );
            } else {
                if ( !site.deletable ) {
                    image.setEnabled( false );
                    image.setAlpha( 0.25f );
                }
                image.setImageDrawable( getContext().getResources().getDrawable(
                        R.drawable.transparent_square ) );
            }
            image.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick( final View view ) {
                    toggleSelection( site, image );
                }
            } );
        } else {
            image.setVisibility( View.GONE );
        }
    }

    /**
     * The four extra keys must match what the modify-site activity reads. "number" carries the id,
     * so the edit saves back under the same preference keys.
     */
    private void editSite( final BankUrlSite site ) {
        final Intent intent = new Intent( getContext(), BankUrlChangerModifySiteActivity.class );
        final Bundle bundle = new Bundle();
        bundle.putString( "title", site.name );
        bundle.putString( "bankUrl", site.bankUrl );
        bundle.putString( "cardUrl", site.cardUrl );
        bundle.putInt( "number", site.siteId );
        intent.putExtras( bundle );
        getContext().startActivity( intent );
    }

    /**
     * Non-deletable sites are ignored here too, since the box listener is attached to their rows
     * as well.
     */
    private void toggleSelection( final BankUrlSite site, final ImageView image ) {
        if ( site.deletable ) {
            if ( isSelected( site ) ) {
                image.setImageDrawable( getContext().getResources().getDrawable(
                        R.drawable.transparent_square ) );
                selectedSites.remove( site );
            } else {
                image.setImageDrawable( getContext().getResources().getDrawable(
                        R.drawable.white_check_mark ) );
                selectedSites.add( site );
            }
        }
    }

    /**
     * Compares with matches, which checks equal URLs, name and id. It scans the whole list and
     * returns true if any entry matches.
     */
    private boolean isSelected( final BankUrlSite site ) {
        boolean result = false;
        for ( final BankUrlSite selectedSite : selectedSites ) {
            result = selectedSite.matches( site ) ? true : result;
        }
        return result;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    /**
     * The selection list is created on the first entry to delete mode and emptied on every mode
     * change, so each delete session starts with nothing picked.
     */
    public void setDeleteMode( final boolean deleteMode ) {
        if ( deleteMode && selectedSites == null ) {
            selectedSites = new ArrayList<BankUrlSite>();
        }
        selectedSites.clear();
        this.deleteMode = deleteMode;
    }

    public void setSites( final List<BankUrlSite> sites ) {
        this.sites = sites;
    }

    /**
     * Returns the adapter's own list, which setDeleteMode clears.
     */
    public List<BankUrlSite> getSelectedSites() {
        return selectedSites;
    }
}
