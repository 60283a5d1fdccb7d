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

	/** Set while GridView lays the tiles out, so that its own scroll callback asks for no layout. */
	private boolean laying;

	@Override
	protected void layoutChildren() {
		laying = true;
		super.layoutChildren();
		laying = false;
		// each row as tall as its tallest tile, and the next row under it
		final int columns = Math.max(1, getNumColumns());
		int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
		for (int row = 0; row < getChildCount(); row += columns) {
			final int end = Math.min(row + columns, getChildCount());
			int tallest = 0;
			for (int i = row; i < end; i++) {
				tallest = Math.max(tallest, getChildAt(i).getHeight());
			}
			for (int i = row; i < end; i++) {
				final View tile = getChildAt(i);
				tile.measure(MeasureSpec.makeMeasureSpec(tile.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(tallest, MeasureSpec.EXACTLY));
				tile.layout(tile.getLeft(), top, tile.getRight(), top + tallest);
			}
			top += tallest + getVerticalSpacing();
		}
	}

	/** Rows that a scroll brought in are laid out again where a tile covers the next row. */
	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (laying) {
			return;
		}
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
