package com.talrolio.mobile.bank.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.login.forgot.ChangePasswordActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This class implement the header progress indicator. This supports define
 * the step title through the setTitle method and the position of the indicator
 * base on the step using the setPosition method.
 * 
 * To hide the step2 of the progress indicator call the method hideStep2.
 * 
 */
public class BankHeaderProgressIndicator extends RelativeLayout implements View.OnClickListener{

	/**
	 * Public constructor for general widget creation.
	 * @param context Context of this widget.
	 */
	public BankHeaderProgressIndicator(Context context) {
		super(context);
	}

	/**
	 * Public constructor for general widget creation.
	 * @param context Context of this widget.
	 * @param attrs Attribute set from which to get properties for this widget.
	 */
	public BankHeaderProgressIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Public constructor for general widget creation.
	 * @param context Context of this widget.
	 * @param attrs Attribute set from which to get properties for this widget.
	 * @param defStyle Default style for this widget.
	 */
	public BankHeaderProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates into this view, so findViewById below finds nothing until initialize() has run.
	 */
	protected void inflateLayout() {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bank_header_progress, this);
	}
	
	/**
	 * Initialize the indicator for the specified step
	 * @param step The step of the indicator
	 */
	public void initialize(int step) {
		// The layout must be inflated before setTitle and setPosition look up child views.
		inflateLayout();
		// Tablets use R.string.confirm for step 3, and other devices use R.string.confirmation.
		if(BankDrawerActivity.isTablet)
			setTitle(R.string.enter_info, R.string.create_password, R.string.confirm);
		else
			setTitle(R.string.enter_info, R.string.create_password, R.string.confirmation);
		setPosition(step);
	}
	
	
	/**
	 * Set the titles on the steps in the indicator. The step2 title is only
	 * applied when step2 is shown.
	 * 
	 * @param step1 Title resource id for step1
	 * @param step2 Title resource id for step2
	 * @param step3 Title resource id for step3
	 */
	public void setTitle(int step1, int step2, int step3) {
		final TextView tt1 = (TextView) findViewById(R.id.step1_text);
		// " tab" is appended, so accessibility reads "<title> tab".
		tt1.setContentDescription(getResources().getString(step1) + " tab");
		final TextView tt3 = (TextView) findViewById(R.id.step3_text);
		tt3.setContentDescription(getResources().getString(step3) + " tab");
		tt3.setContentDescription(getResources().getString(step3) + " tab");
		tt1.setText(getResources().getString(step1));
		tt3.setText(getResources().getString(step3));
		// The step 2 title is set only on tablets. Otherwise the layout's own step 2 text stays.
		if(BankDrawerActivity.isTablet){
			final TextView tt2 = (TextView) findViewById(R.id.step2_text);
			tt2.setContentDescription(getResources().getString(step2) + " tab");
			tt2.setText(getResources().getString(step2));
		}
	}
	
	/**
	 * Specify the position for the progress indicator.
	 * @param position Step that is currently selected.
	 */
	public void setPosition(int position){
		final TextView tt1 = (TextView) findViewById(R.id.step1_text);
		final TextView tt3 = (TextView) findViewById(R.id.step3_text);
		final ImageView check1 = (ImageView) findViewById(R.id.step1_confirm);
		final ImageView icon1 = (ImageView) findViewById(R.id.step1_indicator);
		final ImageView icon3 = (ImageView) findViewById(R.id.step3_indicator);
		TextView tt2 = null;
		ImageView check2 = null;
		ImageView icon2 = null;
		RelativeLayout step2 = null;
		Activity activity = DiscoverActivityManager.getActiveActivity();
		
		// Step 2 views are looked up only on tablets or in ChangePasswordActivity. Otherwise they
		// stay null and every step 2 branch below is skipped.
		if(BankDrawerActivity.isTablet || activity instanceof ChangePasswordActivity)
		{
			tt2 = (TextView) findViewById(R.id.step2_text);
			check2 = (ImageView) findViewById(R.id.step2_confirm);
			icon2 = (ImageView) findViewById(R.id.step2_indicator);
			step2 = (RelativeLayout) findViewById(R.id.step2);
		}
		
		// Earlier steps show a check mark, and the current step shows its indicator and selected
		// text style. For example, position 3 checks steps 1 and 2 and highlights step 3.
		if(position>1)
		{
			check1.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.INVISIBLE);
		}
		else if(position<=1)
		{
			tt1.setTextAppearance(getContext(), R.style.selected_status_indicator_text);
			icon1.setVisibility(View.VISIBLE);
			check1.setVisibility(View.INVISIBLE);
		}
			
			
		if(BankDrawerActivity.isTablet || activity instanceof ChangePasswordActivity)
		{	
			if(position>2)
			{
				check2.setVisibility(View.VISIBLE);
				icon2.setVisibility(View.INVISIBLE);
			}
			else if(position==2)
			{
				tt2.setTextAppearance(getContext(), R.style.selected_status_indicator_text);
				icon2.setVisibility(View.VISIBLE);
				check2.setVisibility(View.GONE);
			}
			
		}
		
		if (BankDrawerActivity.isTablet || activity instanceof ChangePasswordActivity) {
			// If step 2 is hidden, step 3 is highlighted whatever the position.
			if(position==3 || step2.getVisibility()!=View.VISIBLE)
			{
				tt3.setTextAppearance(getContext(), R.style.selected_status_indicator_text);
				icon3.setVisibility(View.VISIBLE);
			}
			else
				icon3.setVisibility(View.INVISIBLE);
		} else {
			// Without step 2 there are two visible steps, so position 2 means step 3 is current.
			if (position==2) {
				tt3.setTextAppearance(getContext(), R.style.selected_status_indicator_text);
				icon3.setVisibility(View.VISIBLE);
			} else {
				icon3.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * Hide the second step of the progress indicator (gone).
	 */
	public void hideStep2(){
		// Only on tablets. If step 2 was the current step, the indicator moves to position 3 so it
		// doesn't point at a hidden step.
		if(BankDrawerActivity.isTablet){
			final RelativeLayout step2 = (RelativeLayout) findViewById(R.id.step2);
			final ImageView icon2 = (ImageView) findViewById(R.id.step2_indicator);
			
			step2.setVisibility(View.GONE);
			if(icon2.getVisibility()==View.VISIBLE)
				setPosition(3);
		}
		
	}

	@Override
	public void onClick(View view) {
		// Every click only shows a short toast.
		Toast.makeText(DiscoverActivityManager.getActiveActivity(), "Help Under Development", Toast.LENGTH_SHORT).show();
		
	}
}
