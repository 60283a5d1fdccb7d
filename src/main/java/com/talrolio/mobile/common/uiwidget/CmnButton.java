/*
 * AppCompatButton subclass whose three constructors pass their arguments unchanged to the matching
 * superclass constructor, adding no state or behaviour.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CmnButton extends AppCompatButton {
    public CmnButton(Context context) {
        super(context);
    }

    public CmnButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CmnButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
