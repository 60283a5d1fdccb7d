package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The partners' grid of the landing page. GridView sets each row under the row's last tile, so a
 * partner with more amounts before it would cover the next row; here a row's tiles are as tall as
 * its tallest.
 */
public class PartnerTilesGridView extends GridView {

	public PartnerTilesGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		boolean changed = false;
		final int columns = Math.max(1, getNumColumns());
		for (int row = 0; row < getChildCount(); row += columns) {
			final int end = Math.min(row + columns, getChildCount());
			int tallest = 0;
			for (int i = row; i < end; i++) {
				// its own height: a tile reused from another row still has that row's
				final View tile = getChildAt(i);
				tile.setMinimumHeight(0);
				tile.measure(MeasureSpec.makeMeasureSpec(tile.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = Math.max(tallest, tile.getMeasuredHeight());
			}
			for (int i = row; i < end; i++) {
				getChildAt(i).setMinimumHeight(tallest);
				changed |= getChildAt(i).getHeight() != tallest;
			}
		}
		if (changed) {
			super.layoutChildren();
		}
	}

	/** Rows that a scroll brought in are laid out again where a tile covers the next row. */
	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		final int columns = Math.max(1, getNumColumns());
		for (int i = 0; i < getChildCount(); i++) {
			final int nextRow = i - i % columns + columns;
			if (nextRow < getChildCount() && getChildAt(i).getBottom() > getChildAt(nextRow).getTop()) {
				requestLayout();
				return;
			}
		}
	}
}
