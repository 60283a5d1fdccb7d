/*
 * Shows a list of EarningsModal items in a dropdown. getView delegates to getItemView, which
 * reuses or inflates a selection row and clears its text for each non-null item. getDropDownView
 * reuses or inflates a list row and shows the selected-item marker only at selectedPosition.
 * getCount reports 0 for a null list.
 */
package com.talrolio.mobile.bank.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsModal;

import java.util.List;

public class EarningCashbackAccountAdapter extends ArrayAdapter<EarningsModal> {
    private Activity activity;
    private List<EarningsModal> modals;
    /**
     * Never assigned in this class, so it stays 0 and the marker shows on the first row.
     */
    private int selectedPosition;
    /**
     * indicates if there is a selection
     */
    public static boolean hasSelection = false;

    public EarningCashbackAccountAdapter(final Activity activity, final int resource,
            final List<EarningsModal> modals) {
        super(activity, resource, modals);
        this.activity = activity;
        this.modals = modals;
    }

    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static int itemPadding = 16;

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero items rather than throwing.
        return modals != null ? modals.size() : 0;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // Reads the item before any null check, so position must be within the list.
        final EarningsModal accModal = modals.get(position);

        View row = convertView;

        if (null == row) {
            final LayoutInflater vi = activity.getLayoutInflater();
            row = vi.inflate(R.layout.common_dropdown_transferfrequency_list, parent, false);
        }

        if (accModal != null) {
            final TextView dropdownItemTv = ((TextView) row.findViewById(R.id.common_dropdown_item_title));
        }

        // Both branches set visibility because a reused row may still show the marker from another
        // position.
        if (position == selectedPosition) {
            row.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.INVISIBLE);
        }

        return row;
    }

    public View getItemView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;

        if (null == row) {
            final LayoutInflater vi = activity.getLayoutInflater();
            row = vi.inflate(R.layout.common_dropdown_selection_view, parent, false);
        }

        final EarningsModal modal = modals.get(position);

        if (modal != null) {
            final TextView dopdownItemTv = ((TextView) row.findViewById(R.id.common_dropdown_selection_text));
            // Text is blanked only for a non-null item; a reused row for a null item keeps its old
            // text.
            dopdownItemTv.setText("");
        }
        return row;
    }

    public static class ItemHolder
    {
    }
}
