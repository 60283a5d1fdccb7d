/*
 * An edit text that tells a registered listener when its text holds a space, semicolon or comma,
 * and tints its background with the link colour when it gains focus.
 */
package com.talrolio.mobile.card.referAFriend.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.referAFriend.service.RafEditTextListener;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.uiwidget.CmnEditText;

public class RafCmnEditText extends CmnEditText implements TextWatcher {
    private RafEditTextListener listener = null;

    public RafCmnEditText(Context context) {
        super(context);
    }

    public RafCmnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RafCmnEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before the user can type a delimiter, since onTextChanged calls the listener
     * without a null check.
     */
    public void setTextChangeListener(RafEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // a space, semicolon or comma ends the current entry
        Log.d("Jordan", "Entered character: " + s.toString());
        String enteredString = s.toString();
        // The whole text is checked, not just the new character, so every later change calls
        // onEntryComplete again while a delimiter remains; blank text such as " " never calls it.
        if ((enteredString.contains(" "))  || (enteredString.contains(";")) || (enteredString.contains(","))) {
            if(!Utils.isNullOrBlank(enteredString)){
                listener.onEntryComplete();
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            // mutate() gives this view its own drawable state, so the filter does not tint other
            // views sharing that background.
            this.getBackground().mutate().setColorFilter(getResources().getColor(R.color.cmn_link_text), PorterDuff.Mode.SRC_ATOP);
            this.setHint(" ");
        }
    }
}
