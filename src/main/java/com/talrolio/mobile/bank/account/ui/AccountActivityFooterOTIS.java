/*
 * Draws a four-part horizontal bar that splits a month's earnings among bill pay, check, debit and
 * other activity, placing labels so they do not overlap. After construction, the caller passes the
 * four amounts, a preformatted total string and a month number to updateSummary. That method fills
 * the header texts and scales each bar's width to its share of half the screen width minus a
 * margin. It then repositions the bill pay and debit labels with RelativeLayout rules, and
 * switches to a no-earnings message when the amounts sum to zero. hide and show toggle the whole
 * root layout.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Creates the loyalty earnings view
 *
 *
 */
@SuppressLint("InlinedApi")
public class AccountActivityFooterOTIS extends RelativeLayout {

    TextView checkView,othersView,billPayView,debitView,noEarningsText, checkText,billPayText,debitText,othersText;
    ImageView checkIndicator, billPayIndicator, debitIndicator;
    RelativeLayout rootLayout,mainLayout,noEarningsLayout;
    private RelativeLayout graphLayout;
    /**
     * These fields keep their initial 0; updateSummary's parameters of the same names shadow them,
     * so the scaling below changes only the local values.
     */
    double billPayAmount = 0,checkAmount = 0,debitAmount = 0,otherAmount = 0;
    int indicatorWidth = 0;
	double widthScale;
	private final View footerView;

    public AccountActivityFooterOTIS(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Only the root is looked up here; the rest of the views are looked up on each
        // updateSummary call.
        footerView = LayoutInflater.from(context).inflate(R.layout.bank_account_activity_footer_otis, null);
        rootLayout = (RelativeLayout)footerView.findViewById(R.id.root);
        this.addView(footerView);
    }
    public void updateSummary(double billPayAmount,double checkAmount,double debitAmount,double otherAmount, String str, int endMonth){
    	
        // Multiplying all four amounts by the same factor leaves the bar widths unchanged up to
        // rounding, because widthScale divides by their total.
        billPayAmount = billPayAmount*1000;
        checkAmount = checkAmount*1000;
        debitAmount = debitAmount*1000;
        otherAmount = otherAmount*1000;
        
        double totalAmount = billPayAmount + checkAmount + debitAmount + otherAmount;
        
        
        TextView startDate = (TextView)findViewById(R.id.tvmonth);
        BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
        // The month label comes from endMonth: 3 gives "Mar", and 0 or a negative value gives
        // "Dec".
        String checkDesription =  "<i>"+activity.getResources().getString(R.string.activity_cashback_title_colon_removed)+"</i>Activity for "+getMonthAbbreviation(endMonth)+" :";
        startDate.setText(Html.fromHtml(checkDesription));
        
        TextView amount = (TextView)findViewById(R.id.tvamount);
        // A null total string shows "$0.00".
        if(str != null){
        	amount.setText(str);	
        }
        else{
        	amount.setText("$0.00");
        }
        
        
        TextView nickname = (TextView)findViewById(R.id.tvselectedaccount);

        // Get user instance
        if (BankUser.instance() != null) {
            // When the user exists but has no current account, or its display string is null, the
            // nickname keeps whatever text it had before.
            if (BankUser.instance().getCurrentAccount() != null) {
                // Show nickname and last four digits of account number
                String nicknameNumberDisplay = BankUser
                        .instance().getCurrentAccount()
                        .getNickNameWithEllipsisAndAccountNumber();
                if (nicknameNumberDisplay != null) {
                    nickname.setText(nicknameNumberDisplay);
                }
            }
        } else {
            // Clear text
            nickname.setText("");
        }

    	
        //views headers
        billPayView = (TextView)footerView.findViewById(R.id.billpay);
        checkView = (TextView)footerView.findViewById(R.id.check);
        debitView = (TextView)footerView.findViewById(R.id.debit);
        othersView = (TextView)footerView.findViewById(R.id.others);
        
        billPayText = (TextView)footerView.findViewById(R.id.txtbillpay);
        checkText = (TextView)footerView.findViewById(R.id.txtviewcheck);
        debitText = (TextView)footerView.findViewById(R.id.txtdebit);
        othersText = (TextView)footerView.findViewById(R.id.txtothers);
        
        checkIndicator = (ImageView)footerView.findViewById(R.id.checkIndicator);
        billPayIndicator = (ImageView)footerView.findViewById(R.id.paybillIndicator);
        debitIndicator = (ImageView)footerView.findViewById(R.id.debitIndicator);
        
        noEarningsText = (TextView)footerView.findViewById(R.id.txtnoearnings);
        
        mainLayout = (RelativeLayout)footerView.findViewById(R.id.mainLayout_landscape);
        noEarningsLayout = (RelativeLayout)footerView.findViewById(R.id.noearningslayout);
		graphLayout = (RelativeLayout)footerView.findViewById(R.id.cbb_graph_layout_landscape);
        
		// The cast requires this view's context to be an Activity.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int deviceWidth = displayMetrics.widthPixels;
		// For a 1080-pixel-wide screen and a margin resource of 40, the bars share 500 pixels.
		indicatorWidth = deviceWidth/2 -getContext().getResources().getInteger(R.integer.cbb_indicator_margin_land);
		
		// Scale of pixels per amount unit for the bar widths
		widthScale = (double) indicatorWidth / totalAmount;
		
		
		checkView.getLayoutParams().width = (int) (checkAmount*widthScale);
		billPayView.getLayoutParams().width = (int) (billPayAmount*widthScale);
		debitView.getLayoutParams().width = (int) (debitAmount*widthScale);
		othersView.getLayoutParams().width = (int) (otherAmount*widthScale);
		
		// Sum of the truncated bar widths, which can fall a few pixels short of indicatorWidth.
		int totalWidth = checkView.getLayoutParams().width + debitView.getLayoutParams().width + billPayView.getLayoutParams().width
				+ othersView.getLayoutParams().width ;
    	

		// Combined width of the check and debit bars, used to decide where the bill pay label
		// fits.
		int itemwidth = checkView.getLayoutParams().width+debitView.getLayoutParams().width;
    	RelativeLayout.LayoutParams billPayLayoutParams = (RelativeLayout.LayoutParams)billPayText.getLayoutParams();
    	// The same LayoutParams object is reused on each call, so every rule touched below is
    	// cleared and the margins are zeroed first; otherwise rules from an earlier call would
    	// remain.
    	billPayLayoutParams.addRule(RelativeLayout.BELOW, 0);
    	billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
    	billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    	billPayLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
    	billPayLayoutParams.setMargins(0, 0, 0, 0);
    	// If check and debit bars together are narrower than the check label, the bill pay label
    	// goes under the bill pay bar, offset past the check label plus 10 pixels when a check
    	// amount exists, or at the left edge otherwise.
    	if(itemwidth < checkText.getLayoutParams().width){
    		if(checkAmount > 0){
    			billPayLayoutParams.addRule(RelativeLayout.BELOW,R.id.billpay);
	    		int maxLength = checkText.getLayoutParams().width;
	    		billPayLayoutParams.setMargins(maxLength+10, 5, 0, 0);
	    		billPayText.setLayoutParams(billPayLayoutParams);
    		}
    		else{
    			billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    			billPayLayoutParams.addRule(RelativeLayout.BELOW,R.id.billpay);
	    		billPayText.setLayoutParams(billPayLayoutParams);
    		}
    		
    	}
    	else if(itemwidth > (totalWidth - billPayText.getLayoutParams().width)){
    		billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		billPayLayoutParams.addRule(RelativeLayout.BELOW, R.id.billpay);
    		billPayText.setLayoutParams(billPayLayoutParams);
    	}
    	else{
    		// Otherwise, in order: a debit bar wider than half the total pushes the label to the
    		// right edge; any debit places it right of the debit bar; failing that, any check
    		// places it right of the check bar; else it aligns left.
    		if(debitAmount != 0 && debitView.getLayoutParams().width> totalWidth/2){
    			billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    			billPayLayoutParams.addRule(RelativeLayout.BELOW, R.id.billpay);
        		billPayText.setLayoutParams(billPayLayoutParams);
    		}
    		else if(debitAmount != 0){
    			billPayLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.debit);
    			billPayLayoutParams.addRule(RelativeLayout.BELOW, R.id.billpay);
	    		billPayText.setLayoutParams(billPayLayoutParams);
    		}
    		else if(checkAmount != 0){
    			billPayLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.check);
    			billPayLayoutParams.addRule(RelativeLayout.BELOW, R.id.billpay);
	    		billPayText.setLayoutParams(billPayLayoutParams);
    			
    		}
    		else{
    			billPayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    			billPayLayoutParams.addRule(RelativeLayout.BELOW, R.id.billpay);
    			billPayText.setLayoutParams(billPayLayoutParams);
    		}
    	}
    	
    	RelativeLayout.LayoutParams debitLayoutParams = (RelativeLayout.LayoutParams)debitText.getLayoutParams();
    	// The debit label's rules and margins are reset the same way before a placement is chosen.
    	debitLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
    	debitLayoutParams.addRule(RelativeLayout.ABOVE, 0);
    	debitLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
    	debitLayoutParams.setMargins(0, 0, 0, 0);
    	// When the check bar alone reaches into the space the others label needs, the debit label
    	// is placed left of the others label with a 10-pixel gap, 15 pixels above the bottom;
    	// otherwise it sits above the debit bar, right of the check bar.
    	if(checkView.getLayoutParams().width > totalWidth-othersText.getLayoutParams().width+10){
    
    		debitLayoutParams.addRule(RelativeLayout.LEFT_OF,R.id.txtothers);
    		debitLayoutParams.setMargins(0,  0, 10, 15);
    		debitText.setLayoutParams(debitLayoutParams);
    	}
    	else{
    		debitLayoutParams.addRule(RelativeLayout.ABOVE, R.id.debit);
    		debitLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.check);
    		debitText.setLayoutParams(debitLayoutParams);
    	}	
		
    	// A positive total shows the graph; each label gets text only when its own amount is
    	// positive, so a zero category keeps its bar at width 0 and no label.
    	if(totalAmount > 0){
    		
    		mainLayout.setVisibility(View.VISIBLE);
    		noEarningsLayout.setVisibility(View.GONE);
    		if(billPayAmount>0){
    			billPayText.setText("BILLPAY");	
    		}
    		else{
    			billPayText.setText("");
    		}
    		if(debitAmount > 0){
    			debitText.setText("DEBIT");	
    		}
    		else{
    			debitText.setText("");
    		}
    		if(checkAmount > 0){
    			checkText.setText("CHECK");	
    		}
    		else{
    			checkText.setText("");
    		}
    		if(otherAmount > 0){
    			othersText.setText("OTHER");	
    		}else{
    			othersText.setText("");
    		}
    		
    		checkView.setBackgroundColor(getResources().getColor(R.color.check));
    		billPayView.setBackgroundColor(getResources().getColor(R.color.billpay));
    		debitView.setBackgroundColor(getResources().getColor(R.color.debit));
    		othersView.setBackgroundColor(getResources().getColor(R.color.others));
    	}
    	else{
    		// No earnings: the graph is hidden and the message is built from four string
    		// resources, with two parts in italics.
    		mainLayout.setVisibility(View.GONE);
    		noEarningsLayout.setVisibility(View.VISIBLE);
    		Spanned noPoints = Html.fromHtml(getResources().getString(R.string.cbb_string1)+" "+"<i>"+getResources().getString(R.string.activity_cashback_title_colon_removed)+"</i>"+ getResources().getString(R.string.cbb_string2) +
    				" "+"<i>"+getResources().getString(R.string.cbb_string3)+"</i>"+" " + getResources().getString(R.string.cbb_string4));
    		// The view keeps the italic markup; the content description uses its plain text.
    		noEarningsText.setText(noPoints);
    		noEarningsText.setContentDescription(""+noPoints);
    		debitText.setText("");
    		checkText.setText("");
    		billPayText.setText("");
    		// The others bar and label are not cleared here; its width is already 0 from the
    		// scaling above.
    		checkView.setBackgroundColor(getResources().getColor(R.color.transparent));
    		billPayView.setBackgroundColor(getResources().getColor(R.color.transparent));
    		debitView.setBackgroundColor(getResources().getColor(R.color.transparent));
    	}
    	
    }
    
    private String getMonthAbbreviation(int element) {
    	
		 // element is taken as 1-based, so 1 maps to index 0, "Jan".
		 String monthAbbreviations[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		 String monthString =monthAbbreviations[11];
		 
		 if(element >0 ){
		    monthString = monthAbbreviations[element-1];
		 }
		 
		return monthString;
		}

    public void hide(){
    	// Hides or shows the whole footer content through its root layout, leaving this outer view
    	// in place.
    	rootLayout.setVisibility(View.GONE);
    }
    public void show(){
    	rootLayout.setVisibility(View.VISIBLE);
    }

}
