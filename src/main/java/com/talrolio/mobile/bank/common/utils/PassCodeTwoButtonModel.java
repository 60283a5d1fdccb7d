/*
 * Adds helpers to the two-button modal that turn its title orange and fill its alert text, either
 * from a string resource or directly.
 */
package com.talrolio.mobile.bank.common.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

public class PassCodeTwoButtonModel extends BankCustomTwoButtonModal {   

    public PassCodeTwoButtonModel(Context context) {
        super(context);
    }
    
    public void setTitleColorOrange() {
        TextView title = (TextView) contentView.findViewById(R.id.modal_alert_title);
        title.setTextColor(getContext().getResources().getColor(R.color.orange));
        
    }
    
    public void setAlertTextResource(int stringId){
        setAlertText(getContext().getResources().getString(stringId));
    }
    
    /**
     * The text is parsed by Html.fromHtml, so tags in it become styling rather than shown
     * characters.
     */
    public void setAlertText(String text){
        TextView alertText = (TextView) contentView.findViewById(R.id.modal_alert_text);
        alertText.setText(Html.fromHtml(text));
        
    }
        
    
}
