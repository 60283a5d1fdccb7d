/*
 * Tablet table footer that inflates one layout holding a load-more progress bar, a go-to-top
 * label, two divider lines and a privacy link, and toggles their visibility. Either constructor
 * finds the child views, wires the privacy link to this click handler, applies the starting layout
 * and only then attaches the inflated tree. The static AtmListFragment.showGoToTop flag, read in
 * applyLayout, decides whether go-to-top shows.
 */
package com.talrolio.mobile.bank.account.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.AtmListFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;

/**
 * Loading footer section for tables.
 * 
 */
public class TableLoadMoreFooterTablet extends RelativeLayout implements
		View.OnClickListener {
	private final View tableLoadMore;
	private final ProgressBar loadMoreProgress;
	private final TextView goToTop, privacyFooter;
	private final View firstLine,secondLine;

	/**
	 * Both constructors run the same steps; change them together, since each must assign every
	 * final field.
	 */
	public TableLoadMoreFooterTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with a null root drops the layout root's XML parameters, so addView later
		// gives the tree this RelativeLayout's default wrap-content parameters.
		final View v = LayoutInflater.from(context).inflate(
				R.layout.table_load_more_footer_tablet, null);
		tableLoadMore = (RelativeLayout) v.findViewById(R.id.table_load_more);
		loadMoreProgress = (ProgressBar) v.findViewById(R.id.load_more);
		goToTop = (TextView) v.findViewById(R.id.go_to_top);
		firstLine = v.findViewById(R.id.line);
		privacyFooter = (TextView)v.findViewById(R.id.privacy_footer);
		secondLine = v.findViewById(R.id.line2);
		privacyFooter.setOnClickListener(this);
		// applyLayout runs before addView so the first draw has the right visibility, and it must
		// stay after the lookups because it uses every field.
		applyLayout();
		addView(v);
	}

	public TableLoadMoreFooterTablet(Context context) {
		super(context);
		final View v = LayoutInflater.from(context).inflate(
				R.layout.table_load_more_footer_tablet, null);
		tableLoadMore = (RelativeLayout) v.findViewById(R.id.table_load_more);
		loadMoreProgress = (ProgressBar) v.findViewById(R.id.load_more);
		goToTop = (TextView) v.findViewById(R.id.go_to_top);
		firstLine = v.findViewById(R.id.line);
		privacyFooter = (TextView)v.findViewById(R.id.privacy_footer);
		secondLine = v.findViewById(R.id.line2);
		privacyFooter.setOnClickListener(this);
		applyLayout();
		addView(v);
	}

	/**
	 * Loading indicator to be visible
	 */
	public void showLoading() {
		loadMoreProgress.setVisibility(View.VISIBLE);
		tableLoadMore.setVisibility(View.VISIBLE);
		goToTop.setVisibility(View.GONE);
		// INVISIBLE, unlike GONE in hideLoading, keeps the first line's space in the layout while
		// the spinner shows.
		firstLine.setVisibility(View.INVISIBLE);
		privacyFooter.setVisibility(View.GONE);
	}

	/**
	 * Loading indicator to be invisible
	 */
	public void hideLoading() {

		tableLoadMore.setVisibility(View.GONE);
		loadMoreProgress.setVisibility(View.GONE);
		goToTop.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		privacyFooter.setVisibility(View.GONE);
	}

	/**
	 * make go to top visible in fragment which uses this implementation.
	 */
	public final void applyLayout() {
		loadMoreProgress.setVisibility(View.GONE);
		// The static flag is read only when this method runs, so a later change to it takes effect
		// only on the next applyLayout call.
		if (AtmListFragment.showGoToTop) {
			goToTop.setVisibility(View.VISIBLE);
			firstLine.setVisibility(View.VISIBLE);
			secondLine.setVisibility(View.VISIBLE);
		} else {
			firstLine.setVisibility(View.GONE);
			goToTop.setVisibility(View.GONE);
		}
		// LayoutParams here is RelativeLayout's, so the privacy link's parent in the layout must
		// be a RelativeLayout or this cast throws ClassCastException; the margin of 20 is in
		// pixels.
		LayoutParams params = (LayoutParams) privacyFooter.getLayoutParams();
		params.rightMargin = 20;
		privacyFooter.setLayoutParams(params);
		privacyFooter.setGravity(Gravity.CENTER_HORIZONTAL);
	}


	/**
	 * 
	 * @return loadMoreProgress
	 */
	public View getLoad() {
		return loadMoreProgress;
	}

	/**
	 * 
	 * @return goToTop
	 */
	public TextView getGo() {
		return goToTop;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the privacy link navigate, as it is the one view given this listener.
		if (v.getId() == privacyFooter.getId()) {
			BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
		}
		
	}

}
