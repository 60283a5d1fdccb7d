/*
 * Lists the user's bank accounts for selection, inflating one row per BtBanks entry that shows the
 * bank name and an "ending" label with the last four digits. getView keeps a ViewHolder in each
 * row's tag so that views are looked up once per row. Each bind also writes that account's masked
 * last four digits into the shared CardShareDataStore.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtBanks;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

import java.util.ArrayList;

public class BtSelectBankListAdapter extends ArrayAdapter<ArrayList<BtBanks>> {
    private ArrayList<BtBanks> banks;
    private Context            context;

    public BtSelectBankListAdapter(final Context context,
            final ArrayList<BtBanks> banks) {
        super(context, R.layout.view_bt_select_bank_account);
        this.banks = banks;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent view, so layout attributes that need a parent are not
            // applied at this point.
            convertView = inflater.inflate(R.layout.view_bt_select_bank_account,
                    null);

            holder = new ViewHolder();
            holder.accountName = (TextView) convertView
                    .findViewById(R.id.bank_account_name);
            holder.accountNumber = (TextView) convertView
                    .findViewById(R.id.bank_account_no);
            holder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.select_bankaccount_root);
            holder.separator = convertView.findViewById(R.id.card_line_separator);
            // The holder is stored as the row's tag so the else branch can take the views from a
            // recycled row without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BtBanks accounts = banks.get(position);
        holder.accountName.setText(accounts.getBankName());
        holder.accountNumber
        .setText(BtHelper.joinWithSpace(context.getResources().getString(R.string.bt_account_ending_txt), accounts.getAccountNumberlastFour()));

        // The value is removed and written again on every bind, so "maskedNumber" holds the
        // account of whichever row was bound most recently.
        final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
        dataStore.removeValue("maskedNumber");
        dataStore.putValue("maskedNumber", accounts.getMaskedAccountNumberLastFour());

        // Tags are the position followed by a child index, so position 3 gives "view30" to
        // "view33"; they go on the child views, while the row's own tag keeps the holder.
        holder.accountName.setTag("view" + position + "0");
        holder.accountNumber.setTag("view" + position + "1");
        holder.rootLayout.setTag("view" + position + "2");
        holder.separator.setTag("view" + position + "3");
        return convertView;
    }

    @Override
    public int getCount() {
        // A null bank list gives zero rows, so getView is never asked for one.
        return banks != null ? banks.size() : 0;
    }

    static class ViewHolder {

        TextView     accountName;
        TextView     accountNumber;
        LinearLayout rootLayout;
        View         separator;
    }
}
