/*
 * Builds the bottom of the recent activity list from one inflated layout that holds both a handset
 * and a tablet arrangement, showing one and hiding the other. setup must run first. It stores the
 * fragment, tag, listener and handset flag, inflates into this view, and binds the child views
 * into a ListFooterViewHolder that onClick, hideLoadMore and showLoadMore rely on. Clicks on the
 * two back-to-top views and the load more button are forwarded to the RecentActivityListInterface.
 * The load more click is also sent to TrackingHelper.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityListInterface;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class RecentActivityListFooter extends LinearLayout implements
        View.OnClickListener {

    private String tag;

    private final Context context;
    public boolean handset;
    public BaseMasterFragment fragment;

    public RecentActivityListInterface listener;
    private ListFooterViewHolder holder;

    public RecentActivityListFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public RecentActivityListFooter(Context context) {
        super(context);
        this.context=context;
    }

    public RecentActivityListFooter(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    /**
     * handset is assigned before bindViews runs, because bindViews reads it to choose the visible
     * arrangement.
     */
    public void setup(final BaseMasterFragment fragment, final String tag,
            final RecentActivityListInterface listener, final boolean handset) {

        this.fragment = fragment;

        this.tag = tag;

        // Inflating with this as the root attaches the layout's children here, which is what lets
        // findViewById in bindViews find them.
        inflate(context, R.layout.recent_activity_landing_listfooter, this);

        this.listener = listener;

        this.handset = handset;

        bindViews();

    }
    
    private void bindViews() {
        holder = new ListFooterViewHolder();

        holder.paymentFooter = (ViewGroup) findViewById(R.id.recent_activity_payment_footer);

        holder.loadMoreButton = (Button) findViewById(R.id.recent_activity_load_more_transaction_button);
        holder.loadMoreButton.setOnClickListener(this);
        holder.backToTop=(TextView)findViewById(R.id.back_to_top);
        holder.backToTop.setOnClickListener(this);
        
        holder.paymentFooterTab=(LinearLayout)findViewById(R.id.recent_activity_payment_footer_tab);
        holder.backToTopTab=(TextView)findViewById(R.id.back_to_top_tab);
        holder.backToTopTab.setOnClickListener(this);
        
        holder.handsetLayout=(RelativeLayout)findViewById(R.id.handsetLayout);
        holder.tabletLayout=(LinearLayout)findViewById(R.id.tabletLayout);
        
        // Handset mode sets up the payment footer through Utils.setupFooter, shows the handset
        // layout and centers the load more button. Tablet mode uses the tab footer, its own layout
        // and right gravity.
        if(handset){
            Utils.setupFooter(holder.paymentFooter,context);
            
            holder.handsetLayout.setVisibility(View.VISIBLE);
            holder.tabletLayout.setVisibility(View.GONE);
            
            LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            holder.loadMoreButton.setLayoutParams(params);
        }else{
            Utils.setupFooter(holder.paymentFooterTab,context);
            
            holder.handsetLayout.setVisibility(View.GONE);
            holder.tabletLayout.setVisibility(View.VISIBLE);
            
            LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.RIGHT;
            holder.loadMoreButton.setLayoutParams(params);
        }
        
    }

    /**
     * Holds the child views found in bindViews. Views for both arrangements are held, though only
     * one set is visible.
     */
    public static class ListFooterViewHolder {
        public ViewGroup paymentFooter;
        public Button loadMoreButton;
        public TextView backToTop;
        public RelativeLayout handsetLayout;
        public LinearLayout tabletLayout;
        public LinearLayout paymentFooterTab;
        public TextView backToTopTab;
    }

    @Override
    public void onClick(final View v) {
        // Dispatch is by view id. The handset and tablet back-to-top views both call showProgress,
        // while load more calls hideProgress and sends a tracking event.
        if (v.getId() == R.id.back_to_top) {
            listener.showProgress();
            holder.backToTop.setContentDescription("back to top");
        } else if (v.getId() == R.id.recent_activity_load_more_transaction_button) {
            listener.hideProgress();
            
            // Analytics payload: the action name is sent under both my.prop1 and pev1, with pev
            // set to lnk_o. The header class uses the same key layout.
            HashMap<String, Object> paramsMap=new HashMap<String, Object>(); 
            paramsMap.put("my.prop1", "RECENT_ACTIVITY_LOAD_MORE_TRANS_BTN");
            paramsMap.put("pev1", "RECENT_ACTIVITY_LOAD_MORE_TRANS_BTN");
            paramsMap.put("pev", "lnk_o");
            TrackingHelper.trackAction(null,paramsMap);           
        } else if(v.getId()==R.id.back_to_top_tab){
            holder.backToTopTab.setContentDescription("back to top");
            
            listener.showProgress();
        }

    }

    /**
     * Valid only after setup, because holder is null until bindViews runs; the same holds for
     * showLoadMore.
     */
    public void hideLoadMore() {
        holder.loadMoreButton.setVisibility(View.GONE);
    }

    public void showLoadMore() {
        holder.loadMoreButton.setVisibility(View.VISIBLE);
    }

}
