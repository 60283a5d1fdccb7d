/*
 * Compound view that inflates profile_name_phone_email into itself in each constructor and keeps
 * its label, value and divider views for callers to fill. As in the other profile views, the
 * layout is added before the lookups because findViewById only finds children already attached.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class YourProfileCustomNamePhoneEmailView extends RelativeLayout {
	
	private View homeAddressLayout;
	private TextView profileName;
	private TextView profileNameValue;	
    private View dividerLine;
    
	public YourProfileCustomNamePhoneEmailView(Context context) {
		super(context); 
		setup(context);
	}

	public YourProfileCustomNamePhoneEmailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); 
		setup(context);
	}

	public YourProfileCustomNamePhoneEmailView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		setup(context);
	}

	/**
	 * 
	 * @return non editable profile name
	 */
	public TextView getNonEditableProfileName() {
		return profileName;
	}

	/**
	 * 
	 * @param profileName
	 */
	public void setNonEditableProfileName(TextView profileName) {
		// Swaps only the stored reference; the view in the inflated layout is not replaced.
		this.profileName = profileName;
	}

	/**
	 * 
	 * @return divider line
	 */
	public View getDividerLine() {
		return dividerLine;
	}

	/**
	 * 
	 * @return non editable profile name value
	 */
	public TextView getNonEditableProfileNameValue() {
		return profileNameValue;
	}

	/**
	 * 
	 * @param profileNameValue
	 */
	public void setNonEditableProfileNameValue(TextView profileNameValue) {
		this.profileNameValue = profileNameValue;
	}
	
	private void setup(Context context) {
		addView(inflateLayout(context));
		bindViews();
	}

	/**
	 * 
	 * 布局填充
	 * @param context
	 * @return
	 */
	private RelativeLayout inflateLayout(Context context) {
		// Inflating with a null root drops the layout's root layout_ attributes, and the root must
		// be a RelativeLayout for this cast.
		return (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.profile_name_phone_email, null);
	}

	/**
	 * 绑定视图方法
	 * */
	private void bindViews() 
	{
		homeAddressLayout	   = findViewById(R.id.home_address_layout);
		// Both ids must name TextViews in the layout; a missing id leaves the field, and its
		// getter's result, null.
		profileName			   = (TextView) findViewById(R.id.profile_name_id);
		profileNameValue	   = (TextView) findViewById(R.id.your_profile_value);		
		dividerLine			   = findViewById(R.id.divider_line);
	}
}
