/*
 * Header toggle with two tab buttons from a TableButtonGroup. Index 0 is the All button and index
 * 1 is the e-certificate button. Selecting a tab marks that button selected in the group, sets its
 * label bold and the other label to regular, and records the choice in allSelected. Clicks go to
 * whatever listener setGroupObserver installs, until resetButtons removes it.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.table.TableButtonGroup;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;

public class RedemHistoryToggleButtonCustomView extends RelativeLayout {

    private boolean allSelected;
    private final View view;
    private final TableButtonGroup buttonGroup;

    public RedemHistoryToggleButtonCustomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added with addView, so the inflated
        // root's layout attributes are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.redem_history_toggle_button_view, null);

        buttonGroup = (TableButtonGroup) view.findViewById(R.id.header_buttons);
        /* remove vertical dividers between the buttons */
        buttonGroup.getButton(0).hideDivider();
        buttonGroup.getButton(1).hideDivider();
        buttonGroup.getButton(0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_tab_background));
        buttonGroup.getButton(1).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_tab_background));
        addView(view);

    }

    public void setGroupObserver(final android.view.View.OnClickListener observer) {
        buttonGroup.setAllClickListeners(observer);
    }

    public TableHeaderButton getAllButton() {
        return buttonGroup.getButton(0);
    }

    public TableHeaderButton getEcertButton() {
        return buttonGroup.getButton(1);
    }
    
    public void resetButtons(){
        buttonGroup.removeObserver();
    }
    /**
     * Keeps the flag, the group's selection and both fonts consistent for the All tab at index 0.
     */
    public void setAllSelected() {
        setIsAllSelected(true);
        buttonGroup.setButtonSelected(0);
        setButtonFont(0, Typeface.DEFAULT_BOLD);
        setButtonFont(1, Typeface.DEFAULT);
    }

    public void setEcertSelected() {
        setIsAllSelected(false);
        buttonGroup.setButtonSelected(1);
        setButtonFont(0, Typeface.DEFAULT);
        setButtonFont(1, Typeface.DEFAULT_BOLD);

    }

    public void setIsAllSelected(final boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean getAllSelected() {
        return allSelected;
    }
    private void setButtonFont(final int buttonId, final Typeface face) {
        // Expects each button's first child to be a RelativeLayout whose first child is a
        // TextView; changing the button layout breaks these casts.
        final RelativeLayout allButtonLayout = (RelativeLayout) buttonGroup.getButton(buttonId).getChildAt(0);
        TextView button = (TextView) allButtonLayout.getChildAt(0);
        button.setTypeface(face);
    }
}
