package com.talrolio.mobile.bank.ui.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows fall into sections (StickyListHeadersAdapter): a section's header shows above
 * its first row. Other adapters are shown as they are.
 */
public class StickyListHeadersListView extends ListView {

	private boolean headersSticky = true;

	private boolean drawingListUnderStickyHeader;

	public StickyListHeadersListView(final Context context) {
		super(context);
	}

	public StickyListHeadersListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter instanceof StickyListHeadersAdapter
				? new SectionedAdapter((StickyListHeadersAdapter) adapter) : adapter);
	}

	public void setAreHeadersSticky(final boolean sticky) {
		headersSticky = sticky;
	}

	public void setDrawingListUnderStickyHeader(final boolean drawingUnder) {
		drawingListUnderStickyHeader = drawingUnder;
	}

	/** The rows of the sections' adapter with a header row before each section's first row. */
	private static final class SectionedAdapter extends BaseAdapter {

		private final StickyListHeadersAdapter rows;

		/** For each position: the row's position in the adapter, or -1 - that row's position for its header. */
		private final List<Integer> positions = new ArrayList<Integer>();

		SectionedAdapter(final StickyListHeadersAdapter rows) {
			this.rows = rows;
			index();
			rows.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					index();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					index();
					notifyDataSetInvalidated();
				}
			});
		}

		private void index() {
			positions.clear();
			Long section = null;
			for (int i = 0; i < rows.getCount(); i++) {
				final long id = rows.getHeaderId(i);
				if (section == null || id != section) {
					positions.add(-1 - i);
					section = id;
				}
				positions.add(i);
			}
		}

		@Override
		public int getCount() {
			return positions.size();
		}

		@Override
		public Object getItem(final int position) {
			final int row = positions.get(position);
			return row >= 0 ? rows.getItem(row) : null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return rows.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(final int position) {
			final int row = positions.get(position);
			return row >= 0 ? rows.getItemViewType(row) : rows.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(final int position) {
			final int row = positions.get(position);
			return row >= 0 && rows.isEnabled(row);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final int row = positions.get(position);
			return row >= 0 ? rows.getView(row, convertView, parent) : rows.getHeaderView(-1 - row, convertView, parent);
		}
	}
}
