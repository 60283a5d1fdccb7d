/*
 * A vertical layout holding a single TableButtonGroup of tab buttons. Its labels come from the
 * cash_back_bonus_buttons string array when built in code, or from XML attributes when inflated.
 * Callers tie the buttons to enum values with setButtons, register click observers with
 * setObserver, and read or set the selection by enum or by index. Each of these calls passes
 * straight through to the button group.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.table.TableButtonGroup;

/**
 * Static header to show the tab-bars in the Cash Back Bonus section
 */
public class CashBackBonusHeader extends LinearLayout{
	private final TableButtonGroup buttonGroup;

	public CashBackBonusHeader(final Context context, final int style) {
		super(context);
		setOrientation(VERTICAL);

		final String[] cashBackBonusButtonStrings = context.getResources().getStringArray(R.array.cash_back_bonus_buttons);
		buttonGroup = new TableButtonGroup(context, cashBackBonusButtonStrings);
		layoutButtons();
	}

    public CashBackBonusHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buttonGroup = new TableButtonGroup(context, attrs);
        layoutButtons();
    }

    private void layoutButtons(){
        final Resources resources = getContext().getResources();
        final int formsInnerPadding = (int) resources.getDimension(R.dimen.forms_inner_padding);
        final int tableInnerPadding = (int) resources.getDimension(R.dimen.table_inner_padding);
        final int groupsPadding = (int) resources.getDimension(R.dimen.groups_of_elements_padding);

        final LinearLayout.LayoutParams buttonGroupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams matchHorizontallyWrapVertically = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams computeViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Only the button group is added, with the table inner padding as its bottom margin and no
		// side or top margins.
		buttonGroupParams.setMargins(0, 0, 0, tableInnerPadding);
		matchHorizontallyWrapVertically.setMargins(formsInnerPadding, 0, formsInnerPadding, 0);
		computeViewParams.setMargins(0, groupsPadding, 0, 0);
		addView(buttonGroup, buttonGroupParams);

    }

	public final Enum<?> getSelectedButtonIndex() {
	    // Returns whatever enum the group reports for its selected button, so setButtons must have
	    // associated enums for this to be meaningful.
	    return buttonGroup.getSelectedEnum();
	}

	public final void setSelectedButton(final Enum<?> index){
		buttonGroup.setButtonSelected(index);
	}

	public final void setSelectedButton(final int index){
		buttonGroup.setButtonSelected(index);
	}

	public void setButtons(final Enum<?>...ordinalValues){
	    buttonGroup.associateButtonsWithEnum(ordinalValues);
	}

	public void setObserver(final OnClickListener observable){
		buttonGroup.addObserver(observable);
	}

	public int getChildCountButton(){
		// Counts the button group's own children, not this layout's, which holds only the group.
		return buttonGroup.getChildCount();
	}

	public View getButtonAt(final int position) {
		return buttonGroup.getChildAt(position);
	}

}
