/*
 * Backs an Android list that mixes date header rows and transaction rows in one sequence of
 * FraudListitemType items. getItemViewType gives type 0 to FraudTransactionDateItem and type 1 to
 * FraudTransactionListItems. getView inflates the matching layout once, caches its text views in a
 * ViewHolder tag, and fills them on each bind. The layout inflater comes from whichever activity
 * DiscoverActivityManager reports as active when the adapter is built.
 */
package com.talrolio.mobile.card.fraudverification_new.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionDateItem;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactionListItems;
import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudListitemType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FraudTransactionListAdapter extends BaseAdapter {

    /**
     * Held by reference: getCount and getView read the caller's list directly, so later changes to
     * it show up here.
     */
    private ArrayList<FraudListitemType> items = null;
    private LayoutInflater inflater = null;
    public FraudTransactionListAdapter(ArrayList<FraudListitemType> itemized)
    {
        items = itemized;

        // An activity must be active when the adapter is constructed, because the inflater is
        // taken from it.
        inflater = (LayoutInflater) DiscoverActivityManager.getActiveActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        FraudListitemType item = items.get(position);
        
        // The list recycles views per type, so a non-null convertView always comes from a row of
        // the same type. This keeps the cached ViewHolder matching the fields read below.
        switch (getItemViewType(position))
        {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.fraud_review_date, parent, false);
                    vh = createDateViewHolder(convertView);
                    convertView.setTag(vh);
                }
                else
                {
                    vh = (ViewHolder) convertView.getTag();

                }
                vh.dateView.setText(Utils.formatDate((((FraudTransactionDateItem) item)
                        .getDate())));
                break;
                
            case 1:
                if (convertView == null) {

                    convertView = inflater.inflate(R.layout.fraud_review_transactions, parent, false);
                    vh = createTransactionViewHolder(convertView);
                    convertView.setTag(vh);
                }
                else
                {
                    vh = (ViewHolder) convertView.getTag();
                    
                }
                // The amount string is parsed as a double and shown in US currency, e.g. "12.5"
                // becomes "$12.50". A null or non-numeric amount makes Double.parseDouble throw at
                // this point.
                vh.amountView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(((FraudTransactionListItems) item).getTransaction().getTransactionAmount())));
                vh.descriptionView.setText(((FraudTransactionListItems) item).getTransaction().getDescription());
                vh.statusView.setText(((FraudTransactionListItems) item).getTransaction().getStatus());
            
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Defaults to 0, so an item of any class other than the two below is treated as a date
        // row.
        int switchtype = 0; 
        
        if(items.get(position) instanceof FraudTransactionDateItem) {

            switchtype = 0;
        }
        else if (items.get(position) instanceof FraudTransactionListItems)
        {
            switchtype = 1;
        }
        
        return switchtype;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so that each
        // row kind gets its own recycling pool.
        return 2;
    }
    
    private ViewHolder createDateViewHolder(final View row)
    {
        final ViewHolder vh = new ViewHolder();
        vh.dateView = (TextView) row.findViewById(R.id.fraud_date_val);

        return vh;

    }

    private ViewHolder createTransactionViewHolder(final View row)
    {
        final ViewHolder vh = new ViewHolder();
        vh.amountView = (TextView) row.findViewById(R.id.fraud_amount_val);
        vh.descriptionView = (TextView) row.findViewById(R.id.fraud_desc_val);
        vh.statusView = (TextView) row.findViewById(R.id.fraud_status_val);

        return vh;
    }

    /**
     * Caches one row's text views. Date rows set only dateView, and transaction rows set only the
     * other three.
     */
    public static class ViewHolder {

        TextView amountView;
        TextView descriptionView;
        TextView statusView;
        TextView dateView;
    }
}
