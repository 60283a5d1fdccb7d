package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (CmnTableHeaderButton), of equal widths, the first one selected. In a layout its
 * titles come from the string array of its resourceArry attribute.
 */
public class CmnTableButtonGroup extends LinearLayout {

	private final List<CmnTableHeaderButton> buttons = new ArrayList<CmnTableHeaderButton>();

	private CmnTableHeaderButton selectedButton;

	public CmnTableButtonGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup);
		final int titlesId = styledAttrs.getResourceId(
				R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup_resourceArry, 0);
		styledAttrs.recycle();
		if (titlesId != 0) {
			final String[] titles = getResources().getStringArray(titlesId);
			setWeightSum(titles.length);
			for (final String title : titles) {
				final CmnTableHeaderButton button = new CmnTableHeaderButton(context, title);
				button.setContentDescription(title + " Tab");
				button.setUnselected();
				buttons.add(button);
				addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			}
			if (!buttons.isEmpty()) {
				selectedButton = buttons.get(0);
				selectedButton.setSelected();
			}
		}
	}

	/** Gives each tab the same click listener. */
	public void addObserver(final View.OnClickListener listener) {
		for (final CmnTableHeaderButton button : buttons) {
			button.setOnClickListener(listener);
		}
	}

	public void removeObserver() {
		addObserver(null);
	}

	/** Selects the tab at the index (as a click on it does). */
	public void setButtonSelected(final int index) {
		final CmnTableHeaderButton button = buttons.get(index);
		if (button != selectedButton) {
			button.setSelected();
			if (selectedButton != null) {
				selectedButton.setUnselected();
			}
			selectedButton = button;
		}
	}

	public CmnTableHeaderButton getButton(final int index) {
		return buttons.get(index);
	}
}
