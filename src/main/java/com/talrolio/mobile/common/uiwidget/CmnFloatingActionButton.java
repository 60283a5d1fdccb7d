package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A round action button of a {@link CmnFloatingActionsMenu}: its label on an orange disc.
 */
public class CmnFloatingActionButton extends CmnButton {

    public CmnFloatingActionButton(final Context context) {
        super(context);
        setupAppearance();
    }

    public CmnFloatingActionButton(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        setupAppearance();
    }

    private void setupAppearance() {
        final GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.rgb(0xE5, 0x5A, 0x16));
        setBackgroundDrawable(disc);
        setTextColor(Color.WHITE);
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
