package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import android.widget.EditText;

/**
 * Keeps the cursor behind the "$0." prefix after a selection change.
 */
class EnterVerifyDepositEditText$1
  implements Runnable
{
  final EditText editText;
  
  EnterVerifyDepositEditText$1(EnterVerifyDepositEditText owner, EditText editText)
  {
    this.editText = editText;
  }
  
  public void run()
  {
    // Index 3 is just past "$0."; a cursor inside the prefix jumps to the end.
    if (editText.getSelectionStart() < 3) {
      editText.setSelection(editText.getText().length());
    }
  }
}
