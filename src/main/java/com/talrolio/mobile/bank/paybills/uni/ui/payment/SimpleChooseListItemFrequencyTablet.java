package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

import java.io.Serializable;

/**
 * Simple one-selection list item that shows up as a blue string representing a
 * choosable item.
 *
 */
public class SimpleChooseListItemFrequencyTablet extends RelativeLayout {

    /**
     * Item being held by this list (usually a string or some serializable
     * thing)
     */
    private Serializable item;

    /** The actual view referenced by this list item */
    private final RelativeLayout itemView;

    /**
     * Creates the list item and inflates its inner layout.
     *
     * @param context
     *            App context.
     * @param attrs
     *            Attribute set to assign to this view.
     */
    public SimpleChooseListItemFrequencyTablet(final Context context,
                                               final AttributeSet attrs) {
        super(context, attrs);

        // Get a reference to the inner view and add it to this layout.
        itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.simple_choose_item_frequency_tab, null);
        // The inner layout must stay child 0, because the background setters fetch it with
        // getChildAt(0) rather than through itemView.
        addView(itemView);
    }

    /**
     * Change the background of this list item to be that of one that sits at
     * the bottom of a list.
     *
     * @param context
     *            app context to get resources from.
     */
    public void setBackgroundAsBottomItem(final Context context) {

        // Get the first child of this view -> which is the inner layout
        final RelativeLayout l = (RelativeLayout) getChildAt(0);
        // Padding is set after the background because a new background drawable can replace the
        // view's padding with the drawable's own.
        l.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.home_list_item_dash));
        // Order is left, top, right, bottom: forms_inner_padding on the sides and
        // table_inner_padding above and below. getDimension returns pixels as a float, and the
        // cast truncates it.
        l.setPadding((int) context.getResources().getDimension(
                R.dimen.forms_inner_padding), (int) context.getResources()
                .getDimension(R.dimen.table_inner_padding), (int) context
                .getResources().getDimension(R.dimen.forms_inner_padding),
                (int) context.getResources().getDimension(
                        R.dimen.table_inner_padding));
    }

    /**
     * Change the background of this list item to be that of one that sits at
     * the top of a list.
     *
     * @param context
     *            app context to get resources from.
     */
    public void setBackgroundAsTopItem(final Context context) {

        // Get the first child of this view -> which is the inner layout
        final RelativeLayout l = (RelativeLayout) getChildAt(0);
        l.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.home_list_item_no_bottom_stroke));
        l.setPadding((int) context.getResources().getDimension(
                R.dimen.forms_inner_padding), (int) context.getResources()
                .getDimension(R.dimen.table_inner_padding), (int) context
                .getResources().getDimension(R.dimen.forms_inner_padding),
                (int) context.getResources().getDimension(
                        R.dimen.table_inner_padding));
    }

    /**
     * Changes this list item's text color to be blue.
     *
     * @param context
     *            App context.
     */
    public void setTextBlue(final Context context) {
        ((TextView) itemView.findViewById(R.id.text)).setTextColor(context
                .getResources().getColor(R.color.blue_link));
    }

    /**
     * Sets the click listener for this item.
     *
     * @param listener
     *            The OnClickListener for this item.
     */
    public void setClickListener(final View.OnClickListener listener) {
        // The listener goes on the inner layout, not on this outer view, so it fires for clicks on
        // the inflated content.
        itemView.setOnClickListener(listener);
    }

    /**
     *
     * @return The item held by this list item
     */
    public Serializable getItem() {
        // Null until setItem is called, since no constructor here sets it.
        return item;
    }

    public final void setItem(final Serializable item) {
        this.item = item;
    }


    /**
     * titleText is a string resource id, not a literal.
     */
    public void setTitleText(int titleText) {
        ((TextView) itemView.findViewById(R.id.text)).setText(titleText);
    }

}
