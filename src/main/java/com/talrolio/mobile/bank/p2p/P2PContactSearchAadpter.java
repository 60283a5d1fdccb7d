/*
 * Shows the P2P contacts in a list with sticky headers and narrows them as the user types. The
 * constructor loads every contact once into allContacts and copies them into filteredContacts.
 * filterContacts rebuilds filteredContacts from allContacts and tells the list to redraw. Every
 * Adapter and header method then indexes filteredContacts by position. getView reuses row views
 * through an ItemViewHolder kept in the view tag. It binds the text with bindHolder, then picks
 * the contact's thumbnail or a fallback image for its type.
 */
package com.talrolio.mobile.bank.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter that lists the contacts of the P2P contact search with sticky headers.
 */
public class P2PContactSearchAadpter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	/**
	 * list that holds filtered contact list as per user input into the search field.
	 */
	List<P2PContact> filteredContacts = null;

	/**
	 * list that holds all contacts.
	 */
	List<P2PContact> allContacts = null;

	/**
	 * Application context.
	 */
	Context context;

	/**
	 * Context Constructor.
	 */
	public P2PContactSearchAadpter(final Context context) {
		// Contacts are read from the content resolver only here, so contacts added later do not
		// appear until a new adapter is built; filteredContacts gets its own list so that
		// replacing it never changes allContacts.
		allContacts = P2PContact.getAllContacts(context.getContentResolver());
		this.context = context;
		this.filteredContacts = new ArrayList<P2PContact>();
		this.filteredContacts.addAll(allContacts);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Count, item and header lookups all read filteredContacts, so a position is only valid
		// for the list produced by the latest filterContacts call.
		return this.filteredContacts.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		return this.filteredContacts.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		// The id is only the position, so the same contact gets a different id after the filter
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ItemViewHolder holder = null;
		// A new row inflates its layout and finds its views once, then stores them in the tag; a
		// recycled row takes them back from the tag, so both paths share the binding below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bank_p2p_srch_contact_item, null);

			holder = new ItemViewHolder(this);
			holder.imageView = (P2PCircleImageView) convertView.findViewById(R.id.p2p_img_srch_item);
			holder.imageView.setStrokeWidth(2.0f);
			holder.nameText = (TextView) convertView.findViewById(R.id.txtDispDataOne);
			holder.detailText = (TextView) convertView.findViewById(R.id.txtDispDataTwo);

			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		bindHolder(holder, position);

		Bitmap bitmap = null;
		// A null or empty thumbnail URI goes straight to the type's fallback image without
		// touching the resolver.
		if ((filteredContacts.get(position).getThumbnailUri() == null) ||
				(filteredContacts.get(position).getThumbnailUri().isEmpty())) {
			holder.imageView.setImageResource(P2PContact.getAlternateImageId(filteredContacts.get(position).getType()));
		} else {
			try {
				// The bitmap is decoded on the calling thread for every bind; if either exception
				// is caught, bitmap stays null and the branch at 114 shows the fallback image.
				bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
						Uri.parse(filteredContacts.get(position).getThumbnailUri()));
			} catch (final FileNotFoundException e2) {
				e2.printStackTrace();
			} catch (final IOException e2) {
				e2.printStackTrace();
			}

			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageResource(P2PContact.getAlternateImageId(filteredContacts.get(position).getType()));
			}
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(final int section) {
		// These SectionIndexer methods return fixed values: every position maps to section 0, and
		// there is no array of sections.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(final int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter#getHeaderView(int, android.view.View,
	 *  android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
		}

		final TextView textView = (TextView) convertView.findViewById(R.id.text1);

		// The label follows the same test as getHeaderId, so rows with id 1 read "CONTACTS" and
		// rows with id 0 read "SUGGESTED".
		if (filteredContacts.get(position).getSuggestion() == P2PContact.ContactSuggestionType.NotSuggested) {
			textView.setText("CONTACTS");
		} else {
			textView.setText("SUGGESTED");
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(final int position) {
		// Each contact that is not suggested gets header id 1 and every other suggestion type gets
		// 0, which splits the rows into two header groups.
		if (filteredContacts.get(position).getSuggestion() == P2PContact.ContactSuggestionType.NotSuggested) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Binds the views with the contact data 
	 * @param holder
	 * @param position
	 */
	private void bindHolder(final ItemViewHolder holder, final int position) {
		final P2PContact contact = filteredContacts.get(position);
		if (contact != null) {
			final String firstName = filteredContacts.get(position).getFirstName();
			// With no first name, the name view is hidden and only the display data shows. Because
			// recycled rows keep that GONE state, the other branch makes the name visible again
			// before setting it.
			if ((firstName == null) || (firstName.isEmpty())) {
				holder.nameText.setVisibility(View.GONE);
				holder.detailText.setText(filteredContacts.get(position).getDisplayData());
			} else {
				// set the visibility of the name if it was previously disabled
				if (holder.nameText.getVisibility() == View.GONE){
					holder.nameText.setVisibility(View.VISIBLE);
				}
				holder.nameText.setText(filteredContacts.get(position).getFirstName());
				holder.detailText.setText(filteredContacts.get(position).getDisplayData());
			}
		}
	}

	/**
	 * filters Contact list
	 * @param query
	 * @return true if at least one contact matches
	 */
	public boolean filterContacts(final String query) {
		// A fresh list is assigned rather than the old one being cleared, so allContacts is never
		// altered. query must not be null, because isEmpty is called on it.
		filteredContacts = new ArrayList<P2PContact>();
		if (!query.isEmpty()) {
			for (int i = 0; i < allContacts.size(); i++) {
				final P2PContact contact = allContacts.get(i);
				final String firstName = contact.getFirstName();
				final String displayData = contact.getDisplayData();
				// This is a case-insensitive prefix match on the first name or the display data.
				// For example, the query "JO" matches a first name "John", and "bo" matches
				// display data starting "Bob"; a match inside the text, such as "oh" in "John",
				// does not count.
				if (((firstName != null) && firstName.toLowerCase(Locale.ENGLISH).startsWith(query.toLowerCase(Locale.ENGLISH)))
						|| ((displayData != null) && displayData.toLowerCase(Locale.ENGLISH).startsWith(query.toLowerCase(Locale.ENGLISH)))) {
					filteredContacts.add(contact);
				}
			}
		} else {
			filteredContacts.addAll(allContacts);
		}
		// The list is notified before the result is returned, so the view redraws even when
		// nothing matches.
		notifyDataSetChanged();

		if (filteredContacts.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Serves as view holder for the list items
	 */
	public static class ItemViewHolder {

		/**
		 * The holder caches the three row views and the position from when the row was inflated.
		 */
		P2PCircleImageView imageView;
		TextView nameText;
		TextView detailText;
		int position;
		final P2PContactSearchAadpter adapter;

		public ItemViewHolder(final P2PContactSearchAadpter adapter) {
			this.adapter = adapter;
		}
	}
}
