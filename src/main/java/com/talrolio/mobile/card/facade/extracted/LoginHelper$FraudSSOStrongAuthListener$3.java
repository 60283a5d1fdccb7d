/*
 * Click listener that lets the success-path alert's review button run the wrapped Runnable; the
 * click runs only that Runnable and uses no view data.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.view.View;

class LoginHelper$FraudSSOStrongAuthListener$3
  implements View.OnClickListener
{
  final LoginHelper$FraudSSOStrongAuthListener listener;
  final Runnable runnable;
  
  LoginHelper$FraudSSOStrongAuthListener$3(LoginHelper$FraudSSOStrongAuthListener listener, Runnable runnable)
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
