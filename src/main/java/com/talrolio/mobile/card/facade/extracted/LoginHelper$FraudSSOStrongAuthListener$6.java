/*
 * Click listener that lets the skipped-path alert's review button run the wrapped Runnable; the
 * click runs only that Runnable.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.view.View;

class LoginHelper$FraudSSOStrongAuthListener$6
  implements View.OnClickListener
{
  final LoginHelper$FraudSSOStrongAuthListener listener;
  final Runnable runnable;
  
  LoginHelper$FraudSSOStrongAuthListener$6(LoginHelper$FraudSSOStrongAuthListener listener, Runnable runnable)
  {
    this.listener = listener;
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(View view)
  {
    this.runnable.run();
  }
}
