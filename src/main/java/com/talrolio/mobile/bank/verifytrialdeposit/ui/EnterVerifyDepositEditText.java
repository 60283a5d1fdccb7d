package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Deposit input that keeps the cursor after the three-character "$0." prefix.
 */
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
    // Posted so the check sees the settled selection.
    post(new EnterVerifyDepositEditText$1(this, this));
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    // Posted so the check runs after the touch has placed the cursor.
    post(new EnterVerifyDepositEditText$2(this, this));
    return super.onTouchEvent(event);
  }
}
