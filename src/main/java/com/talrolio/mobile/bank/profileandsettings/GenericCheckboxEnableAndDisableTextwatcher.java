package com.talrolio.mobile.bank.profileandsettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;

/**
 * This class enables/disables check box based on length of the string in Zip edit field.
 */
public class GenericCheckboxEnableAndDisableTextwatcher implements TextWatcher{
    private CheckBox checkBox;
    private ProfileValidatedZipEditField zipField;

    public GenericCheckboxEnableAndDisableTextwatcher(
            ProfileValidatedZipEditField zipField,CheckBox checkBox) {
        this.zipField=zipField;
        this.checkBox=checkBox;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }

    /**
     * on changing the zip field enables/disables check box
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the zip field rather than s. Only a length of exactly 12 enables the box; any
        // shorter or longer text disables it.
        if(zipField.getText().length() == 12){
            checkBox.setEnabled(true);
        } else{
            // Unchecking comes before disabling so a disabled box is never left checked.
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
        }
    }
}
