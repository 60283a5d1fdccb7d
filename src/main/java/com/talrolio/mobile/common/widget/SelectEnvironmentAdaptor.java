/*
 * Fills rows of an environment list with each site's name and two URLs. The row count and content
 * come from the list of sites passed in, not from the array adapter's own storage.
 */
package com.talrolio.mobile.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the Adapter class to provide the data to the List in the "Select Environment" activity.
 */
public class SelectEnvironmentAdaptor extends ArrayAdapter<List<BankUrlSite>> {
    private final LayoutInflater inflater;
    private List<BankUrlSite> sites;
    
    public SelectEnvironmentAdaptor(final Context context, final int textViewResourceId, final ArrayList<BankUrlSite> sites) {
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);
        this.sites = sites;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled rows are reused, and all three texts and the tag are set again on every bind.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.select_environment_list_item, null);
        }
        
        final BankUrlSite site = sites.get(position);
        
        final TextView title = (TextView) convertView.findViewById(R.id.title);
        final TextView bankUrl = (TextView) convertView.findViewById(R.id.bank_link);
        final TextView cardUrl = (TextView) convertView.findViewById(R.id.card_link);
        
        title.setText(site.name);
        bankUrl.setText(site.bankUrl);
        cardUrl.setText(site.cardUrl);
        
        // Tags the row with its position; for example, position 2 gives
        // "SelectEnvironmentListRow2". The tag is overwritten on each rebind, so a recycled row
        // carries its current position.
        convertView.setTag("SelectEnvironmentListRow" + position);
        
        return convertView;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public long getItemId(final int position) {
        // Defers to ArrayAdapter, which uses the position as the id.
        return super.getItemId(position);
    }
}
