/*
 * Callbacks a host implements to hear the add-account modal's cancel and save clicks, plus text
 * changes from its input fields, each passing the field concerned.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

import android.text.Editable;
import android.view.View;

import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;

import java.util.ArrayList;

public interface BtAddAccountInfoModalInterface {

	public void onCancelClicked();
	
	public void onSaveClicked(ArrayList<View> viewList);
	
	public void onFieldTextChanged(NonEmptyEditText editTextfield,
			CharSequence s, int start, int before, int count);
	
	public void onFieldAfterTextChanged(Editable s, NonEmptyEditText editTextfield);

}
