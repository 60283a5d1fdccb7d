/*
 * Builds the footer shown under transaction search results, with a load-more button and
 * back-to-top links, and forwards their taps to a SearchTransactionResultInterface. After
 * construction, bind inflates the footer layout into this view and stores the listener and device
 * flag. It then calls setupViews, which collects the child views into a ListFooterViewHolder and
 * shows either the handset or the tablet section. The holder and listener exist only after bind,
 * so clicks, hideLoadMore and showLoadMore depend on bind having run first.
 */
package com.talrolio.mobile.card.account.searchtransaction.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.searchtransaction.interfaces.SearchTransactionResultInterface;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.BaseMasterFragment;

public class SearchTransactionResultFooter extends LinearLayout implements View.OnClickListener {

	public boolean isHandset;
	public BaseMasterFragment baseFragment;
	private ListFooterViewHolder holder;
	private String keyword;
	/**
	 * Kept from the constructor because bind and setupViews need it for inflating and for
	 * Utils.setupFooter.
	 */
	private final Context context;
	public SearchTransactionResultInterface listener;

	public SearchTransactionResultFooter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SearchTransactionResultFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SearchTransactionResultFooter(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(final BaseMasterFragment bf, final String keyword, final SearchTransactionResultInterface listener, final boolean isHandset){
		this.baseFragment = bf;
		this.keyword = keyword;
		// Inflation must come before setupViews, because its findViewById lookups only find the
		// children once the layout is attached to this view.
		inflate(context, R.layout.recent_activity_landing_listfooter, this);
		this.listener = listener;
		// Set before setupViews because that method picks the handset or tablet branch from this
		// flag.
		this.isHandset = isHandset;
		setupViews();
	}

	private void setupViews(){
		holder = new ListFooterViewHolder();
		holder.paymentFooter = (RelativeLayout)findViewById(R.id.recent_activity_payment_footer);

		holder.loadMoreButton = (Button)findViewById(R.id.recent_activity_load_more_transaction_button);
		holder.loadMoreButton.setOnClickListener(this);

		holder.backToTop = (TextView)findViewById(R.id.back_to_top);
		holder.backToTop.setOnClickListener(this);
		holder.paymentFooterTab = (LinearLayout)findViewById(R.id.recent_activity_payment_footer_tab);
		holder.backToTopTab = (TextView)findViewById(R.id.back_to_top_tab);
		holder.backToTopTab.setOnClickListener(this);

		holder.handsetLayout = (RelativeLayout) findViewById(R.id.handsetLayout);
		holder.tabletLayout = (LinearLayout) findViewById(R.id.tabletLayout);
		Utils.setupFooter(holder.paymentFooter, context);

		// Only one of the two layouts is visible; the load-more button is centred on handsets and
		// right-aligned on tablets.
		if(isHandset) {
            Utils.setupFooter(holder.paymentFooter, context);

            holder.handsetLayout.setVisibility(View.VISIBLE);
            holder.tabletLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            holder.loadMoreButton.setLayoutParams(layoutParams);
		}
		else {
            Utils.setupFooter(holder.paymentFooterTab, context);

            holder.handsetLayout.setVisibility(View.GONE);
            holder.tabletLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            holder.loadMoreButton.setLayoutParams(layoutParams);
		}
	}


	/**
	 * Both back-to-top views, handset and tablet, call the same onBackToTop; clicks from any other
	 * id are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_to_top){
			listener.onBackToTop();
		}else if(v.getId() == R.id.recent_activity_load_more_transaction_button){
			listener.onLoadMore();
		} else if(v.getId() == R.id.back_to_top_tab){
			listener.onBackToTop();
		}
	}

	/**
	 * Caches the footer's child views so setupViews and the load-more toggles look each one up
	 * only once per bind.
	 */
	public static class ListFooterViewHolder{
        public RelativeLayout paymentFooter;
	    public LinearLayout paymentFooterTab;
	    public RelativeLayout handsetLayout;
	    public LinearLayout tabletLayout;
        public Button loadMoreButton;
        public TextView backToTop;
        public TextView backToTopTab;
    }

	public void hideLoadMore(){
		holder.loadMoreButton.setVisibility(View.GONE);
	}

	public void showLoadMore(){
		holder.loadMoreButton.setVisibility(View.VISIBLE);
	}
}
