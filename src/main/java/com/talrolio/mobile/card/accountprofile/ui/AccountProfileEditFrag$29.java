package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class AccountProfileEditFrag$29 extends ArrayAdapter<String> {
    AccountProfileEditFrag$29 (AccountProfileEditFrag accountprofileeditfrag, Context context,
        int resource, String objects[]) {
      super(context, resource, objects);
      fragment = accountprofileeditfrag;
    }
    /**
     * Tags each dropdown row with the mobile provider at its position
     * 
     * @return View at the position 
     */
    @Override
    public View getDropDownView(final int position, View convertView,
         ViewGroup parent) {

        View view = super.getDropDownView(position, convertView, parent);

        // The tag is a fixed prefix plus carrierNames at the same position, so carrierNames must
        // cover every adapter position. For example, position 2 yields the prefix followed by
        // carrierNames[2].
        view.setTag("spinner_mobile_provider_" + fragment.carrierNames[position]);

        /**
         * Keeps the dropdown row text on a single line
         * */
        view.post(new AccountProfileEditFrag$29$1(this, view));

        return view;
    }
    final AccountProfileEditFrag fragment;
}
