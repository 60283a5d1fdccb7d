package com.talrolio.mobile.card.managecards.fragments;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A URLSpan keeping link styling without an underline. super.updateDrawState turns the underline
 * on, so switching it off must come afterwards.
 */
class ManageCardsDeactivateCard$URLSpanNoUnderlineWithLinkTracking extends URLSpan
{
  protected ManageCardsDeactivateCard$URLSpanNoUnderlineWithLinkTracking()
  {
    super((String) null);
  }
  
  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    super.updateDrawState(paramTextPaint);
    paramTextPaint.setUnderlineText(false);
  }
}
