package com.talrolio.mobile.bank.ui.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list's adapter whose rows fall into sections: each row names its section (getHeaderId) and the
 * view of its section's header (getHeaderView). StickyListHeadersListView shows a header above
 * the first row of each section.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
