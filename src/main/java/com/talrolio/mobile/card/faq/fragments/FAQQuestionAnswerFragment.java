/*
 * Shows the questions and answers for one FAQ title in an expandable list. The title index comes
 * from the fragment arguments. The title name, disclaimer and entries are all read from the parent
 * FAQMasterFragment, which must already hold the loaded data. A header shows the title, and a
 * footer may show the disclaimer and carries the view-more link.
 */
package com.talrolio.mobile.card.faq.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.beans.FAQQuesAns;
import com.talrolio.mobile.card.faq.ui.FAQExpandableListAdapter;
import com.talrolio.mobile.card.faq.utils.FAQUtils;

import java.util.ArrayList;
import java.util.List;

public class FAQQuestionAnswerFragment  extends Fragment {
	
	ExpandableListView questionsList;
	List<String> questionHeaders = new ArrayList<String>();
	Context context;
	FAQExpandableListAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context =activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.faq_questions_list, null);
		questionsList =(ExpandableListView)rootView.findViewById(R.id.questions_list);

		bindContent();
		return rootView;
	}

	private void bindContent() {
		// A missing argument gives -1, in which case nothing is bound and the list stays empty.
		int titleIndex = getArguments().getInt("titleIndex", -1);
		
		 new ArrayList<String>();
		String titleName = ((FAQMasterFragment)getParentFragment()).getTitleName(titleIndex);
		if(titleIndex!=-1)
		{
			ArrayList<FAQQuesAns> qstnAnsTitleWise = ((FAQMasterFragment)getParentFragment()).getQuesAnsForTitle(titleIndex);
			adapter = new FAQExpandableListAdapter(getActivity(),qstnAnsTitleWise);
			View headerView = getActivity().getLayoutInflater().inflate(R.layout.view_expandable_header, null);
			// Header and footer views are added before setAdapter, which older ListView versions
			// require.
			questionsList.addHeaderView(headerView);

			TextView tvHeader = (TextView)headerView.findViewById(R.id.txt_faq_module);
			String mappedName = mapMatchName(titleName);
			tvHeader.setText(Html.fromHtml(mappedName));

			View viewFooter = getActivity().getLayoutInflater().inflate(R.layout.view_expandable_footer, null);
			TextView tvDisclaimer = (TextView)viewFooter.findViewById(R.id.disclaimer_textview);
			// Only titles that map to one of the two match names show the disclaimer. For all
			// other titles the footer's disclaimer text is hidden.
			if(mappedName.equalsIgnoreCase("Cashback Match") || mappedName.contains("Discover Match")){
				String disclaimer = ((FAQMasterFragment)getParentFragment()).getDisclaimer(titleIndex);
				tvDisclaimer.setVisibility(View.VISIBLE);
				tvDisclaimer.setText(Html.fromHtml(disclaimer));
			}else{
				tvDisclaimer.setVisibility(View.GONE);
			}
			questionsList.addFooterView(viewFooter);
			questionsList.setAdapter(adapter);
			// The footer is set up through Utils.setupView only after it is attached, and its
			// view-more text then opens the leaving-app modal.
			Utils.setupView(viewFooter,context);
			
			TextView viewMoreText = (TextView)viewFooter.findViewById(R.id.view_more_txtview);
			
			viewMoreText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					FAQUtils.showLeavingAppModal(context);
					
					
				}
			});
		}
		
	}

	// Remove CBB and MIles from the name dynamically
	private String mapMatchName(String titleName){
		// Matching ignores case: "CBB_MATCH_12" becomes "Cashback Match", "miles_Match_6" becomes
		// "Discover Match", and any other name is returned unchanged.
		String returnName = titleName;

		if(titleName.equalsIgnoreCase("cbb_Match_6") || titleName.equalsIgnoreCase("cbb_Match_12")) {
			returnName = "Cashback Match";
		}else if(titleName.equalsIgnoreCase("miles_Match_6") || titleName.equalsIgnoreCase("miles_Match_12")) {
			returnName = "Discover Match";
		}

		return returnName;
	}

}
