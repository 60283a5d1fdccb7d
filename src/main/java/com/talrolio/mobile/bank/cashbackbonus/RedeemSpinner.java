/*
 * Compound view that inflates the earnings layout into itself and exposes its redeem text, spinner
 * and list item child through getters. All three constructors run the same setup.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class RedeemSpinner extends RelativeLayout {
     
    private  Spinner spinner;
    private TextView redeemText;
    private View listItem;

	public RedeemSpinner(Context context) {
        super(context);
        setupLayout(context);
    }
    public RedeemSpinner(Context context, AttributeSet attr) {
        super(context, attr);
        setupLayout(context);
    }
    public RedeemSpinner(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setupLayout(context);
    }
     
    private void setupLayout(Context context) {
        addView(inflateLayout(context));
        findViews();
    }
 
    private RelativeLayout inflateLayout(Context context) {
        // With a null root, the inflated root's layout_* attributes are not applied, and addView
        // gives it default parameters.
        return  (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.earnings,null);
    }
     
    /**
     * Must run after addView, since findViewById searches only views already attached as
     * descendants.
     */
    private void findViews() {
        listItem = findViewById(R.id.list_item);
        redeemText=(TextView)findViewById(R.id.redeem_spinner_text);
        spinner=(Spinner)findViewById(R.id.balance);
    }
     
    public TextView getRedeemAccText(){
    	return redeemText;
    }
    public Spinner getDropDownAccSpinner(){
    	return spinner;
    }
    public View getView() {
        return listItem;
    }
     
}
