/*
 * Supplies sticky header views for the payments list. It inflates a title row and sets it from the
 * string at the given position, capitalized. The position one past the last string is treated as
 * trailing, matching a footer row after the payments. That position gets no title and reuses the
 * previous string for its id.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.recyclerviewstickyheader.StickyHeadersAdapterInterface;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.util.List;

public class StickyHeaderAdapterImpl implements StickyHeadersAdapterInterface{
    /**
     * Header values, one per list position.
     */
    private List<String> items;

    public StickyHeaderAdapterImpl() {
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts to this class's ViewHolder, so the holder must come from onCreateViewHolder here.
        bindHeader((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * Must be set before binding or asking for ids.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder holder = null;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
        holder = new ViewHolder(view);

        return holder;
    }


    public void bindHeader(final ViewHolder holder, final int position) {

        // The trailing position is left unbound, so its view keeps whatever title it had before.
        if (!isTrailingPosition(position)) {
            holder.titleView.setText(BankStringFormatter.capitalize(items.get(position)));
        }
    }

    private boolean isTrailingPosition(int position) {
        return position == items.size();
    }

    /**
     * Gets the item id of the header at the given position.
     *
     * @return Returns the hash code of the header value; the trailing
     * position reuses the value before it.
     */
    @Override
    public long getItemId(final int position) {
        // With items ["x", "y"], position 2 is trailing and returns the hash of "y", the same id
        // as position 1.
        return isTrailingPosition(position) ? items.get(position -  1).hashCode() : items.get(position).hashCode();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
        }
    }
}
