/*
 * Live currency formatting for the monthly payment field: after each change the text loses its
 * grouping separators, is parsed by the fragment's moneyFormat, and the formatted number replaces
 * it with the cursor at the end.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

class AccountProfileEditFrag$16
    implements TextWatcher {
    AccountProfileEditFrag$16 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }

    @Override
    public void afterTextChanged(Editable s) {
       
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }
    

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
      
      // Taken off first because setText below triggers onTextChanged, which would otherwise
      // re-enter this method endlessly.
      fragment.monthlyPaymentEdit.removeTextChangedListener(this);

      try {
          String givenstring = cs.toString();   
          // For example, with a comma separator grouping by thousands, "1,5000" becomes "15000"
          // before parsing and is shown again as "15,000".
          Number n = fragment.moneyFormat.parse(givenstring.replace(
                          String.valueOf(fragment.moneyFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));
          fragment.monthlyPaymentEdit.setText(fragment.moneyFormat.format(n));    
          // Keeps the cursor at the end after setText replaced the whole text.
          fragment.monthlyPaymentEdit.setSelection(fragment.monthlyPaymentEdit.getText().length());
          
      } catch (ParseException e) {
          // If parsing fails, for example on an empty field, the text is left as typed and the
          // watcher is still re-attached.
          e.printStackTrace();
      }
      
      /*
       * Setting the change listener back to the edit text box, so any further text changes
       * will call on text change listener
       */
      fragment.monthlyPaymentEdit.addTextChangedListener(this);
      
    }
    
   
    final AccountProfileEditFrag fragment;
}
