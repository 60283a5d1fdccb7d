/*
 * Renders one posted-transaction tag as a text label inside a LinearLayout. A caller constructs
 * the view, then calls bindTags with the tag bean and the current screen name, which inflates the
 * tag layout into this view and wires the label. Tapping a clickable label sends an analytics
 * event chosen by screen name, then asks the shared SelectedTagServiceClass instance to load
 * transactions for that tag.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class RecentActivityPostedItemTag extends LinearLayout {
	final Context context;
	private TagViewHolder viewHolder;
	/**
	 * postedTags and screenName are set by bindTags and read by initTagView and the click handler,
	 * so neither may be null when bindTags runs.
	 */
	PostedTransactionsTags postedTags;
	String screenName;
	public RecentActivityPostedItemTag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public RecentActivityPostedItemTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RecentActivityPostedItemTag(Context context) {
		super(context);
		this.context = context;
	}
	
	public static class TagViewHolder{
		/** tagname textview */
		public TextView tagValue;
	}
	
	public void bindTags(PostedTransactionsTags postedTags, String screenName) {
		this.postedTags = postedTags;
		this.screenName = screenName;
		// Attaches the layout's children to this view, which initTagView then searches for the
		// tag_value label.
		inflate(context, R.layout.recent_activity_landing_tags_layout, this);
		initTagView();
	}
	
	private void initTagView() {
		viewHolder = new TagViewHolder();
		viewHolder.tagValue = (TextView) this.findViewById(R.id.tag_value);
		viewHolder.tagValue.setText(postedTags.getTagName());
		// Truncated tag names are not clickable
		if(viewHolder.tagValue.getText().toString().contains("...")){
			viewHolder.tagValue.setOnClickListener(null);
			viewHolder.tagValue.setEnabled(false);
		}
		else
		viewHolder.tagValue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Track the tag tap
				final HashMap<String,String> contextData = new HashMap<String,String>();
				// The checks run in order, so a name containing both "Serach" and "Recent" takes
				// the first branch, and any other name gets the transaction-detail event.
				if(screenName.contains("Serach")){			
					contextData.put("my.prop1","SEARCHTRAN_RESULTS_TRANTAG_TXT");
					contextData.put("pev1","SEARCHTRAN_RESULTS_TRANTAG_TXT");			
				}else if(screenName.contains("Recent")){
					contextData.put("my.prop1","ACCOUNT_ACTIVITY_TRANTAG_TXT");
					contextData.put("pev1","ACCOUNT_ACTIVITY_TRANTAG_TXT");					
				}else{
					contextData.put("my.prop1","TRANDETAIL_TAGTRAN_TXT");
					contextData.put("pev1","TRANDETAIL_TAGTRAN_TXT");					
				}
				// For example, a tag named Dining gives "Tags:Dining".
				contextData.put("my.list1", "Tags:"+postedTags.getTagName());
				contextData.put("pev", "lnk_o");
				TrackingHelper.trackActionPage(null, contextData);
				
				
				
				// The numeric tag id is sent as text, so an id of 42 becomes "42".
				SelectedTagServiceClass.getInstance().loadTagTransactions(context, screenName, postedTags.getTagName(), String.valueOf(postedTags.getTagId()));							
			}
		});
	}	
	
}
