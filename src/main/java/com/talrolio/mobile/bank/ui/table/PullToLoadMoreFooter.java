package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.DiscoverOrangeSpinner;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;

/**
 * Footer used to display a loading spinner when the user can pull down
 * on the list view to load more events.
 * Also holds a persistent footer with the privacy statement.
 *
 */
public class PullToLoadMoreFooter extends RelativeLayout{

	/**
	 * Each constructor must assign these final fields. All of them are bound to children of the
	 * same inflated layout.
	 */
	private final DiscoverOrangeSpinner loadMoreSpinner;
	private TextView hintTextView;
	
	
	public PullToLoadMoreFooter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater infl = LayoutInflater.from(context);
		// Inflated without a parent, so the root's layout_ attributes in the XML are ignored, and
		// addView applies default layout params.
		final View footerView = infl.inflate(R.layout.bank_pull_to_load_more_footer, null);
		loadMoreSpinner = (DiscoverOrangeSpinner) footerView.findViewById(R.id.load_more);
		hintTextView = (TextView) footerView.findViewById(R.id.hint_textview);
		privacyFooter = (BankLayoutFooter)footerView.findViewById(R.id.privacy_footer);
		addView(footerView);
	}
	
	private final BankLayoutFooter privacyFooter;

	public PullToLoadMoreFooter(Context context) {
		super(context);
		final LayoutInflater infl = LayoutInflater.from(context);
		final View footerView = infl.inflate(R.layout.bank_pull_to_load_more_footer, null);
		loadMoreSpinner = (DiscoverOrangeSpinner) footerView.findViewById(R.id.load_more);
		hintTextView = (TextView) footerView.findViewById(R.id.hint_textview);
		privacyFooter = (BankLayoutFooter)footerView.findViewById(R.id.privacy_footer);

		addView(footerView);
	}

	/**
	 * Shows the custom spinner that can be used when making load more calls for list views. 
	 */
	public void showLoading(){
		// The hint text is shown and hidden together with the spinner. privacyFooter is never
		// touched here, so it stays visible.
		loadMoreSpinner.setVisibility(View.VISIBLE);
		loadMoreSpinner.resume();
		hintTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stops the custom spinner, and hides it from the view.
	 */
	public void hideLoading(){
		loadMoreSpinner.setVisibility(View.GONE);
		loadMoreSpinner.stop();
		hintTextView.setVisibility(View.GONE);
	}

	/** Lets go of its views once its list is gone. */
	public void release() {
		removeAllViews();
	}
}
