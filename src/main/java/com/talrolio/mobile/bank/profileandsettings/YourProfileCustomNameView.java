package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * Read-only name block built from profile_name. It exposes the same label, value and divider views
 * as the name, phone and email view.
 */
public class YourProfileCustomNameView extends RelativeLayout {
	
	private View homeAddressLayout;
	private TextView profileName;
	private TextView profileNameValue;	
    private View dividerLine;
    
	public YourProfileCustomNameView(Context context) {
		super(context); 
		// All three constructors run setup, so the getters are bound once construction finishes.
		setup(context);
	}

	public YourProfileCustomNameView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); 
		setup(context);
	}

	public YourProfileCustomNameView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		setup(context);
	}
	
	/**
	 * Method usual getter
	 * 
	 * @return non editable profile name
	 */
	public TextView getNonEditableProfileName() {
		return profileName;
	}

	/**
	 * Method usual setter
	 * 
	 * @param profileName
	 */
	public void setNonEditableProfileName(TextView profileName) {
		// Swaps the stored reference only. The view shown on screen is left in place.
		this.profileName = profileName;
	}

	/**
	 * Method usual getter
	 * 
	 * @return divider line
	 */
	public View getDividerLine() {
		return dividerLine;
	}

	/**
	 * Method usual getter
	 * 
	 * @return non editable profile name value
	 */
	public TextView getNonEditableProfileNameValue() {
		return profileNameValue;
	}

	/**
	 * Method usual setter
	 * 
	 * @param profileNameValue
	 */
	public void setNonEditableProfileNameValue(TextView profileNameValue) {
		this.profileNameValue = profileNameValue;
	}

	/**
	 * 
	 * Method This method consist of all the required setup methods
	 * 
	 * @param context
	 */
	private void setup(Context context) {
		// addView must come before bindViews, since findViewById searches only attached children.
		addView(inflateLayout(context));
		bindViews();
	}

	/**
	 * This method consist inflate the information layout
	 * 
	 * @param context
	 * @return
	 */
	private RelativeLayout inflateLayout(Context context) {
		// With a null parent the root's XML layout params are lost and addView gives it
		// wrap_content. The cast requires a RelativeLayout root.
		return (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.profile_name, null);
	}

	/**
	 * Method to bind views
	 * */
	private void bindViews() 
	{
		homeAddressLayout	   = findViewById(R.id.home_address_layout);
		// An id not present in profile_name leaves its field null.
		profileName			   = (TextView) findViewById(R.id.profile_name_id);
		profileNameValue	   = (TextView) findViewById(R.id.your_profile_value);		
		dividerLine			   = findViewById(R.id.divider_line);
	}
	
}
