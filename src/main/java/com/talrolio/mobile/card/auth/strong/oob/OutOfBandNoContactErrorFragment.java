/*
 * Shows the out-of-band error screen for when no contact can be used to deliver a code.
 * onCreateView reads an error code from CardShareDataStore: "contactupdated", matched without
 * regard to case, picks the contact-changed message and then clears the stored code, while any
 * other value, or none, picks the missing-contact message. On tablets the message goes through
 * OutOfBandStep1Helper.makeClickableContacts and gets a LinkMovementMethod; on phones it is plain
 * text. Each branch records its own page view with TrackingHelper.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.Map;

public class OutOfBandNoContactErrorFragment extends BaseFragment {


    private TextView contactInfoView;
    private TextView privacyTermsView;
    private String missingContactMessage;
    private String contactChangedMessage;
    /**
     * Set in onCreate and used by onCreateView for resources, the shared data store and the
     * helpers, so onCreate has to run first or those calls meet a null.
     */
    private Context activity;

    public OutOfBandNoContactErrorFragment(){
        /*
         * Required empty public constructor
         */
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.out_of_band_step1_no_contact_info, null);
        contactInfoView = (TextView) rootView.findViewById(R.id.contact_info);
        missingContactMessage = activity.getResources().getString(R.string.oob_error_contact_missing);
        contactChangedMessage = activity.getResources().getString(R.string.oob_error_contact_changed_threedaysback);
    	/**
    	 * Setting No Contact Message Information
    	 */
    	CardShareDataStore cardLoginData = CardShareDataStore.getInstance(activity);
    	String oobErrorCode = (String)cardLoginData.getValue(getString(R.string.oob_error_code));
    	// The null check comes before equalsIgnoreCase, so a missing code, like any value other
    	// than "contactupdated", falls to the missing-contact branch.
    	if(oobErrorCode != null && oobErrorCode.equalsIgnoreCase("contactupdated")){
    		if(Utils.isTablet(activity)) {
                // Without this movement method, clickable spans in the text would not react to
                // taps.
                contactInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                contactInfoView.setText(OutOfBandStep1Helper.makeClickableContacts(contactChangedMessage,
                activity), TextView.BufferType.SPANNABLE);
            }else{
            	contactInfoView.setText(contactChangedMessage);
            }
            //Reset the contact updated flag
            cardLoginData.putValue(activity.getString(R.string.oob_error_code),"");
    		// The stored code was cleared to an empty string just above, so the next time this
    		// view is created it shows the missing-contact message unless the code is set again.
    		TrackingHelper.trackPageView("AndroidHS_EnhancedSecurityAllInfoHidden-pg", (Map) null);
    	}else{
    		if(Utils.isTablet(activity)) {
                contactInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                contactInfoView.setText(OutOfBandStep1Helper.makeClickableContacts(missingContactMessage, activity),
                        TextView.BufferType.SPANNABLE);
            }else{
                contactInfoView.setText(missingContactMessage);
            }
    		TrackingHelper.trackPageView("AndroidHS_OutofBand_NoContactsMessageonFile", (Map) null);
    	}
	        
        privacyTermsView = (TextView) rootView.findViewById(R.id.privacy_terms);
        // Written with the full package name because the imported Utils is a different class, from
        // the common package.
        com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, activity);
        return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();

        checkDrawerActivity();

    }

    @Override
    public int getActionBarTitle() {
        return -1;
    }

    @Override
    public int getGroupMenuLocation() {
        return 0;
    }

    @Override
    public int getSectionMenuLocation() {
        return 0;
    }

    private void checkDrawerActivity() {
        if(activity instanceof CardDrawerActivity) {
        }
    }
}
