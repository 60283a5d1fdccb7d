/*
 * Shows the FAQ landing list. It reads the titles already loaded by the parent FAQMasterFragment,
 * filters them through FAQUtils, and lists them in a ListView sized to show every row. Tapping a
 * row passes that title's index to a new FAQQuestionAnswerFragment, which is added through the
 * parent. The view-more text opens the leaving-app modal. onCreateView relies on onAttach having
 * stored the activity first.
 */
package com.talrolio.mobile.card.faq.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.beans.FAQTitle;
import com.talrolio.mobile.card.faq.ui.FAQListAdapter;
import com.talrolio.mobile.card.faq.utils.FAQUtils;

import java.util.ArrayList;

public class FAQLandingFragment  extends Fragment{
	Activity activity;
	ArrayList<FAQTitle> titles;

	/**
	 * Sets the list's height to the measured height of all rows plus dividers, so every row fits
	 * without the list scrolling. Nothing is done when no adapter is set. Example: rows of 40, 60
	 * and 40px with 2px dividers give 140 + 4 = 144px.
	 */
	public static void measureListViewHeight(ListView listView) {
	    FAQListAdapter adapter = (FAQListAdapter) listView.getAdapter();
	    if (adapter != null) {

	    int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.UNSPECIFIED);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < adapter.getCount(); i++) {
	        // Passing the previous row back as the convert view lets the adapter reuse one view
	        // for every row, and each height is read before the next call.
	        view = adapter.getView(i, view, listView);
	        if (i == 0)
	            view.setLayoutParams(new LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));

	        view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows: 5 rows with 2px dividers add 4 × 2 = 8px. With no rows
	    // this comes out as zero.
	    int totDividerHeight = listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	    params.height = totalHeight +  totDividerHeight;
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	}
	
	
 
	FAQListAdapter adapter;
	/**
	 * Depends on adapter being assigned in onCreateView. The position indexes the filtered list
	 * that the adapter holds, not the parent's full title list.
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			int index=adapter.getItemAt(position).getTitleIndex();
			Bundle args = new Bundle();
			args.putInt("titleIndex",index);
			FAQQuestionAnswerFragment fragment = new FAQQuestionAnswerFragment();
			fragment.setArguments(args);
			FAQMasterFragment master = (FAQMasterFragment) getParentFragment();
			master.addChildFragment(fragment);
			
			
		}
		
	};
	private ListView listView;
	private TextView viewMoreText;
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.faq_landing_page_card, null);
		
		bindViews();
		Utils.setupView(rootView,activity);
		FAQMasterFragment faqMaster = (FAQMasterFragment) getParentFragment();
		// The parent fills this list in handleResponse before it creates this fragment, so the
		// titles are already loaded here.
		titles = faqMaster.getTitles2();
		ArrayList<FAQTitle> filteredTitles = FAQUtils.removeMatchTitles(titles);
		
		adapter =  new FAQListAdapter(activity, filteredTitles);
		
		listView.setAdapter(adapter);
		
		
		
		measureListViewHeight(listView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	 
	}
	
	private void bindViews()
	{
		listView = (ListView)rootView.findViewById(R.id.faq_list_view);
		listView.setOnItemClickListener(itemClickListener);
		
		viewMoreText = (TextView)rootView.findViewById(R.id.view_more_txtview);
		
		viewMoreText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				FAQUtils.showLeavingAppModal(activity);
				
				
			}
		});
		
	}

	

}
