package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a list's section headers: each above the first row of its section, and the header of the
 * section at the top of the list kept there until the next section's header pushes it up. While a
 * row expands (isItemExpanding) the top header stays put.
 */
public class StickyHeadersItemDecorator extends RecyclerView.ItemDecoration {

	/** Set while a row of the list expands or collapses. */
	public static boolean isItemExpanding;

	private final RecyclerView.Adapter<?> adapter;
	private final StickyHeadersAdapterInterface headerAdapter;
	private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<Long, RecyclerView.ViewHolder>();

	StickyHeadersItemDecorator(final RecyclerView.Adapter<?> adapter, final StickyHeadersAdapterInterface headerAdapter) {
		this.adapter = adapter;
		this.headerAdapter = headerAdapter;
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		final int position = parent.getChildAdapterPosition(view);
		outRect.set(0, startsSection(position) ? header(parent, position).getHeight() : 0, 0, 0);
	}

	@Override
	public void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
		int topHeaderBottom = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
				continue;
			}
			final boolean top = i == 0;
			if (!top && !startsSection(position)) {
				continue;
			}
			final View header = header(parent, position);
			int y = child.getTop() - header.getHeight();
			if (top) {
				y = Math.max(0, y);
				final View next = nextSectionStart(parent, i);
				if (next != null && !isItemExpanding) {
					y = Math.min(y, next.getTop() - header(parent, parent.getChildAdapterPosition(next)).getHeight()
							- header.getHeight());
				}
				topHeaderBottom = y + header.getHeight();
			} else if (y < topHeaderBottom) {
				continue;
			}
			canvas.save();
			canvas.translate(0, y);
			header.draw(canvas);
			canvas.restore();
		}
	}

	private View nextSectionStart(final RecyclerView parent, final int from) {
		for (int i = from + 1; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(child);
			if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsSection(position)) {
				return child;
			}
		}
		return null;
	}

	private boolean startsSection(final int position) {
		if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
			return false;
		}
		return position == 0 || headerAdapter.getItemId(position) != headerAdapter.getItemId(position - 1);
	}

	/** @return the header of the row's section, bound and laid out to the list's width */
	private View header(final RecyclerView parent, final int position) {
		final long id = headerAdapter.getItemId(position);
		RecyclerView.ViewHolder holder = headers.get(id);
		if (holder == null) {
			holder = headerAdapter.onCreateViewHolder(parent);
			headerAdapter.bindHeader(holder, position);
			final View view = holder.itemView;
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			final int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
			final int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
			view.measure(ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
					view.getLayoutParams().width), ViewGroup.getChildMeasureSpec(height, 0, view.getLayoutParams().height));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			headers.put(id, holder);
		}
		return holder.itemView;
	}
}
