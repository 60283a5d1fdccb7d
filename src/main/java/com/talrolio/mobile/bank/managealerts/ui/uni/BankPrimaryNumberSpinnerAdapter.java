/*
 * Shows a list of contact strings in a spinner in two ways. The closed spinner splits each entry
 * on colons into a label and a value. The drop-down shows each entry whole in an account-row
 * layout with the nickname hidden. For a null entry, the drop-down shows an update prompt chosen
 * by the contact type given at construction. Both views inflate a new layout on every call and do
 * not reuse convertView.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

import java.util.List;

public class BankPrimaryNumberSpinnerAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private List<String> items = null;
    private int selectedIndex = -1;
    /**
     * Read only when a null entry is shown in the drop-down, where equalsIgnoreCase is called on
     * it, so it must be non-null if items can hold nulls.
     */
    private String contactType = null;

    public BankPrimaryNumberSpinnerAdapter(final Activity activity,
            final int textViewResourceId, final List<String> items,
            String contactType) {
        super(activity, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
        this.contactType = contactType;
    }

    @Override
    public View getView(final int position, final View convertView,
            ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(activity);

        final View customSpinnerView = inflater.inflate(
                R.layout.text_and_email_spinner, null);
        TextView label = (TextView) customSpinnerView
                .findViewById(R.id.text_email_to_spinner_label_new);
        TextView data = (TextView) customSpinnerView
                .findViewById(R.id.text_email_to_spinner_data_new);
        final String value = items.get(position);
        if (value != null) {
            // split drops trailing empty strings, so "Email:" gives one part and falls to the last
            // branch, which shows it whole as the label.
            final String[] splitedValues = value.split(":");

            if (splitedValues.length == 2) {
                final String firstValue = splitedValues[0];
                final String secondValue = splitedValues[1];
                Log.d("tag", "segments " + firstValue + " " +
                        secondValue);
                // For example, "Home Number:1234" gives the label "Home:" because the text after
                // the first space is cut off, and the value "1234".
                if (firstValue.contains("Number")) {
                    String splitfirstValue = firstValue.split(" ")[0];
                    label.setText(splitfirstValue + ":");
                } else {
                    label.setText(firstValue + ":");
                }
                data.setText(secondValue);
            } else if (splitedValues.length > 2) {
                String splitfirstValue = splitedValues[0];
                String splitsecValue = splitedValues[1];
                String splitLastValue = splitedValues[2];
                label.setText(splitfirstValue + ":");
                data.setText(splitsecValue + ":" + splitLastValue);
            } else {
                // The data view keeps whatever text the layout gives it.
                label.setText(value);
            }
        }
        return customSpinnerView;
    }

    @Override
    public View getDropDownView(final int position, final View convertView,
            final ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no views at all.
        return items != null ? items.size() : 0;
    }

    public View buildDropDownView(final int position, final View convertView,
            final ViewGroup parent) {
        final String value = items.get(position);
        final View customSpinnerView = activity.getLayoutInflater().inflate(
                R.layout.bank_account_laon_common, parent, false);
        final TextView loanNickNameView = (TextView) customSpinnerView
                .findViewById(R.id.loan_nickname);
        loanNickNameView.setVisibility(View.GONE);
        final TextView last4DigitView = (TextView) customSpinnerView
                .findViewById(R.id.loan_last4digits);
        if (value != null) {
            // The whole raw entry is shown here, including any label prefix that getView strips.
            last4DigitView.setText(items.get(position));
        } else {
            if (contactType.equalsIgnoreCase("text")) {
                last4DigitView.setText("Update Phone Number");
            } else {
                last4DigitView.setText("Update email Number");
            }
        }

        return customSpinnerView;
    }
}
