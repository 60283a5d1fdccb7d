/*
 * Builds a compound row for choosing a payment account: each constructor inflates one layout,
 * attaches it as a child and caches its list item, labels, spinner and divider by id, so that
 * callers reach and fill them through getters.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class BankTransferSpinnerEditDetail extends RelativeLayout {
	
	private TextView topLabel;
	private TextView balanceLabel;
	private Spinner paymentAcctSpinner;
	private TextView errorLabel;
	private View dividerLine;
	
	public View listItem;

	public BankTransferSpinnerEditDetail(Context context) {
		super(context);
		initView(context);
	}
	
	public BankTransferSpinnerEditDetail(Context context, AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public BankTransferSpinnerEditDetail(Context context, AttributeSet attrs, int defStyle){
		super (context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * The inflated tree must be added before bindViews runs, because findViewById searches this
	 * view's descendants; in the other order every field stays null.
	 */
	private void initView(Context context){
		addView(inflateDetailView(context));
		bindViews();
	}
	
	private LinearLayout inflateDetailView(Context context){
		// Inflating with a null parent drops the layout root's layout_ attributes, so addView
		// gives the child the RelativeLayout's default wrap-content parameters.
		LinearLayout obj = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.bank_transfer_edit_detail_view, null);
		
		return obj;
	}
	
	private void bindViews(){
		listItem = findViewById(R.id.list_item);
		topLabel = (TextView)findViewById(R.id.top_label);
		balanceLabel = (TextView)findViewById(R.id.balance);
		paymentAcctSpinner = (Spinner)findViewById(R.id.payment_acct_spinner);
		errorLabel = (TextView)findViewById(R.id.error_label);
		dividerLine = findViewById(R.id.divider_line);
	}
	
	public TextView getBalancelabel(){
		return balanceLabel;
	}

	public View getDividerLine (){
		return dividerLine;
	}
	
	public TextView getTopLabel(){
		return topLabel;
	}
	
	public Spinner getMiddleLabel(){
		return paymentAcctSpinner;
	}
	
    public String getText(){
    	
    	
    	return null;
    }

	public void setText(String text) {
		
	}

	public View getView() {
		return listItem;
	}

	
	public TextView getErrorLabel() {
		return errorLabel;
	}
}
