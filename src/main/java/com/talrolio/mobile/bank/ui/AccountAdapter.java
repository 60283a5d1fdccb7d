/*
 * Feeds a list of Account objects to a dropdown. The closed view shows nickname and formatted
 * balance; each open-list row shows nickname, account-ending text, a balance colored by its sign
 * and a marker on the selected row. Both view methods read the constructor's list by position, and
 * getDropDownView compares each position against the index stored by setSelectedPosition.
 */
package com.talrolio.mobile.bank.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;

import java.util.List;

/**
 *
 *   ArrayAdapter Class for dynamically populating
 *   MultiSelect Dropdown to display a list of accounts
 *   by Account Name and Balance.
 *
 */
public class AccountAdapter extends ArrayAdapter<Account> {

    private List<Account> accounts = null;
    /**
     * -1 matches no position, so no row shows the selected marker until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    private final Activity activity;

    /**
     * Constructor
     * @param activity
     * @param resourceId
     * @param accounts
     */
    public AccountAdapter(final Activity activity,
            final int resourceId,
            final List<Account> accounts) {
        super(activity, resourceId, accounts);

        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent){
        final LayoutInflater inflater = LayoutInflater.from(activity);

        // A new row is inflated on every call with no parent, so convertView is not used here.
        final View row = inflater.inflate(R.layout.bank_dropdown_selection_payfrom, null);

        final TextView accountNickName = (TextView)row.findViewById(R.id.common_dropdown_selection_text);
        final TextView accountAmount = (TextView)row.findViewById(R.id.common_dropdown_selection_text_amt);

        final Account account = accounts.get(position);

        // Both texts are set only when the account, both views, the nickname and the balance are
        // all non-null; otherwise the row keeps its layout's defaults.
        if(account != null &&  accountNickName!=null && account.nickname!=null && accountAmount!=null && account.balance!=null){
            accountNickName.setText(account.nickname);
            accountAmount.setText(account.balance.formatted);
        }

        return row;
    }

    /**
     * Only stores the index and refreshes no view, so the marker changes the next time
     * getDropDownView runs for a row.
     */
    public void setSelectedPosition(final int position){
        this.selectedPosition = position;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent){

        // A supplied row is reused, and a new one is inflated only when none is given.
        View row = convertView;
        if (null == row) {
            final LayoutInflater vi = activity.getLayoutInflater();
            row = vi.inflate(R.layout.common_balance_dropdown_item, parent, false);
        }

        final Account account = accounts.get(position);

        if(account != null) {
            final TextView dropdownItemTv = ((TextView)row.findViewById(R.id.common_dropdown_item_title));
            final TextView dropdownAccountInfoTv = (TextView)row.findViewById(R.id.common_dropdown_item_subtitle);
            final TextView dropdownAccountBalance = (TextView)row.findViewById(R.id.common_dropdown_balance_label);

            final String accountEndingStr = activity.getString(R.string.schedule_pay_spinner_body);

            if(dropdownItemTv!=null && account.nickname!=null){
                dropdownItemTv.setText(account.nickname);
            }

            // ending must be non-null as well; an empty ending leaves the subtitle unset.
            if(dropdownAccountInfoTv!=null && account.accountNumber!=null && !account.accountNumber.ending.isEmpty()){
                dropdownAccountInfoTv.setText(accountEndingStr +" "+ account.accountNumber.getAccountEndingWithParenthesis());
            }

            int textColor;
            if(dropdownAccountBalance!=null && account.balance!=null){
                dropdownAccountBalance.setText(account.balance.formatted);

                // Set balance color depending on ammount
                final boolean shouldRedText = account.balance.formatted.contains("-");
                if( shouldRedText ) {
                    textColor = R.color.error_indicator;
                } else {
                    textColor = R.color.field_copy;
                }
                dropdownAccountBalance.setTextColor(activity.getResources().getColor(textColor));

            }

            // Visibility is set both ways because a reused row may still carry the marker from
            // another position.
            if (position == selectedPosition) {
                row.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.VISIBLE);
            } else {
                row.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.INVISIBLE);
            }
        }

        return row;
    }

}
