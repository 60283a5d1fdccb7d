package com.talrolio.mobile.card.freezeaccount.fragments;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URL span with no underline
 */
class FreezeAccUnFreezeFragment$URLSpanNoUnderline extends URLSpan {
    /**
     * super is called first because URLSpan sets the link color and underline. Only the underline
     * is then turned off.
     */
    @Override
	public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        paramTextPaint.setUnderlineText(false);
    }

    /**
     * The span is built with a null URL.
     */
    protected FreezeAccUnFreezeFragment$URLSpanNoUnderline() {
        super((String)null);
    }
}
