/*
 * Lists profile setting labels by writing each string from menuItems into the account_text view of
 * a row. A row is inflated and given a RecordHolder tag the first time, and recycled rows reuse
 * that holder instead of looking the view up again. Every bind attaches a click listener that
 * compares the row's label against fixed names, though no branch does anything yet.
 */
package com.talrolio.mobile.bank.profile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

public class ProfileSettingMenuAdapter extends ArrayAdapter<String> {
    
    Context context;
    int layoutResId;    
    
    ArrayList<String> menuItems;
    public static View placeholderView = null;

    @Override
    public View getView(final int position, View row, final ViewGroup parent) {

        RecordHolder holder = null;
        final String s = menuItems.get(position);

        
        // A null row means nothing to recycle: inflate against the parent without attaching, then
        // cache the text view in the tag.
        if (row == null) {
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new RecordHolder();
            holder.accountText = (TextView) row.findViewById(R.id.account_text);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        // Concatenating with "" turns a null entry into the text "null" instead of failing.
        holder.accountText.setText("" + s);

        // A new listener is set on every bind, capturing this position's label, because recycled
        // rows may have shown another item.
        row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				// No action is taken for any of the menu items yet.
                if (s.equals("Quick View")) {

                } else if (s.equals("Passcode")) {

                } else if (s.equals("Change Password")) {

                } else if (s.equals(DiscoverActivityManager
                        .getStringById(R.string.your_profile))) {

                } else if (s.equals("Paperless Stements")) {

                } else if (s.equals("Account Settings")) {
                	
                }
            }
        });

        return row;
    }

    /**
     * The same list is given to the ArrayAdapter superclass and kept in menuItems, so the items
     * counted and the labels shown come from one list.
     */
    protected ProfileSettingMenuAdapter(final Context context, final int layoutResId,
            final ArrayList<String> menuItems) {
        super(context, layoutResId, menuItems);
        this.context = context;
        this.layoutResId = layoutResId;
        this.menuItems = menuItems;
    }

    static class RecordHolder {
        TextView accountText;
    }
}
