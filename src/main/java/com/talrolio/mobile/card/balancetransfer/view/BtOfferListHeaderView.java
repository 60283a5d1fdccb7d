/*
 * A header view for the balance transfer offer list that shows a label, tags its three child views
 * by a count and, for one offer kind, reveals a support message. The tail of that message is
 * colored and made clickable. A click goes through the inner span to openLeavingAppModal, which
 * shows a LeavingAppModal carrying the site URL on the active activity's fragment manager.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BtOfferListHeaderView extends RelativeLayout {

	private Context context;
	private ListHeaderViewHolder listHeaderViewHolder;

	public BtOfferListHeaderView(final Context context) {
		super(context);
		this.context = context;
		this.init();
	}
	public BtOfferListHeaderView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	public BtOfferListHeaderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	private void init() {
		inflate(this.context, R.layout.bt_offer_list_header_view, this);
		bindViews();
	}

	/**
	 * Called once from init after inflation, so the holder fields are set before setHeader is
	 * used.
	 */
	private void bindViews() {
		listHeaderViewHolder = new ListHeaderViewHolder();
		listHeaderViewHolder.label = (TextView) findViewById(R.id.bt_offer_list_header_labelId);
		listHeaderViewHolder.supportMessage = (TextView) findViewById(R.id.bt_elf_offer_support_msgId);
		listHeaderViewHolder.container = (LinearLayout) findViewById(R.id.bt_offer_list_header_container);
	}

	/**
	 * Tags follow "view" + count + digit, so count 2 gives "view20", "view21" and "view22". The
	 * support message is only ever made visible by this method and is never hidden again.
	 */
	public void setHeader(String label, boolean isElfOffer, int count) {
		listHeaderViewHolder.label.setText(label);
		listHeaderViewHolder.label.setTag("view"+count+"0");
		listHeaderViewHolder.supportMessage.setTag("view"+count+"1");
		listHeaderViewHolder.container.setTag("view"+count+"2");
		if (isElfOffer) {
			showSupportMessage();
		}
	}

	private void showSupportMessage() {
		listHeaderViewHolder.supportMessage.setVisibility(View.VISIBLE);
		String url = this.context.getString(R.string.discover_site_desktop_version_url);
		String text = this.context.getString(R.string.bt_elf_offer_support_msg);
		SpannableString spannable = new SpannableString(text);
		// Both spans cover the same range, from character index 43 to the end of the message text;
		// the string must have at least 43 characters or setSpan throws.
		spannable.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(R.color.bt_elf_offer_support_link_color)), 
				43, 
				text.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(
				new ElfOfferSupportClickableSpan(this, url),
				43,
				text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
		listHeaderViewHolder.supportMessage.setText(spannable);
		// Without LinkMovementMethod the TextView would not dispatch touches to the ClickableSpan,
		// so onClick would never fire.
		listHeaderViewHolder.supportMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Holds the header and the URL so that a tap can open the leaving-app modal from inside the
	 * span.
	 */
	class ElfOfferSupportClickableSpan extends ClickableSpan {
		String url;
		final BtOfferListHeaderView headerView;

		public ElfOfferSupportClickableSpan(BtOfferListHeaderView headerView, String url){
			super();
			this.headerView = headerView;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			this.headerView.openLeavingAppModal(this.url);
		}

		/**
		 * Replaces the default link drawing without calling super, so the link has no underline
		 * and its color comes from the ForegroundColorSpan.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * The active activity must be a CardDrawerActivity, or the cast throws ClassCastException. The
	 * URL reaches the modal under the "URL" argument key, the modal is shown with the tag
	 * "leavingAppModal", and the method returns true in every case.
	 */
	public boolean openLeavingAppModal(String url){
		FragmentManager fragManager = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity())
				.getSupportFragmentManager();
		LeavingAppModal modal = new LeavingAppModal();
		Bundle args = new Bundle();
		args.putString("URL", url);
		modal.setArguments(args);
		modal.show(fragManager, "leavingAppModal");

		return true;
	}
	
	public static class ListHeaderViewHolder {
		public TextView label;
		public TextView supportMessage;
		public LinearLayout container;
	}
}
