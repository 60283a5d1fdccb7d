/*
 * AppCompatCheckBox subclass whose three constructors each forward their arguments unchanged to
 * the matching superclass constructor; it adds no fields or overrides.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CmnCheckBox extends AppCompatCheckBox {
    public CmnCheckBox(final Context context) {
        super(context);
    }

    public CmnCheckBox(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CmnCheckBox(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
