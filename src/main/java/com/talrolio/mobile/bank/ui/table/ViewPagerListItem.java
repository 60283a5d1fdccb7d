package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * One row of a details list (the lists that ListItemGenerator builds): a label on top, the value
 * in the middle, an optional line below it and a divider. Subclasses bring another layout with the
 * same labels (getInflatedRelativeLayout) and look up what they add in initLayout.
 */
public class ViewPagerListItem extends RelativeLayout {

	private TextView topLabel;
	private TextView middleLabel;
	private TextView bottomLabel;
	private View dividerLine;

	public ViewPagerListItem(final Context context) {
		super(context);
		initLayout();
	}

	public ViewPagerListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public ViewPagerListItem(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	/** Puts the row's layout in and finds its labels. */
	protected void initLayout() {
		removeAllViews();
		addView(getInflatedRelativeLayout());
		initViews();
	}

	protected RelativeLayout getInflatedRelativeLayout() {
		return (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_pager_list_item, null);
	}

	/** Finds the labels and the divider in the layout put in. */
	protected void initViews() {
		topLabel = (TextView) findViewById(R.id.top_label);
		middleLabel = (TextView) findViewById(R.id.middle_label);
		bottomLabel = (TextView) findViewById(R.id.bottom_label);
		dividerLine = findViewById(R.id.divider_line);
	}

	public TextView getTopLabel() {
		return topLabel;
	}

	public TextView getMiddleLabel() {
		return middleLabel;
	}

	public TextView getBottomLabel() {
		return bottomLabel;
	}

	public View getDividerLine() {
		return dividerLine;
	}
}
