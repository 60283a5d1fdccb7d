package com.talrolio.mobile.common.ui.table;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * 
 * <pre>
 * This class is the view which is used as headers in a table layout.
 * Each layout seems to have 2 components.
 * - The first is the title and the second is a divider.
 * 
 * 
 * </pre>
 * 
 */
public class TableHeaderButton extends RelativeLayout {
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
    public TableHeaderButton(final Context context, final String buttonTitle) {
        super(context);

        // Inflated with no parent, so addView below attaches it with default layout params.
        tabView = inflate(context, R.layout.common_table_tab, null);

        // The button takes its own clicks, so the listener set on it by the group gets them.
        this.setClickable(true);
        // The selector background follows the view's pressed and selected states. It does not
        // follow the flag kept here.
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
        // Reads back from the TextView, so it always matches the last setText.
        return textView.getText().toString();
    }

    /**
     * Changes the text associated with the button.
     * 
     * @param text
     *            The new text to display.
     */
    public void setText(final String text) {
        final TextView textView = (TextView) tabView
                .findViewById(R.id.button_text);
        textView.setText(text);
    }

    /**
     * Sets the button to be the selected button.
     */
    public void setSelected() {
        // This is an overload, not View.setSelected(boolean), so the view's drawable state does
        // not change.
        selected = true;

        final View selectedArrow = tabView.findViewById(R.id.selected);
        selectedArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the button to be unselected.
     */
    public void setUnselected() {
        selected = false;

        final View selectedArrow = tabView.findViewById(R.id.selected);
        // INVISIBLE keeps the arrow's space, so the tab does not change size when the selection
        // moves.
        selectedArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the divider on the button.
     */
    public void hideDivider() {
        final View divider = tabView.findViewById(R.id.divider);
        // GONE frees the divider's space, unlike the arrow, which is only hidden.
        divider.setVisibility(View.GONE);
    }

    /**
     * Reports this class's own flag rather than the View selected state.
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
