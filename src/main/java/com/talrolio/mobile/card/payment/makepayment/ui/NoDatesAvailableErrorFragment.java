/*
 * Shows a message that no payment dates are available, using text passed in the arguments, and
 * turns phone numbers in it into tappable tel: links. A back press is not handled here. It is sent
 * through the master fragment to the step-one make-payment child, and the boolean that call
 * returns becomes the result of the back press.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;

public class NoDatesAvailableErrorFragment extends BaseChildFragment implements IFragmentOnBackPressed {

	private String cutoffText;
	
	
	private BaseMasterFragment masterFragment;
	private TextView cutoffTextView;
	private String masterFragmentTag;
	private View view;
	
	
	public NoDatesAvailableErrorFragment() {
		
		masterFragmentTag = 
				MakePaymentMasterFragment.class.getSimpleName();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle arguments = this.getArguments();
		if (null != arguments) {
			this.masterFragmentTag = arguments
					.getString(Constants.currentMasterFragmentKey);
			// Bundle.getString returns null for an absent key, so cutoffText stays null when the
			// key or the arguments are missing, and the text view then keeps whatever text the
			// layout gives it.
			cutoffText = arguments.getString("no dates cut off");

		}

		this.masterFragment = ((BaseMasterFragment) this.getActivity()
				.getSupportFragmentManager().findFragmentByTag(this.masterFragmentTag));
		
		view = inflater.inflate(R.layout.no_dates_available_cut_off, null);
		cutoffTextView = (TextView) view
				.findViewById(R.id.cutoff_no_dates_available);
		
		if (cutoffText != null) {
			
			cutoffTextView.setText(Html.fromHtml(cutoffText));

		    // Each accepted match is rewritten by sPhoneNumberTransformFilter and linked with the
		    // tel: scheme. Because acceptMatch counts digits, a match such as "555-0199" with
		    // seven digits becomes a link, while a match with only four digits stays plain text.
		    Linkify.addLinks(cutoffTextView, Patterns.PHONE, "tel:", new Linkify.MatchFilter(){

		// A match counts as a phone number only when it holds more than five digits
		@Override
		public boolean acceptMatch(CharSequence s, int start, int end) {
		    boolean isPhoneNumber = false;
		    int phoneDigits = 0;
		    
		    for (int i = start; i < end; i++) {
		        if (Character.isDigit(s.charAt(i)))
		            phoneDigits++;
		    }
		    
		    if (phoneDigits > 5)
		        isPhoneNumber = true;  
		    
		    return isPhoneNumber;   

		   }}, Linkify.sPhoneNumberTransformFilter);

			}
			
		// Runs whether or not cutoffText was set, so link underlines are stripped from whatever
		// text the view holds.
		Utils.stripUrlUnderline(cutoffTextView);
		com.talrolio.mobile.card.common.utils.Utils.setupView(view, getActivity());
		
		return view;
	}
		
	@Override
	public boolean onBackPressed() {
    	final String step1FragmentTag = MakePaymentStep1Fragment.class.getSimpleName();
		return masterFragment.sendMessageToChild(
    			step1FragmentTag, false);
	}

}
