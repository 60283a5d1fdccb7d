/*
 * Scrolling top area for a modal: it fills itself from the bank_atm_modal_top layout, and its
 * title and content setters leave that layout unchanged.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

/**
 * this class is for framing top help modal layout
 */
public class AtmLocatorHelpModalTop extends ScrollView implements ModalTopView {

    public AtmLocatorHelpModalTop(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // A ScrollView takes one direct child; inflating with a null parent drops the root
        // element's layout attributes, so addView gives it default parameters.
        addView(inflater.inflate(R.layout.bank_atm_modal_top, null));

    }

    @Override
    public void setTitle(final int titleTextId) {
    }

    public void setTitle(final String title) {
    }

    @Override
    public void setContent(final int contentTextId) {
    }

    public void setContent(final String content) {
    }
}
