package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.common.uiwidget.CmnSpinner;

/**
 * A class which extends CmnSpinner and allows for explicitly set selection events to fire onItemSelected events
 *
 */
public class PayeeSpinner extends CmnSpinner{

    public PayeeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);                                                              
    }

    public PayeeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayeeSpinner(Context context) {
        super(context);
    }
    
    /**
     * Sets the selection for the spinner to the parameterized index
     * If the index is the index of the previously selected item,
     * the parent's setSelection wouldn't normally trigger onItemSelected.
     * If the index is equal to the index of the previously selected item,
     * then manually trigger an onItemSelected event.
     */
    @Override
    public void setSelection(int index){
        boolean triggerOnItemSelected = false;
        // The current position must be read before super.setSelection changes it.
        final int selection = getSelectedItemPosition();
        if (index == selection){
            triggerOnItemSelected = true;
        }
        super.setSelection(index);
        if(triggerOnItemSelected && getOnItemSelectedListener() != null){
            // Reselecting the current index calls the listener directly and synchronously. If no
            // listener is set, nothing is called.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), index, getSelectedItemId());
        }
    }

}
