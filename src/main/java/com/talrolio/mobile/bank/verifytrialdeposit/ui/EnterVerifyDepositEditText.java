/*
 * A deposit-amount EditText that keeps the cursor out of the first three characters, the "$0."
 * prefix. After every selection change and every touch it posts a check, and if the selection
 * starts before index 3 the cursor is moved to the end of the text.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EnterVerifyDepositEditText
  extends AppCompatEditText
{
  Context context;
  
  public EnterVerifyDepositEditText(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public EnterVerifyDepositEditText(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.context = context;
  }
  
  public EnterVerifyDepositEditText(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    this.context = context;
  }
  
  protected void onSelectionChanged(int selStart, int selEnd)
  {
    // Posted so that the check runs after the current selection update has finished, not in the
    // middle of it.
    post(new SelectionCursorKeeper(this, this));
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    // The check is posted before the touch is handled, so it runs after the touch has placed the
    // cursor.
    post(new TouchCursorKeeper(this, this));
    return super.onTouchEvent(event);
  }

  /**
   * Keeps the cursor behind the "$0." prefix after a selection change.
   */
  static class SelectionCursorKeeper
    implements Runnable
  {
    final EditText editText;

    SelectionCursorKeeper(EnterVerifyDepositEditText owner, EditText editText)
    {
      this.editText = editText;
    }

    public void run()
    {
      // For example, tapping at index 1 of "$0.25" moves the cursor to index 5, the end of the
      // text.
      if (editText.getSelectionStart() < 3) {
        editText.setSelection(editText.getText().length());
      }
    }
  }

  /**
   * Keeps the cursor behind the "$0." prefix after a touch.
   */
  static class TouchCursorKeeper
    implements Runnable
  {
    final EditText editText;

    TouchCursorKeeper(EnterVerifyDepositEditText owner, EditText editText)
    {
      this.editText = editText;
    }

    public void run()
    {
      if (editText.getSelectionStart() < 3) {
        editText.setSelection(editText.getText().length());
      }
    }
  }
}
