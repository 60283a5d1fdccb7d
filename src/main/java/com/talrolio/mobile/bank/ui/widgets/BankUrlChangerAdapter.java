/*
 * Lists site entries, each row showing a name with its bank and card URLs. Tapping a row opens the
 * modify activity or, in edit mode, toggles the row's selection for deletion. Rows come from the
 * list passed in or later given to setSites, and getCount reports that list's size. Selection is
 * held in selectedSites, which setEditMode creates and empties. setEditMode(true) has to be called
 * before a selection is toggled or read through getSelectedSites. Sites that are not deletable can
 * be neither opened nor selected.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter that displays Site Url entries in a list.
 */
public class BankUrlChangerAdapter extends ArrayAdapter<List<BankUrlSite>> {
	private final LayoutInflater inflater;
	private List<BankUrlSite> sites;
	private List<BankUrlSite> selectedSites;
	boolean editMode = false;

	public BankUrlChangerAdapter(Context context, List<BankUrlSite> sites) {
		super(context, R.id.title);
		this.inflater = LayoutInflater.from(context);
		this.sites = sites;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Recycled rows are reused; the text, listeners and delete box below are set again for the
		// current position.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.bank_url_site_entry_layout, null );
		}

		final BankUrlSite site = sites.get(position);

		final TextView title = (TextView) convertView.findViewById(R.id.title);
		final TextView bankLink = (TextView) convertView.findViewById(R.id.bank_link);
		final TextView cardLink = (TextView) convertView.findViewById(R.id.card_link);
		final ImageView deleteBox = (ImageView) convertView.findViewById(R.id.delete_box);

		title.setText( site.name );
		bankLink.setText( site.bankUrl );
		cardLink.setText( site.cardUrl );

		// A new listener is created on every bind and captures this position's site, so a recycled
		// row never acts on the item it showed before.
		convertView.setOnClickListener( new View.OnClickListener(){
			/*
			 * Launches the modify site activity if not in edit mode. If in edit mode, selects/deselects
			 * the item.
			 */
			@Override
			public void onClick(View v) {
				// Taps on non-deletable sites are ignored in both modes.
				if( site.deletable && !editMode ) {
					openModifyActivity(site);
				} else if( site.deletable) {
					toggleSelection(site, deleteBox);
				}
			}
		});

		updateDeleteBox(deleteBox, site);

		return convertView;
	}

	/**
	 * Handles the visibility of the delete box, as well as if an item is checked or not.
	 */
	private void updateDeleteBox(final ImageView deleteBox, final BankUrlSite site) { 
		if(editMode) {
			deleteBox.setVisibility( View.VISIBLE );
			// Enabled state and alpha are reset here because a recycled row may have been dimmed
			// for a non-deletable site.
			deleteBox.setEnabled(true);
			deleteBox.setAlpha( 1f );

			// the check mark.
			if(isSelected( site)) {
				deleteBox.setImageDrawable( this.getContext().getResources().getDrawable( R.drawable.white_check_mark ) );
			} 
			else if(!site.deletable ) {
				deleteBox.setEnabled(false);
				deleteBox.setAlpha( 0.25f );
			} else {
				deleteBox.setImageDrawable( this.getContext().getResources().getDrawable( R.drawable.transparent_square ));
			}

			deleteBox.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleSelection(site, deleteBox);
				}
			});

		} else {
			deleteBox.setVisibility( View.GONE );
		}
	}

	/**
	 * Opens the activity for modifying or deleting a site.
	 */
	private void openModifyActivity(final BankUrlSite item) {
		Intent intent = new Intent(this.getContext(), BankUrlChangerModifySiteActivity.class);

		Bundle extras = new Bundle();
		extras.putString("title", item.name);
		extras.putString("bankUrl", item.bankUrl);
		extras.putString("cardUrl", item.cardUrl);
		// The key names must match what the modify activity reads. The id is passed so the
		// activity can rebuild a site that matches() the cached entry.
		extras.putInt("number", item.id);
		intent.putExtras(extras);

		this.getContext().startActivity( intent );
	}

	/**
	 * Toggles the selection of a site item
	 */
	private void toggleSelection(final BankUrlSite site, final ImageView deleteBox) {
		if( site.deletable) {
			if(isSelected( site )) {
				deleteBox.setImageDrawable( this.getContext().getResources().getDrawable( R.drawable.transparent_square ));
				// List.remove compares with equals, which BankUrlSite does not override, so only
				// this same instance is removed.
				selectedSites.remove(site);
			} else {
				deleteBox.setImageDrawable( this.getContext().getResources().getDrawable( R.drawable.white_check_mark ) );
				selectedSites.add(site);
			}
		}
	}

	/**
	 * Checks if a site item is selected
	 */
	private boolean isSelected( final BankUrlSite site ) {
		boolean result = false;
		// Compares by value through matches(), so a selected copy with the same fields and id also
		// counts. The loop does not stop at the first match.
		for(final BankUrlSite s : selectedSites) {
			result |= s.matches(site);
		}

		return result;
	}

	@Override
	public int getCount() {	

		return sites.size();
	}

	/**
	 * Sets the edit mode.
	 */
	public void setEditMode(final boolean mode) {
		if(mode && selectedSites == null) {
			selectedSites = new ArrayList<BankUrlSite>();
		}

		// Cleared on every mode change, so each entry into edit mode starts with nothing selected.
		selectedSites.clear();
		editMode = mode;
	}

	/**
	 * Sets the sites
	 */
	public void setSites( final List<BankUrlSite> sites ) {
		this.sites = sites;
	}

	/**
	 * Gets the currently selected sites
	 */
	public List<BankUrlSite> getSelectedSites() {
		return selectedSites;
	}
}
