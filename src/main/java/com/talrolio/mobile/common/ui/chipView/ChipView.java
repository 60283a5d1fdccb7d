package com.talrolio.mobile.common.ui.chipView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chips laid out in rows, one after another, wrapping at the view's width. Each chip's view comes
 * from the adapter's layout for it, else from the view's chip layout, whose first TextView shows
 * the chip's text and whose view R.id.chip_close_button, when it has one, deletes the chip.
 */
public class ChipView extends ViewGroup {

	private ChipViewAdapter adapter;

	private int chipLayoutRes;

	private OnChipClickListener listener;

	public ChipView(final Context context) {
		this(context, null);
	}

	public ChipView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final ChipViewAdapter adapter) {
		this.adapter = adapter;
		refreshChips();
	}

	public void setChipLayoutRes(final int chipLayoutRes) {
		this.chipLayoutRes = chipLayoutRes;
		refreshChips();
	}

	public void setOnChipClickListener(final OnChipClickListener listener) {
		this.listener = listener;
	}

	public void addChip(final Chip chip) {
		adapter.getChips().add(chip);
		refreshChips();
	}

	public void addChips(final List<Chip> chips) {
		adapter.getChips().addAll(chips);
		refreshChips();
	}

	public void removeChip(final Chip chip) {
		adapter.getChips().remove(chip);
		refreshChips();
	}

	public void removeAllChips() {
		adapter.getChips().clear();
		refreshChips();
	}

	public int getChipCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** @return a copy of the chips, in their order */
	public List<Chip> getChipList() {
		return adapter == null ? new ArrayList<Chip>() : new ArrayList<Chip>(adapter.getChips());
	}

	public void setChipList(final List<Chip> chips) {
		adapter.getChips().clear();
		addChips(chips);
	}

	/** Makes the chips' views again from the adapter. */
	public void refreshChips() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int position = 0; position < adapter.getCount(); position++) {
			addView(chipView(inflater, position));
		}
	}

	private View chipView(final LayoutInflater inflater, final int position) {
		final Chip chip = adapter.getChip(position);
		final int layout = adapter.getChipLayout(position) != 0 ? adapter.getChipLayout(position) : chipLayoutRes;
		final View view = inflater.inflate(layout, this, false);
		final TextView text = firstTextView(view);
		if (text != null) {
			text.setText(chip.getText());
		}
		if (adapter.getChipBackgroundRes(position) != 0) {
			view.setBackgroundResource(adapter.getChipBackgroundRes(position));
		} else if (adapter.getChipBackgroundColor(position) != 0) {
			view.setBackgroundColor(adapter.getChipBackgroundColor(position));
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.onChipClick(chip);
				}
			}
		});
		final View close = view.findViewById(com.talrolio.mobile.common.R.id.chip_close_button);
		if (close != null) {
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (listener != null) {
						listener.onChipDelete(chip);
					}
				}
			});
		}
		adapter.bindView(view, position);
		return view;
	}

	private static TextView firstTextView(final View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final TextView text = firstTextView(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
				y += rowHeight;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
