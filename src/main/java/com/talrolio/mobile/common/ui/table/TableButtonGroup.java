package com.talrolio.mobile.common.ui.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's row of selection headers in a table (TableButtonGroupTablet on tablets): one
 * TableHeaderButton a title, of equal widths, the first one selected. In a layout its titles come
 * from the string array of its resourceArry attribute.
 */
public class TableButtonGroup extends LinearLayout {

	private final List<TableHeaderButton> buttons = new ArrayList<TableHeaderButton>();

	private TableHeaderButton selectedButton;

	public TableButtonGroup(final Context context, final String[] titles) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		addButtons(context, titles);
	}

	public TableButtonGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup);
		final int titlesId = styledAttrs.getResourceId(
				R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup_resourceArry, 0);
		styledAttrs.recycle();
		if (titlesId != 0) {
			addButtons(context, getResources().getStringArray(titlesId));
		}
	}

	private void addButtons(final Context context, final String[] titles) {
		setWeightSum(titles.length);
		for (int i = 0; i < titles.length; i++) {
			final TableHeaderButton button = new TableHeaderButton(context, titles[i]);
			button.setContentDescription(titles[i] + " Tab");
			button.setUnselected();
			button.setTag(i);
			buttons.add(button);
			addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		}
		if (!buttons.isEmpty()) {
			buttons.get(buttons.size() - 1).hideDivider();
			selectedButton = buttons.get(0);
			selectedButton.setSelected();
		}
	}

	/** Gives each button the same click listener; null takes them off. */
	public void setAllClickListeners(final View.OnClickListener listener) {
		for (final TableHeaderButton button : buttons) {
			button.setOnClickListener(listener);
		}
	}

	public void addObserver(final View.OnClickListener listener) {
		setAllClickListeners(listener);
	}

	public void setObserver(final View.OnClickListener listener) {
		setAllClickListeners(listener);
	}

	public void setButtonObserver(final View.OnClickListener listener) {
		setAllClickListeners(listener);
	}

	public void clearClickListeners() {
		setAllClickListeners(null);
	}

	public void removeObserver() {
		clearClickListeners();
	}

	public void clearObserver() {
		clearClickListeners();
	}

	/** Associates each button, in order, with an enum value. */
	public void setButtonEnums(final Enum<?>[] values) {
		for (int i = 0; i < values.length && i < buttons.size(); i++) {
			buttons.get(i).setAssociatedEnum(values[i]);
		}
	}

	public void associateButtonsWithEnum(final Enum<?>[] values) {
		setButtonEnums(values);
	}

	/** Selects the button at the index (as a click on it does). */
	public void setButtonSelected(final int index) {
		select(buttons.get(index));
	}

	/** Selects the button associated with the enum value; none changes nothing. */
	public void setButtonSelected(final Enum<?> associatedEnum) {
		for (final TableHeaderButton button : buttons) {
			if (associatedEnum != null && associatedEnum.equals(button.getAssociatedEnum())) {
				select(button);
			}
		}
	}

	private void select(final TableHeaderButton button) {
		if (button != selectedButton) {
			button.setSelected();
			if (selectedButton != null) {
				selectedButton.setUnselected();
			}
			selectedButton = button;
		}
	}

	/** @return whether the selected button is the one associated with the enum value */
	public boolean isButtonSelected(final Enum<?> associatedEnum) {
		return associatedEnum != null && associatedEnum.equals(getSelectedEnum());
	}

	public TableHeaderButton getButton(final int index) {
		return buttons.get(index);
	}

	/** @return the enum value of the selected button, null when it has none */
	public Enum<?> getSelectedEnum() {
		return selectedButton == null ? null : selectedButton.getAssociatedEnum();
	}
}
