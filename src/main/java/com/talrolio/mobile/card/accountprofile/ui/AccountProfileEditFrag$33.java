package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class AccountProfileEditFrag$33 extends ArrayAdapter<String> {

    AccountProfileEditFrag$33 (AccountProfileEditFrag accountprofileeditfrag, Context context,
        int resource, String objects[], String[] taglist) 
    {
        super(context, resource, objects);
        fragment = accountprofileeditfrag;         
        housingTypes = taglist;
        
    }
    
    

    /**
     * Tags each dropdown row with the housing type at its position
     * 
     * @return View at the position 
     */
    @Override
    public View getDropDownView(final int position, View convertView,
         ViewGroup parent) {

        View view = super.getDropDownView(position, convertView, parent);

        // The tag comes from housingTypes, not from the displayed objects, so both arrays must
        // line up by position. For example, position 1 is tagged with housingTypes[1].
        view.setTag("spinner_Housing_Type_" + housingTypes[position]);
        /**
         * Keeps the dropdown row text on a single line
         * */
        view.post(new AccountProfileEditFrag$33$1(this, view));

        return view;
    }
    
    

    final AccountProfileEditFrag fragment;

    final String housingTypes[];
}
