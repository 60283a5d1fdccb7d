package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;

/**
 * Class is custom view class which overrides header to allow display of 
 * four step progress indicator. 
 */
public class HeaderFourStepProgressIndicator extends RelativeLayout {

	/**
	 * Holds the current display status - should show progress indicator
	 * or not. 
	 */
	private boolean showStepContainer = true;
	
	/**
	 * The enum names are also the displayed step titles: Type, Account, Terms, Verify.
	 */
	public enum Step { Type, Account, Terms, Verify };
	
	/**
	 * Labels for each step in progress indicator.
	 */
	private static final String[] stepLabels = { Step.Type.toString(), Step.Account.toString(), Step.Terms.toString(),
		Step.Verify.toString()};
	
	/**
	 * Step titles view objects.
	 */
	private ArrayList<TextView> stepTitles;
	
	/**
	 * Indicators for showing current step when set.
	 */
	private ArrayList<ImageView> stepIndicators;
	
	/**
	 * Confirmation check icons for the completed steps.
	 */
	private ArrayList<ImageView> stepConfirmIcons;
	
	/**
	 * Container linear layout to hide/display
	 */
	private LinearLayout stepContainer;

	private Context context;
	
	public HeaderFourStepProgressIndicator(final Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	public HeaderFourStepProgressIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public HeaderFourStepProgressIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	
	/**
	 * Inflates the progress header layout, and then sets up the
	 * view objects for this custom header class.
	 */
	protected void init() {
		inflate(this.context, R.layout.bt_header_progress, this);
		
		this.stepTitles = new ArrayList<TextView>(4);
		
		this.stepIndicators = new ArrayList<ImageView>(4);
		
		this.stepConfirmIcons = new ArrayList<ImageView>(3);
		
		//Assign the view objects
		this.stepTitles.add((TextView) findViewById(R.id.bt_step1_title));
		this.stepTitles.add((TextView) findViewById(R.id.bt_step2_title));
		this.stepTitles.add((TextView) findViewById(R.id.bt_step3_title));
		this.stepTitles.add((TextView) findViewById(R.id.bt_step4_title));
		
		this.stepIndicators.add((ImageView)findViewById(R.id.bt_step1_indicator));
		this.stepIndicators.add((ImageView)findViewById(R.id.bt_step2_indicator));
		this.stepIndicators.add((ImageView)findViewById(R.id.bt_step3_indicator));
		this.stepIndicators.add((ImageView)findViewById(R.id.bt_step4_indicator));
		
		this.stepConfirmIcons.add((ImageView)findViewById(R.id.bt_step1_confirm));
		this.stepConfirmIcons.add((ImageView)findViewById(R.id.bt_step2_confirm));
		this.stepConfirmIcons.add((ImageView)findViewById(R.id.bt_step3_confirm));
		
		this.stepContainer = (LinearLayout)findViewById(R.id.bt_step1_container_ll);
		
		//Sets the labels to each of the steps.
		for(int index = 0; index < 4; index++) {
			this.stepTitles.get(index).setText(stepLabels[index]);
		}
	}
	
	/**
	 * Hide the whole step progress container when this flag is marked
	 */
	public void hideStepContainer() {
		// Takes effect only on the next setCurrentStep call. Nothing shown sets the flag back to
		// true.
		this.showStepContainer = false;
	}
	
	/**
	 * Sets the current page number and updates the progress indicators accordingly.
	 * @param currentPage - current page number starting from 0
	 */
	public void setCurrentStep(final int currentPage) {
		this.showStep(currentPage);
	}
	
	/**
	 * Displays the current step in terms of progress indicators. It highlights
	 * the title of page (bringing attention) and also the indicator as a solid
	 * box underlining the title. It also checks off previous pages off (accomplished steps).
	 */
	private void showStep(final int currentPage) {
		// Start by resetting the title appearance and hiding all indicators
		for(final ImageView currentStepIndicator: this.stepIndicators) {
			currentStepIndicator.setVisibility(View.INVISIBLE);
		}
		
		for(final TextView currentTextView: this.stepTitles) {
			currentTextView.setTextAppearance(
					this.context, R.style.status_indicator_text);
		}
		
		// Show the new indicators
		this.stepIndicators.get(currentPage).setVisibility(View.VISIBLE);
		this.stepTitles.get(currentPage).setTextAppearance(
				this.context, R.style.selected_status_indicator_text);

		
		// Show the check marks for the steps before the current one.
		for(int index = 0; index < this.stepConfirmIcons.size(); index++) {
			this.stepConfirmIcons.get(index).setVisibility(index < currentPage ? View.VISIBLE : View.INVISIBLE);
		}
		
		
		// Use the hide display flag to hide the step progress container.
		if(!this.showStepContainer) {
			this.stepContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every child is given the same rectangle, so the children are drawn on top of each other.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for(int index = 0; index < getChildCount(); index++) {
			    View v = getChildAt(index);
			    v.layout(0, 0, r - l, b - t);
		}
	}
	
}
