/*
 * Shows one tab label in a clickable RelativeLayout built from the cmn_table_tab layout. Calls to
 * setSelected or setUnselected switch the separator and the text colour and record the state that
 * isSelected reports. An optional enum can be attached so that callers can tell tabs apart.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * Reusable UI component that displays a tab.
 */
public class CmnTableHeaderButton extends RelativeLayout {

    private final View view;
    private boolean selected = false;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Enum<?> associatedEnum;

    public CmnTableHeaderButton(Context context, String buttonText) {
        super(context);
        // Inflated with a null root, so it stays detached until addView below; setText must run
        // after this because it looks up the text view inside it.
        view = inflate(context, R.layout.cmn_table_tab, null);
        setClickable(true);
        setText(buttonText);
        addView(view);
    }

    public String getText() {
        final TextView buttonText = (TextView) view.findViewById(R.id.segment_option_text);
        return buttonText.getText().toString();
    }

    public void setText(String buttonText) {
        final TextView buttonTextView = (TextView) view.findViewById(R.id.segment_option_text);
        buttonTextView.setText(buttonText);
    }

    public void setSelected() {
        selected = true;
        view.findViewById(R.id.segment_option_seperator).setVisibility(View.VISIBLE);
        final TextView textView = (TextView) view.findViewById(R.id.segment_option_text);
        textView.setTextColor(Color.parseColor("#FFFF6600"));
    }

    public void setUnselected() {
        selected = false;
        // INVISIBLE rather than GONE keeps the separator's space, so the tab height does not
        // change between states.
        view.findViewById(R.id.segment_option_seperator).setVisibility(View.INVISIBLE);
        final TextView textView = (TextView) view.findViewById(R.id.segment_option_text);
        textView.setTextColor(Color.parseColor("#DE000000"));
    }

    @Override
    public boolean isSelected() {
        // Reports only the flag written by setSelected() and setUnselected(); the inherited
        // setSelected(boolean) is not overridden and leaves this flag unchanged.
        return this.selected;
    }

    public Enum<?> getAssociatedEnum() {
        return this.associatedEnum;
    }

    public void setAssociatedEnum(Enum<?> associatedEnum) {
        this.associatedEnum = associatedEnum;
    }
}
