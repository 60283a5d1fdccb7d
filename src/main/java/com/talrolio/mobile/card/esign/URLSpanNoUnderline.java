/*
 * Extends URLSpan with a null URL, constructible only within the package or by subclasses.
 */
package com.talrolio.mobile.card.esign;

import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    protected URLSpanNoUnderline() {
        super((String) null);
    }
}
