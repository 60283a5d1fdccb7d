package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.table.TableButtonGroup;

/**
 * This class deals with the upper portion of the screen.
 */
public class CashBackBonusHeader extends LinearLayout {

    /**
     * Tab buttons; every public method here delegates to this group.
     */
    private final TableButtonGroup buttons;

 
    public CashBackBonusHeader(final Context context, final int resourceLabels) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        // Button labels come from the cash_back_bonus_buttons string array.
        buttons = new TableButtonGroup(context, context.getResources().getStringArray(R.array.cash_back_bonus_buttons));

        // Must run after buttons is assigned, since it adds that group to this layout.
        inflateLayout();
    }


    public CashBackBonusHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Builds the button group from the XML attributes rather than the string array.
        buttons = new TableButtonGroup(context, attrs);
        inflateLayout();
    }

    /**
     * put together all components and layout
     */

    private void inflateLayout() {
 
        // get all of the padding from the resource file
        final Resources res = getContext().getResources();
        final int formsInnerPadding = (int) res.getDimension(R.dimen.forms_inner_padding);
        final int tableInnerPadding = (int) res.getDimension(R.dimen.table_inner_padding);
        final int groupsOfElementsPadding = (int) res.getDimension(R.dimen.groups_of_elements_padding);
 
        // set up layout params using padding
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams titlesParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
 

        // Puts tableInnerPadding of space below the button row.
        buttonParams.setMargins(0, 0, 0, tableInnerPadding);
        statusParams.setMargins(formsInnerPadding, 0, formsInnerPadding, 0);
        titlesParams.setMargins(0, groupsOfElementsPadding, 0, 0);
 
        // add the components to this class
        addView( this.buttons, buttonParams);
 
 
    }


    /**
     * Get the table button that has been selected
     * 
     * @return the enum associated with the table button that is currently selected.
     */
    public final Enum<?> getSelectedButtonIndex() {
        // Returns the enum linked to the selected button; the links come from
        // associateButtonsWithEnum, so call that first.
        return this.buttons.getSelectedEnum();
    }

    /**
     * Set which button should be selected
     * 
     * @param selectedEnum
     *            - enum of the button, should be a value that was used in the {@link #associateButtonsWithEnum(Enum...)} function.
     */
    public final void setSelectedButton(final Enum<?> selectedEnum) {
         this.buttons.setButtonSelected(selectedEnum);
    }

    /**
     * Set which button should be selected
     * 
     * @param index
     *            - index of the button
     */
    public final void setSelectedButton(final int index) {
        this.buttons.setButtonSelected(index);
    }

    /**
     * Associate which values/positions the buttons have
     * 
     * @param buttonPositions
     *            - index of buttons
     */
    public void associateButtonsWithEnum(final Enum<?>... buttonPositions) {
        this.buttons.associateButtonsWithEnum(buttonPositions);
    }

    /**
     * Tells whether the given button is selected
     * 
     * @param clickedButton
     * @return <code>true</code> if clicked button is selected
     */
    public boolean isButtonSelected(final Enum<?> clickedButton) {
        return this.buttons.isButtonSelected(clickedButton);
    }

    /**
     * Sets the observer for when different options of the table buttons are selected
     * 
     * @param observer
     */
    public void setObserver(final OnClickListener observer) {
        this.buttons.addObserver(observer);
    }

    /**
     * Clears all of the observers from the table button options
     */
	public void clearObserver() {
		this.buttons.removeObserver();
    }


	public int getChildCountButton() {
		// Counts the children of the button group, not of this header.
		return this.buttons.getChildCount();
	}


	public View getChildCountButtonIndex(int index) {
		// The index is into the button group's children, not this header's.
		return this.buttons.getChildAt(index);
	}

}
