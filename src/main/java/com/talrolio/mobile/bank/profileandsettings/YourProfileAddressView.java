/*
 * Compound view that inflates the profile_address layout into itself in each constructor. It
 * caches the home address, address line, city, state, zip, country and divider views so callers
 * can fill them through the getters. The setup order is fixed: the layout is added first, then the
 * views are looked up by id.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class YourProfileAddressView extends RelativeLayout {
	
	private View homeAddressLayout;
	private TextView homeAddress;
	private TextView nonEditableAdd1;
	private TextView nonEditableAdd2;
	private TextView nonEditableCity;
	private TextView nonEditableState;
	private TextView nonEditableZip;
	private TextView nonEditableCountry;
	
    private View dividerLine;
    
	public YourProfileAddressView(Context context) {
		super(context); 
		setup(context);
	}

	public YourProfileAddressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); 
		setup(context);
	}

	public YourProfileAddressView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		setup(context);
	}
	
	/**
	 * 
	 * @return - homeAddress
	 */
	public TextView getHomeAddress() {
		return homeAddress;
	}

	/**
	 * Replaces only the cached reference; the TextView shown in the layout stays as it is.
	 */
	public void setHomeAddress(TextView homeAddress) {
		this.homeAddress = homeAddress;
	}

	/**
	 * 
	 * @return non editable add1
	 */
	public TextView getNonEditableadd1() {
		return nonEditableAdd1;
	}

	/**
	 * 
	 * @return non editable add2
	 */
	public TextView getNonEditableadd2() {
		return nonEditableAdd2;
	}

	/**
	 * 
	 * @return non editable city
	 */
	public TextView getNonEditableCity() {
		return nonEditableCity;
	}

	/**
	 * 
	 * @return non editable state
	 */
	public TextView getNonEditableState() {
		return nonEditableState;
	}

	/**
	 * 
	 * @return non editable zip
	 */
	public TextView getNonEditableZip() {
		return nonEditableZip;
	}
	
	/**
	 * 
	 * @return non editable country
	 */
	public TextView getNonEditableCountry() {
		return nonEditableCountry;
	}

	/**
	 * 
	 * @return divider line
	 */
	public View getDividerLine() {
		return dividerLine;
	}

	private void setup(Context context) {
		// Must come before bindViews, because findViewById searches this view's children and would
		// return null for each id before the layout is added.
		addView(inflateLayout(context));
		bindViews();
	}

	private RelativeLayout inflateLayout(Context context) {
		// With a null root the inflated layout's own layout_ attributes are ignored, so addView
		// gives it default parameters; the layout's root must be a RelativeLayout or this cast
		// fails.
		return (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.profile_address, null);
	}

	/**
	 * Method to bind views
	 * */
	private void bindViews() 
	{
		homeAddressLayout	   = findViewById(R.id.home_address_layout);
		// An id missing from the layout leaves its field null, and an id bound to a non-TextView
		// makes the cast throw ClassCastException.
		homeAddress			   = (TextView) findViewById(R.id.profile_address_id);
		nonEditableAdd1		   = (TextView) findViewById(R.id.profile_address_optional_id);
		nonEditableAdd2		   = (TextView) findViewById(R.id.profile_address_value);
		nonEditableCity		   = (TextView) findViewById(R.id.profile_address_city);
		nonEditableState	   = (TextView) findViewById(R.id.profile_address_state);
		nonEditableZip		   = (TextView) findViewById(R.id.profile_address_zip);		
		nonEditableCountry     = (TextView) findViewById(R.id.profile_address_country);
		dividerLine			   = findViewById(R.id.divider_line);
	}
	
}
