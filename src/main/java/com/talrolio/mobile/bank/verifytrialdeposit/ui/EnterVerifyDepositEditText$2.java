package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import android.widget.EditText;

/**
 * Keeps the cursor behind the "$0." prefix after a touch.
 */
class EnterVerifyDepositEditText$2
  implements Runnable
{
  final EditText editText;
  
  EnterVerifyDepositEditText$2(EnterVerifyDepositEditText owner, EditText editText)
  {
    this.editText = editText;
  }
  
  public void run()
  {
    // Positions 0 to 2 lie inside "$0."; such a cursor moves to the end.
    if (editText.getSelectionStart() < 3) {
      editText.setSelection(editText.getText().length());
    }
  }
}
