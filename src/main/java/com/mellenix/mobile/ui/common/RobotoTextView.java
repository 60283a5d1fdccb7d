/*
 * TextView that reads a font file path from its XML attributes and loads that typeface from the
 * app's assets. In the layout editor, or when loading fails for any reason, it keeps the default
 * typeface.
 */
package com.mellenix.mobile.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mellenix.mobile.StyleableAttrs;

public class RobotoTextView extends TextView {
    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        applyCustomFont(context,attrs);
    }

    public void applyCustomFont(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes=context.obtainStyledAttributes(attrs, StyleableAttrs.customfont);
        String fontFile=null;

        final int indexCount = styledAttributes.getIndexCount();
        for(int i = 0; i < indexCount; ++i) {
            int attr = styledAttributes.getIndex(i);
            switch(attr) {
                // Only attribute index 1 of the styleable array is read as the font path; any
                // other index is ignored, and with none set fontFile stays null.
                case 1: {
                    fontFile=styledAttributes.getString(attr);
                    break;
                }
            }
        }
        // Recycled before the edit-mode return so the TypedArray is released on both paths.
        styledAttributes.recycle();
        if (isInEditMode()) return;
        try{
            // Any exception here, including one caused by a null or missing font path, is caught
            // below and leaves the default typeface.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontFile);
            setTypeface(tf);
        }catch (Exception e){
            // ignore, keep the default typeface
        }
    }
}
