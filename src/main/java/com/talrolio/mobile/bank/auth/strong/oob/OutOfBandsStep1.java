/*
 * Runs the first step of an out-of-band check: OutOfBandStep1Helper fills a table of delivery
 * channels from the challenge details passed in the intent, and the user picks one. When the
 * helper reports a delivery method as already active, loadView opens OutOfBandStep2 at once and
 * keeps this activity in the static skip1, so step 2's back key can finish it. The
 * already-have-a-code link opens step 2 the same way. Continue needs a checked channel and a
 * delivery method, then submits a CreateChallengeRequest whose service call carries the method and
 * the challenge details as extras.
 */
package com.talrolio.mobile.bank.auth.strong.oob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.NotLoggedInRoboActivity;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.OutOfBandRadioContent;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.CreateChallengeServiceCall;

public class OutOfBandsStep1 extends NotLoggedInRoboActivity {
    private TextView oobNoData;
    private TextView alreadyHaveACode;
    private TextView enhancedSecurityFAQ;
    private TextView errorMessage;
    private TextView contactInfo;
    private Button btnContinue;

    private LinearLayout outOfBoundsTable;
    private ScrollView scrollView;
    private String callingPage;
    private Context mContext;

    /**
     * Static copy of the checked channel's name, written on each continue that passes the null
     * checks, so it outlives this activity.
     */
    public static String deliveryvalue;
    public final static String CALLING_PAGE = "callingPage";

    public final static String MASK_VALUE = "";
    public final static String MASK_VALUES = "";

    public final static String DEV_OPTION = "";
    public final static String ALREADY_HAVE_CODE = "";
    public  static final String SAVED_BUNDLE = "saved_bundle";



    /**
     * Refreshed from the helper on each continue or already-have-a-code tap.
     */
    OutOfBandRadioContent checkedItem;

    ArrayList<RadioGroup> radiogroups = new ArrayList<RadioGroup>();
    ArrayList<OutOfBandRadioContent> radioButtons = new ArrayList<OutOfBandRadioContent>();
    private OutOfBandStep1Helper oobHelper;


    /**
     * Static handle to this screen, set when step 1 is skipped; OutOfBandStep2.onBackPressed
     * finishes it.
     */
    public static Activity skip1 = null; 

    /**
     * Channel Response Local Storage 
     */
    ChallengeStatusResponse challengeStatusResponse;

     @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity(this);
        setContentView(R.layout.bank_out_of_bounds_step1);
        scrollView = (ScrollView) findViewById(R.id.scroll_view_id);
        btnContinue = (Button) findViewById(R.id.oob_continue);
        oobNoData = (TextView) findViewById(R.id.oob_mode_info_msg_no_data);
        // Turns phone numbers in the no-data message into tappable links.
        Linkify.addLinks(oobNoData, Linkify.PHONE_NUMBERS);
        alreadyHaveACode = (TextView) findViewById(R.id.already_have_a_code);
        enhancedSecurityFAQ = (TextView) findViewById(R.id.enhance_security_faq);
        errorMessage = (TextView) findViewById(R.id.error_message);
        contactInfo = (TextView) findViewById(R.id.contact_info);
        final BankLayoutFooter footer = (BankLayoutFooter) findViewById(R.id.bank_footer);
        footer.setFooterType(1);
        btnContinue.setEnabled(true);
        oobHelper = new OutOfBandStep1Helper(this,btnContinue,errorMessage);
        outOfBoundsTable = (LinearLayout) findViewById(R.id.OutOfBandTable);

         final Bundle bundle = this.getIntent().getExtras();
         if(bundle != null) {
             challengeStatusResponse = (ChallengeStatusResponse) bundle.getSerializable("SA-Details");
         }
         BankTrackingHelper.trackPageById(R.string.oob_step1);

         loadView();

    }
     @Override
     public void onResume(){
         super.onResume();    	         
     }

    
    @Override
    public void onPause(){
        super.onPause();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(SAVED_BUNDLE, challengeStatusResponse);
    }
    
    /**
     * Fills the table before the helper is asked below about active methods or checked items.
     */
    private void loadView(){
        
        oobHelper.populateTable(outOfBoundsTable, challengeStatusResponse,oobNoData,scrollView);
       
        // Matches numbers shaped as 1, 3, 3 and 4 digits joined by hyphens, such as
        // 1-234-567-8901. Linkify turns each match into a tel: link.
        Pattern pattern = Pattern.compile("[0-9]{1}-[0-9]{3}-[0-9]{3}-[0-9]{4}");
    
        Linkify.addLinks(contactInfo, pattern, "tel:");

        // A code was already sent: skip straight to step 2
        if(oobHelper.isDeliveryMethodActive()){
            alreadyHaveACode.setVisibility(View.VISIBLE);
                if(skip1 != null){
                    skip1 =null;
                }
            	// Stores this screen, still active at this point, so step 2's back key can finish
            	// it too. This screen stays open beneath step 2.
            	skip1 = DiscoverActivityManager.getActiveActivity();
            	
                // The intent carries the masked values as oobvalues and the active channel, but
                // not the challenge details, so step 2 reads null for those.
                final Intent intent = new Intent(DiscoverActivityManager.getActiveActivity(),OutOfBandStep2.class);
                final Bundle extras = new Bundle();
                extras.putString("oobvalues", oobHelper.getAlreadyActive());
                extras.putString(DEV_OPTION, oobHelper.getAlreadyActiveChannel());
                intent.putExtras(extras);
                DiscoverActivityManager.getActiveActivity().startActivity(intent);
            final HashMap<String, Object> extras1 = new HashMap<String, Object>();
            extras1.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.oob_skip_step1));
            TrackingHelper.trackBankPage(null, extras1);
        }  
        // Opens step 2 like the automatic skip but leaves skip1 unchanged, so step 2's back key
        // finishes this screen only if an earlier skip stored it.
        alreadyHaveACode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                checkedItem = oobHelper.getChecked();
                final Intent intent = new Intent(DiscoverActivityManager.getActiveActivity(),OutOfBandStep2.class);
                final Bundle extras = new Bundle();
                extras.putString("oobvalues", oobHelper.getAlreadyActive());
                extras.putString(DEV_OPTION, oobHelper.getAlreadyActiveChannel());
                intent.putExtras(extras);
                DiscoverActivityManager.getActiveActivity().startActivity(intent);
                final HashMap<String, Object> extras1 = new HashMap<String, Object>();
                extras1.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.oob_skip_step1));
                TrackingHelper.trackBankPage(null, extras1);
                }
        });  
        // The FAQ link stays hidden, and its listener only writes a log line.
        enhancedSecurityFAQ.setVisibility(View.GONE);
        enhancedSecurityFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	Log.v("Clicked: ","Nav to already security FAQ");
                }
        });

        // With nothing checked, the error label is shown and nothing is sent. With a checked item
        // but a null channel or a null delivery method, the label is hidden and still nothing is
        // sent.
        btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                         checkedItem = oobHelper.getChecked();

                         if(checkedItem == null){
                             errorMessage.setVisibility(View.VISIBLE);
                         }else{
                             errorMessage.setVisibility(View.GONE);
                             Log.v("channel name", checkedItem.getChannel()+"::::"+checkedItem.getChannelName());
                             Log.v("channel delivery method ", "" + oobHelper.getDeliveryMethodName());
                             if(checkedItem.getChannel() != null && oobHelper.getDeliveryMethodName() != null){
                                deliveryvalue = checkedItem.getChannelName();

                                final CreateChallengeRequest challengeRequest = new CreateChallengeRequest();
                                challengeRequest.channel = checkedItem.getChannel();
                                challengeRequest.deliveryMethod = oobHelper.getDeliveryMethodName();

                                final CreateChallengeServiceCall csc = BankServiceCallFactory.createChallengeCall(challengeRequest);

                                // The call's extras carry the delivery method and the challenge
                                // details alongside the request.
                                csc.getExtras().putString(DEV_OPTION, oobHelper.getDeliveryMethodName());
                                csc.getExtras().putSerializable("SA-Details", challengeStatusResponse);
                                
                                //send service-call
                                csc.submit();

                            }
                        }

                    }
        });
    }
    /**
     * Asks the helper the same question loadView uses to decide whether to skip to step 2.
     */
    public boolean alreadyHasCode(){
        return oobHelper.isDeliveryMethodActive();
    }
     

    /**
     * Returns null; these interface getters expose no label, fields or handler for this screen.
     */
    @Override
    public TextView getErrorLabel() {
        return null;
    }

    @Override
    public List<EditText> getInputFields() {
        return null;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }
    
    @Override
    public void goBack() {
        
    }

    @Override
    public void onBackPressed(){
        if("forgotBothActivity".equals(callingPage)){
        }
        finish();
    }
}
