package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.ui.DiscoverOrangeSpinner;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;

/**
 * This class provides the load more footer for a table.
 * The view has a spinner that shows while more data is loading, a go to top
 * link and a privacy footer.
 */
public class TableLoadMoreFooter extends RelativeLayout implements
		View.OnClickListener {
	//
	// Fields.
	//

	// Load more spinning wheel that shows when there is more data to load.
	private final DiscoverOrangeSpinner loadMoreSpinner;

	/**
	 * Shown together with the go to top link. The loading state makes it INVISIBLE, not GONE, so
	 * it keeps its space in the layout there.
	 */
	private final View divider;

	// Go to top text view.
	private final TextView goToTop;

	// Contains the view that shows the hint text.
	private TextView hintText;
	
	/**
	 * Only hideAll and showLoadingState hide it, and only showPrivacyFooter makes it visible. The
	 * other show methods just switch its alignment between centered and left.
	 */
	private final BankLayoutFooter privacyFooter;

	//
	// Constructors.
	//

	/**
	 * Creates the load more footer for the table.
	 * 
	 * @param context
	 *            Used to create.
	 */
	public TableLoadMoreFooter(final Context context, AttributeSet atts) {
		super(context, atts);
		// Inflated without a parent, so the layout root's own layout_ attributes are not applied
		// when it is added below.
		final View footerView = LayoutInflater.from(context).inflate(
				R.layout.table_load_more_footer, null);

		loadMoreSpinner = (DiscoverOrangeSpinner) footerView
				.findViewById(R.id.load_more);
		goToTop = (TextView) footerView.findViewById(R.id.go_to_top);
		hintText = (TextView) footerView.findViewById(R.id.hint_textview);
		divider = footerView.findViewById(R.id.line);
		privacyFooter = (BankLayoutFooter) footerView.findViewById(R.id.privacy_footer);
		
		// Starts with the spinner, go to top and divider hidden. The hint and privacy footer keep
		// their states from the layout.
		resetViews();
		addView(footerView);
	}
	
	/**
	 * Same setup as the two-argument constructor. Both must assign every final field.
	 */
	public TableLoadMoreFooter(final Context context) {
		super(context);
		final View footerView = LayoutInflater.from(context).inflate(
				R.layout.table_load_more_footer, null);

		loadMoreSpinner = (DiscoverOrangeSpinner) footerView
				.findViewById(R.id.load_more);
		goToTop = (TextView) footerView.findViewById(R.id.go_to_top);
		hintText = (TextView) footerView.findViewById(R.id.hint_textview);
		divider = footerView.findViewById(R.id.line);
		privacyFooter = (BankLayoutFooter) footerView.findViewById(R.id.privacy_footer);

		resetViews();
		addView(footerView);
	}

	//
	// Instance Methods.
	//

	/**
	 * Shows the static hint text.
	 */
	public void showHint() {
		hintText.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the static hint text.
	 */
	public void hideHint() {
		hintText.setVisibility(View.GONE);
	}

	/**
	 * Shows the load more and go to top views.
	 */
	public void showLoadMoreControls() {
		loadMoreSpinner.setVisibility(View.VISIBLE);
		loadMoreSpinner.resume();
		goToTop.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the loading state in the footer.
	 */
	public void showLoadingState() {
		loadMoreSpinner.setVisibility(View.VISIBLE);
		loadMoreSpinner.resume();
		goToTop.setVisibility(View.GONE);
		// INVISIBLE keeps the divider's space, unlike the GONE used by the other states.
		divider.setVisibility(View.INVISIBLE);
		privacyFooter.setVisibility(View.GONE);
	}

	/**
	 * Shows the go to top link.
	 */
	public void showGoToTop() {
		loadMoreSpinner.setVisibility(View.GONE);
		loadMoreSpinner.stop();
		goToTop.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		
		//Change the footer to left allign.
		RelativeLayout.LayoutParams params = (LayoutParams) privacyFooter.getLayoutParams();
		
		// A value of 0 removes the centering rule. The right margin is raised to at least
		// forms_inner_padding, and the other margins become 0. For example, rightMargin 4 with
		// padding 16 gives (0, 0, 16, 0).
		params.addRule(CENTER_HORIZONTAL, 0);
		int forms_inner_padding = this.getResources().getDimensionPixelSize(R.dimen.forms_inner_padding);
		if(params.rightMargin < forms_inner_padding) {
			params.setMargins(0, 0, forms_inner_padding, 0);
		}
		privacyFooter.setLayoutParams(params);
		
	}

	/**
	 * Hides the load more controls and centers the privacy footer.
	 */
	public void showFullWidthFooter() {
		loadMoreSpinner.setVisibility(View.GONE);
		loadMoreSpinner.stop();
		goToTop.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		//Center the footer.
		RelativeLayout.LayoutParams params = (LayoutParams) privacyFooter.getLayoutParams();
				
		// Any non-zero value turns CENTER_HORIZONTAL on.
		params.addRule(CENTER_HORIZONTAL, 1);
		params.setMargins(0, 0, 0, 0);
		privacyFooter.setLayoutParams(params);
	}

	/**
	 * Hides all visible footer elements.
	 */
	public void hideAll() {
		loadMoreSpinner.setVisibility(View.GONE);
		loadMoreSpinner.stop();
		goToTop.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		privacyFooter.setVisibility(View.GONE);
	}

	/**
	 * Resets the views to their default state.
	 */
	public final void resetViews() {
		// Final because both constructors call it, so a subclass override cannot run before the
		// subclass is initialized. Visibility of the hint and privacy footer is not touched.
		loadMoreSpinner.setVisibility(View.GONE);
		loadMoreSpinner.stop();
		goToTop.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the privacy footer, choosing its type by the number of accounts.
	 */
	public void showPrivacyFooter() {

  		// With no account list the footer type stays as it was. More than one account selects type
  		// 1, and zero or one selects type 3.
  		privacyFooter.setVisibility(View.VISIBLE);
  		
  		//Pick the footer type based on whether there are multiple accounts
  		if(BankUser.instance().getAccounts() != null) {
  			
  			if(BankUser.instance().getAccounts().accounts.size() > 1) {
  				privacyFooter.setFooterType(1);
	  		}
	  		else {
	  			privacyFooter.setFooterType(3);
	  		}
  		}
  		
  		//Update the footer to be center allign again.
		RelativeLayout.LayoutParams params = (LayoutParams) privacyFooter.getLayoutParams();
				
		params.addRule(CENTER_HORIZONTAL, 1);
		params.setMargins(0, 0, 0, 0);
		privacyFooter.setLayoutParams(params);
	}

	/**
	 * Returns the load more.
	 * 
	 * @return loadmore
	 */
	public View getLoad() {
		return loadMoreSpinner;
	}

	/**
	 * Returns go to top.
	 * 
	 * @return gotop
	 */
	public TextView getGo() {
		return goToTop;
	}

	@Override
	public void onClick(final View view) {
	}

}
