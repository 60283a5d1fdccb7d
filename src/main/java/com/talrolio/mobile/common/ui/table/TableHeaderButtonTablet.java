package com.talrolio.mobile.common.ui.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * <pre>
 * This class is the view which is used as headers in a table layout.
 * Each layout seems to have 2 components.
 * - The first is the title and the second is a divider.
 * 
 * 
 * </pre>
 * 
 */
public class TableHeaderButtonTablet extends RelativeLayout {
    /**
     * The current selected state of the button.
     */
    private boolean selected = false;

    /**
     * The preconfigured view which is used for a component.
     */
    private final View tabView;

    /**
     * An enum which this button is associated with.
     */
    private Enum<?> associatedEnum;

    /**
     * Creates a button with a given title.
     * 
     * @param context
     *            This is the context which this view is being created in.
     * @param buttonTitle
     *            This is the button title.
     */
    public TableHeaderButtonTablet(final Context context, final String buttonTitle) {
        super(context);

        // Inflated with no parent, so the root's XML layout params are dropped and addView below
        // uses defaults.
        tabView = inflate(context, R.layout.common_table_tab, null);

        this.setClickable(true);
        // The selector follows View states. setSelected() below does not change those states.
        this.setBackgroundResource(R.drawable.common_tab_background_selector);
        setText(buttonTitle);
        addView(tabView);
    }

    /**
     * Gets the text associated with the button.
     * 
     * @return The text displayed on the button.
     */
    public String getText() {
        final TextView textView = (TextView) tabView
                .findViewById(R.id.button_text);
        return textView.getText().toString();
    }

    /**
     * Changes the text associated with the button.
     * 
     * @param text
     *            The new text to display.
     */
    @SuppressLint("ResourceAsColor")
    public void setText(final String text) {
        final TextView textView = (TextView) tabView
                .findViewById(R.id.button_text);
        textView.setText(text);
        // The size unit is scaled pixels, the TextView default. Size and bold face are applied
        // again on every setText call.
        textView.setTextSize(17);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Sets the button to be the selected button.
     */
    public void setSelected() {
        // This is an overload, not View.setSelected(boolean), so View state and drawable state
        // stay as they are.
        selected = true;

        final View selectedArrow = tabView.findViewById(R.id.selected);
        selectedArrow.setVisibility(View.VISIBLE);
        final TextView textView = (TextView) tabView
                .findViewById(R.id.button_text);
        // Text color marks the selection together with the arrow. setUnselected sets the other
        // color.
        textView.setTextColor(getResources().getColor(R.color.body_copy));
    }

    /**
     * Sets the button to be unselected.
     */
    public void setUnselected() {
        selected = false;

        // The inner view's background is cleared here, and setSelected does not set it again.
        tabView.setBackgroundResource(R.color.transparent);
        final View selectedArrow = tabView.findViewById(R.id.selected);
        // INVISIBLE keeps the arrow's space, so tab width does not shift when the selection moves.
        selectedArrow.setVisibility(View.INVISIBLE);
        final TextView textView = (TextView) tabView
                .findViewById(R.id.button_text);
        textView.setTextColor(getResources().getColor(R.color.smc_button_unselected));
    }

    /**
     * Hides the divider on the button.
     */
    public void hideDivider() {
        final View divider = tabView.findViewById(R.id.divider);
        // GONE frees the divider's space. In the group this is only used on the last tab.
        divider.setVisibility(View.GONE);
    }

    /**
     * Reports the flag set by setSelected() and setUnselected(), not the View selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Gets the enum which is associated with this button. This Enum is set via
     * the setAssociatedEnum.
     * 
     * @return The enum or null if one has not been set.
     */
    public Enum<?> getAssociatedEnum() {
        return this.associatedEnum;
    }

    /**
     * Sets the enum which this button belongs to.
     * 
     * @param associatedEnum
     *            The enum which this button represents.
     */
    public void setAssociatedEnum(Enum<?> associatedEnum) {
        this.associatedEnum = associatedEnum;
    }
}
