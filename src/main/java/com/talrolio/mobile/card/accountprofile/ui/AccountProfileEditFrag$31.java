package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class AccountProfileEditFrag$31 extends ArrayAdapter<String> {

    AccountProfileEditFrag$31 (AccountProfileEditFrag accountprofileeditfrag, Context context,
        int resource, String objects[], String[] taglist) 
    {
        super(context, resource, objects);
        fragment = accountprofileeditfrag;         
        stateNames = taglist;
        
    }
    
    

    /**
     * Tags each dropdown row with the state at its position
     * 
     * @return View at the position 
     */
    @Override
    public View getDropDownView(final int position, View convertView,
         ViewGroup parent) {

        View view = super.getDropDownView(position, convertView, parent);

        // The tag comes from stateNames, not from the displayed objects, so both arrays must line
        // up by position. For example, position 3 is tagged with stateNames[3].
        view.setTag("spinner_state_" + stateNames[position]);
        /**
         * Keeps the dropdown row text on a single line
         * */
        view.post(new AccountProfileEditFrag$31$1(this, view));

        return view;
    }
    
    

    final AccountProfileEditFrag fragment;

    final String stateNames[];
}
