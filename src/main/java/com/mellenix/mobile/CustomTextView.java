/*
 * A TextView that sets its typeface from an asset path given as a layout attribute, read through
 * the StyleableAttrs.customfont array.
 */
package com.mellenix.mobile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.customfont);

        String fontPath = null;

        int n = a.getIndexCount();

        for (int j = 0; j < n; j++) {
            int attr = a.getIndex(j);

            switch (attr) {
                // Only index 1 of that array is read as the font path, and every other attribute
                // index is ignored.
                case 1:
                    fontPath = a.getString(attr);
                    break;
            }
        }
        a.recycle();

        // Skipped in the layout editor preview. Any failure to load the asset, including a missing
        // path, is caught and logged, and the default typeface stays in place.
        if (!isInEditMode()) {

            try {

                setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
