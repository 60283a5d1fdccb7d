package com.talrolio.mobile.common.ui.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * This class represents a row of selection headers in a table.
 * This view holds all of the TableHeaderButtonTablet instances which represent each component
 * in the table.
 * 
 * 
 * </pre>
 * 
 */
public class TableButtonGroupTablet extends LinearLayout {

    /**
     * All of the buttons which exist is this table.
     */
    private List<TableHeaderButtonTablet> buttons;

    /**
     * The currently selected button.
     */
    private TableHeaderButtonTablet selectedButton;

    /**
     * The most basic constructor for this type.
     * 
     * @param context
     *            The context
     * @param titles
     *            A Collection of String values which represent the titles of
     *            each button.
     */
    public TableButtonGroupTablet(final Context context, final String[] titles) {
        // Used when building from code; the titles are known at once, so buttons are added right
        // away.
        super(context);

        // The group itself takes no clicks; each button is clickable and gets its own listener.
        this.setClickable(false);
        setOrientation(LinearLayout.HORIZONTAL);
        addButtons(context, titles);
    }

    /**
     * A basic constructor which allows for the use of this table via an XML
     * resource.
     * 
     * @param context
     *            The context
     * @param attrs
     *            The attribute set.
     */
    public TableButtonGroupTablet(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        this.setClickable(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // Without the titles attribute no buttons are built and the list stays null. Only the
        // listener methods check for that.
        parseAttributes(context, attrs);
    }

    /**
     * The more advanced XML constructor which allows this to be used via an XML
     * reference.
     * 
     * @param context
     *            The context
     * @param attrs
     *            The attribute set.
     * @param defStyle
     *            Default style configuration.
     */
    @SuppressLint("NewApi")
    public TableButtonGroupTablet(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.setClickable(false);
        setOrientation(LinearLayout.HORIZONTAL);
        parseAttributes(context, attrs);
    }

    /**
     * Handles parsing the XML attributes.
     * 
     * @param context
     *            The context
     * @param attrs
     *            The attribute set.
     */
    private void parseAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup);

        String[] buttonTitles = null;

        // Only attributes actually set in XML are walked, so a missing titles attribute leaves
        // buttonTitles null.
        final int attrCount = styledAttrs.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            final int attrIndex = styledAttrs.getIndex(i);

            if (attrIndex == R.styleable.com_talrolio_mobile_common_ui_table_TableButtonGroup_resourceArry) {
                final int strArrayRes = styledAttrs.getResourceId(attrIndex, 0);
                buttonTitles = getResources().getStringArray(strArrayRes);
                // The first titles attribute found wins.
                break;
            }
        }

        // The typed array is released before building buttons; only the string array read from it
        // is still needed.
        styledAttrs.recycle();

        if (buttonTitles != null) {
            addButtons(context, buttonTitles);
        }
    }

    /**
     * Adds all of the buttons specified by titles.
     * 
     * @param context
     *            The context.
     * @param titles
     *            The button titles.
     */
    private void addButtons(final Context context, final String[] titles) {
        // The list is created once and reused, so a later call adds to the same list.
        if (buttons == null) {
            buttons = new ArrayList<TableHeaderButtonTablet>();
        }

        final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        // Every button has weight 1 and the sum equals the count, so each gets an equal share.
        // With 3 titles each takes a third of the width.
        setWeightSum(titles.length);

        for (int i = 0; i < titles.length; i++) {
            final TableHeaderButtonTablet currentButton = new TableHeaderButtonTablet(
                    context, titles[i]);
            currentButton.setContentDescription(titles[i] + " Tab");
            currentButton.setUnselected();
            // The tag holds the button's position, the same index that getButton and
            // setButtonSelected(int) take.
            currentButton.setTag(i);
            
            
            buttons.add(currentButton);

            addView(currentButton, layout);
        }

        // titles must hold at least one entry, since this reads index length - 1 and index 0.
        setUpDefaultLook(titles.length - 1);
    }

    /**
     * Sets the buttons to use the default look.
     * 
     * @param lastIndex
     *            The index of the last element in the set. This is needed to
     *            remove the divider from the last element and not from
     *            any of the other ones.
     */
    private void setUpDefaultLook(final int lastIndex) {
        // Only the last button loses its divider, so no divider shows past the final tab.
        final TableHeaderButtonTablet lastButton = buttons.get(lastIndex);
        final TableHeaderButtonTablet firstButton = buttons.get(0);

        lastButton.hideDivider();
        firstButton.setSelected();

        // The first button starts selected, so getSelectedEnum has a button to read from.
        selectedButton = firstButton;
    }

    /**
     * Sets all of the click listeners to use the same one.
     * 
     * @param listener
     *            The event handler which handles all of the click events.
     */
    public void setAllClickListeners(View.OnClickListener listener) {
        if (buttons != null) {
            for (TableHeaderButtonTablet button : buttons) {
                button.setOnClickListener(listener);
            }
        }
    }

    /**
     * Sets a button to be the selected. This represents clicking on the button.
     * 
     * @param index
     *            The index of the button.
     */
    public void setButtonSelected(int index) {
        final TableHeaderButtonTablet newButton = buttons.get(index);

        // Buttons are matched by their text, not by identity. Picking a button whose title equals
        // the current one changes nothing.
        if (newButton != null
                && !(selectedButton.getText().equals(newButton.getText()))) {
            newButton.setSelected();

            if (selectedButton != null) {
                selectedButton.setUnselected();
            }

            // The old button is unselected before the new one is recorded, so only one arrow
            // shows.
            this.selectedButton = buttons.get(index);
        }
    }

    /**
     * Sets a button to be the selected. This represents clicking on the button.
     * 
     * @param associatedEnum
     *            The enum which is associated to the button which should be
     *            selected.
     */
    public void setButtonSelected(Enum<?> associatedEnum) {
        // Returns null when no button carries this enum, and then the selection stays as it was.
        final TableHeaderButtonTablet newButton = findButtonByEnum(associatedEnum);

        if (newButton != null
                && !(selectedButton.getText().equals(newButton.getText()))) {
            newButton.setSelected();

            if (selectedButton != null) {
                selectedButton.setUnselected();
            }

            this.selectedButton = newButton;
        }
    }

    /**
     * Finds a button by looking through all of them until it finds the one
     * which is associated with the given enum.
     * 
     * @param associatedEnum
     *            The enum reference.
     * @return The button which references the enum. If can not be found this
     *         will be null.
     */
    private TableHeaderButtonTablet findButtonByEnum(Enum<?> associatedEnum) {
        TableHeaderButtonTablet button = null;

        // The loop runs over every button without stopping early, so if several share the enum,
        // the last one wins.
        for (int i = 0; i < buttons.size(); i++) {
            button = associatedEnum != null && associatedEnum.equals(buttons.get(i).getAssociatedEnum()) ? buttons.get(i) : button;
        }

        return button;
    }

    /**
     * Gets a button stored within this view to allow manual setting of the OnClick
     * handler.
     *
     * @param index of the button to be returned
     * @return button with the respective index number
     */
    public TableHeaderButtonTablet getButton(int index) {
        return this.buttons.get(index);
    }

    /**
     * Clears all of the click listeners off of each button. This will use a
     * <b>null</b> value for all of the buttons.
     */
    public void clearClickListeners() {
        if (buttons != null) {
            for (TableHeaderButtonTablet button : buttons) {
                button.setOnClickListener(null);
            }
        }
    }

    /**
     * Gets the enum which is associated with the currently selected button.
     * 
     * @return The enum of the currently selected button.
     */
    public Enum<?> getSelectedEnum() {
        // Returns null if no enum was set on the selected button.
        return selectedButton.getAssociatedEnum();
    }
}
