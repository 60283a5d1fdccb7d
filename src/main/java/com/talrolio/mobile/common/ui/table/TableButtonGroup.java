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
 * A row of selection headers (tabs) in a table, on a phone: the twin of TableButtonGroupTablet
 * with TableHeaderButton buttons. The first button starts selected; a button may carry an enum
 * that tells which tab it is.
 */
public class TableButtonGroup extends LinearLayout {

	private final List<TableHeaderButton> buttons = new ArrayList<TableHeaderButton>();

	private TableHeaderButton selectedButton;

	private final List<View.OnClickListener> observers = new ArrayList<View.OnClickListener>();

	/** Tells each listener added of a click on a button. */
	private final View.OnClickListener clickDispatcher = new View.OnClickListener() {

		@Override
		public void onClick(final View button) {
			for (final View.OnClickListener observer : new ArrayList<View.OnClickListener>(observers)) {
				observer.onClick(button);
			}
		}
	};

	public TableButtonGroup(final Context context, final String[] titles) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		addButtons(context, titles);
	}

	public TableButtonGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		parseAttributes(context, attrs);
	}

	public TableButtonGroup(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
		parseAttributes(context, attrs);
	}

	/** Reads the buttons' titles from the string array that the resourceArry attribute names. */
	private void parseAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup);
		final int titlesId = styledAttrs
				.getResourceId(R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup_resourceArry, 0);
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
			button.setOnClickListener(clickDispatcher);
			buttons.add(button);
			addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		}
		if (!buttons.isEmpty()) {
			buttons.get(buttons.size() - 1).hideDivider();
			selectedButton = buttons.get(0);
			selectedButton.setSelected();
		}
	}

	/** Adds a listener told of each click on a button (beside those added before). */
	public void addObserver(final View.OnClickListener observer) {
		observers.add(observer);
	}

	/** Takes off every listener added. */
	public void removeObserver() {
		observers.clear();
	}

	/** Makes the listener the only one told of the buttons' clicks (null: none). */
	public void setAllClickListeners(final View.OnClickListener listener) {
		removeObserver();
		if (listener != null) {
			addObserver(listener);
		}
	}

	public void clearClickListeners() {
		removeObserver();
	}

	/** Gives the buttons, in their order, the enums that tell which tab each is. */
	public void associateButtonsWithEnum(final Enum<?>... buttonEnums) {
		for (int i = 0; i < buttonEnums.length && i < buttons.size(); i++) {
			buttons.get(i).setAssociatedEnum(buttonEnums[i]);
		}
	}

	/** Selects the button at the index (a click on it), unselecting the one selected before. */
	public void setButtonSelected(final int index) {
		select(buttons.get(index));
	}

	/** Selects the button that carries the enum; none does: the selection stays. */
	public void setButtonSelected(final Enum<?> buttonEnum) {
		for (final TableHeaderButton button : buttons) {
			if (buttonEnum != null && buttonEnum.equals(button.getAssociatedEnum())) {
				select(button);
				return;
			}
		}
	}

	private void select(final TableHeaderButton button) {
		if (button != selectedButton) {
			if (selectedButton != null) {
				selectedButton.setUnselected();
			}
			button.setSelected();
			selectedButton = button;
		}
	}

	/** @return whether the button that carries the enum is the selected one */
	public boolean isButtonSelected(final Enum<?> buttonEnum) {
		return selectedButton != null && buttonEnum != null && buttonEnum.equals(selectedButton.getAssociatedEnum());
	}

	public TableHeaderButton getButton(final int index) {
		return buttons.get(index);
	}

	/** @return the enum of the selected button (null when it carries none) */
	public Enum<?> getSelectedEnum() {
		return selectedButton == null ? null : selectedButton.getAssociatedEnum();
	}
}
