/*
 * A footer view for the balance transfer offer list that inflates its layout, caches its rows in a
 * holder and, at construction, fills the fourth line from a format string and two values from
 * BtUtil. Callers then use setLineVisibility to tag every cached view with an index-based string,
 * reveal the optional lines and set up the privacy and terms links.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

public class BtOfferListBottomView extends LinearLayout {
	/**
	 * Caches the inflated child views so setLineVisibility can reach them without repeated
	 * lookups; it is filled once in bindViews.
	 */
	public static class ListBottomViewHolder {
		public LinearLayout line2Root;
		public LinearLayout line3Root;
		public RelativeLayout privacyTermsFooterRoot;
		public LinearLayout offerListContainer;
		public LinearLayout line1Root;
		public TextView line1Content;
		public TextView line2Content;
		public TextView line3Content;
		public LinearLayout line4Root;
		public TextView line4Content;
	}

	private ListBottomViewHolder listBottomViewHolder;
	private Context context;

	public BtOfferListBottomView(final Context context) {
		super(context);
		this.context = context;
		this.init();
	}
	public BtOfferListBottomView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	public BtOfferListBottomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	/**
	 * Every constructor ends here, so the holder is populated before any public method can run.
	 */
	private void init() {
		inflate(this.context, R.layout.bt_offer_list_bottom_view, this);
		bindViews();
	}

	private void bindViews() {
		listBottomViewHolder = new ListBottomViewHolder();
		listBottomViewHolder.line2Root = (LinearLayout) findViewById(R.id.bt_footer_line_2_root);
		listBottomViewHolder.line3Root = (LinearLayout) findViewById(R.id.bt_footer_line_3_root);
		listBottomViewHolder.privacyTermsFooterRoot = (RelativeLayout) findViewById(R.id.bt_privacyTermsFooterRoot);
		listBottomViewHolder.offerListContainer = (LinearLayout) findViewById(R.id.bt_offer_list_bottom_view_container);
		listBottomViewHolder.line1Root = (LinearLayout) findViewById(R.id.bt_footer_line_1_root);
		listBottomViewHolder.line1Content = (TextView) findViewById(R.id.bt_footer_line_1_content);
		listBottomViewHolder.line2Content = (TextView) findViewById(R.id.bt_footer_line_2_content);
		listBottomViewHolder.line3Content = (TextView) findViewById(R.id.bt_footer_line_3_content);
		
		// The line-four string is a format pattern; the credit line amount and the value from
		// getOriginalCreditLineDate fill its first and second placeholders in that order, so the
		// pattern's placeholders must match that order.
		String line4 = getContext().getString(R.string.bt_footer_line_4_text);
		String limitAmount = BtUtil.getOriginalCreditLineAmount(getContext());
		String limitFee = BtUtil.getOriginalCreditLineDate(getContext());
		listBottomViewHolder.line4Root = (LinearLayout) findViewById(R.id.bt_footer_line_4_root);
		listBottomViewHolder.line4Content = (TextView) findViewById(R.id.bt_footer_line_4_content);
		listBottomViewHolder.line4Content.setText(String.format(line4, limitAmount, limitFee));
	}

	/**
	 * Tags are "view" + count + a digit from 0 to 9 per view, so count 3 gives "view30" for the
	 * line-two row through "view39" for the line-four text. Lines are only switched to VISIBLE
	 * here and never hidden, so any hidden starting state comes from the inflated layout, and a
	 * later call with false leaves an already shown line visible.
	 */
	public void setLineVisibility(boolean hideLine2,
			boolean showLine3, boolean showFooterLine4, int count) {
		listBottomViewHolder.line2Root.setTag("view"+count+"0");
		listBottomViewHolder.line3Root.setTag("view"+count+"1");
		listBottomViewHolder.privacyTermsFooterRoot.setTag("view"+count+"2");
		listBottomViewHolder.offerListContainer.setTag("view"+count+"3");
		listBottomViewHolder.line1Root.setTag("view"+count+"4");
		listBottomViewHolder.line1Content.setTag("view"+count+"5");
		listBottomViewHolder.line2Content.setTag("view"+count+"6");
		listBottomViewHolder.line3Content.setTag("view"+count+"7");
		listBottomViewHolder.line4Root.setTag("view"+count+"8");
		listBottomViewHolder.line4Content.setTag("view"+count+"9");
		// The line-two flag is inverted: passing false shows the row.
		if (!hideLine2) {
			listBottomViewHolder.line2Root.setVisibility(View.VISIBLE);
		}
		if (showLine3) {
			listBottomViewHolder.line3Root.setVisibility(View.VISIBLE);
		}
		if (showFooterLine4) {
			listBottomViewHolder.line4Root.setVisibility(View.VISIBLE);
		}
		
		// The footer links are set up again on every call, after the tags are in place.
		BtUtil.setupFooterLinks(listBottomViewHolder.privacyTermsFooterRoot, this.context);
	}
}
