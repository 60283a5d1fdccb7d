/*
 * Loads FAQ data and chooses which child fragment to show. populateContent starts an asynchronous
 * fetch. When the response arrives, answers are grouped by title index, titles are sorted, and any
 * title without answers is dropped. Only then is the first child shown: the landing list, or one
 * title's answers when the fragment was created with a title. Children read titles, disclaimers
 * and answers back through the public getters, so those are filled only after the response
 * arrives.
 */
package com.talrolio.mobile.card.faq.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.faq.beans.FAQDetails;
import com.talrolio.mobile.card.faq.beans.FAQQuesAns;
import com.talrolio.mobile.card.faq.beans.FAQTitle;
import com.talrolio.mobile.card.faq.service.FAQServiceClass;
import com.talrolio.mobile.card.faq.utils.FAQUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FAQMasterFragment extends BaseMasterFragment {

	 public enum FAQMODE {
		FAQLANDINGMODE,FAQDETAILMODE
	}

	FAQMODE mode = FAQMODE.FAQLANDINGMODE;

	Activity activity;
	HashMap<Integer, ArrayList<FAQQuesAns>> answersByTitle = new HashMap<Integer, ArrayList<FAQQuesAns>>();
	private ArrayList<FAQTitle> titles = new ArrayList<FAQTitle>();
	String title;
	public FAQMasterFragment() {
	}

	/**
	 * Stores the title in the arguments as well as in the field, so that when the fragment is
	 * recreated through the no-argument constructor, onAttach can restore both the title and
	 * detail mode.
	 */
	public FAQMasterFragment(String title) {
		this.title = title;
		mode = FAQMODE.FAQDETAILMODE;
		Bundle args = new Bundle();
		args.putString("faqTitle", title);
		setArguments(args);

	}
	
	public ArrayList<FAQTitle> getTitles2() {
		return titles;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (title == null && getArguments() != null && getArguments().getString("faqTitle") != null) {
			title = getArguments().getString("faqTitle");
			mode = FAQMODE.FAQDETAILMODE;
		}
	}

	@Override
	public void clearChildBackStack() {
		// Pops once for each entry present at call time, emptying the child back stack. The pops
		// are queued rather than run immediately.
		final int cnt = getChildFragmentManager().getBackStackEntryCount();
		if (cnt >= 1) {
			for (int i = 0; i < cnt; i++) {
				getChildFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_faq;
	}

	@Override
	public void populateContent() {
		fetchData();
	}

	Runnable backAction = new Runnable() {

		@Override
		public void run() {
			CardDrawerActivity cardActivity = (CardDrawerActivity) activity;
			cardActivity.onBackPressed();

		}
	};

	private void showInitialScreen() {
		if (mode == FAQMODE.FAQDETAILMODE) {

			// Spaces at either end of the requested title are trimmed before it is matched against
			// the loaded titles.
			int index = FAQUtils.getTitleIndexForValue(titles, title.trim());

			Fragment fragment;

			Bundle args = new Bundle();
			args.putInt("titleIndex", index);
			fragment = new FAQQuestionAnswerFragment();
			fragment.setArguments(args);
			showInitialFragment(fragment, true);
		}

		else {
			Fragment fragment = new FAQLandingFragment();
			showInitialFragment(fragment, true);
		}
	}

	public void fetchData() {
		final FAQServiceClass faqServiceClass = new FAQServiceClass(activity);
		faqServiceClass.loadFAQDetails(new FAQDataResponseHandler(this));
	}

	/**
	 * Error objects also arrive here. Anything that is not an FAQDetails is ignored, and no child
	 * screen is shown. If quesAns is null, answersByTitle stays empty and every title is then
	 * removed.
	 */
	private void handleResponse(Object responseObject) {
		if (responseObject != null && responseObject instanceof FAQDetails) {
			final FAQDetails response = (FAQDetails) responseObject;
			
			if (((FAQDetails) responseObject).getQuesAns() != null) {
				answersByTitle = FAQUtils.groupByTitleIndex(getActivity(), response);
			}
			List<FAQTitle> unSortedTitles = ((FAQDetails) responseObject).getTitles();

			if (unSortedTitles != null) {
				titles = FAQUtils.sortTitles(unSortedTitles);
			}
			if (titles != null && answersByTitle!=null) {
				removeTitlesWithoutAnswers();
			}
			
			showInitialScreen();
		}
	}
	
	/**
	 * Routes both the success and the error callback into handleResponse, which tells the two
	 * apart by type.
	 */
	class FAQDataResponseHandler implements CardEventListener
	{ final  FAQMasterFragment fragment;
	
	FAQDataResponseHandler(FAQMasterFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void OnError(Object errorResponseObject) 
	{
		
			fragment.handleResponse(errorResponseObject);
	}
		
		@Override
		public void onSuccess(Object responseObject) {

			fragment.handleResponse(responseObject);
	
	   }
	}

	public String getTitleName(int id) {
		return FAQUtils.getTitleValueForIndex(titles != null ? titles
				: new ArrayList<FAQTitle>(), id);

	}
	
	public String getDisclaimer(int id) {
		return FAQUtils.getDisclaimerForIndex(titles != null ? titles
				: new ArrayList<FAQTitle>(), id);

	}

	/**
	 * Never returns null: a title index with no entry, or a null map, gives an empty list.
	 */
	public ArrayList<FAQQuesAns> getQuesAnsForTitle(int titleIndex) {
		
		ArrayList<FAQQuesAns> answersForTitle = null;
		if (answersByTitle != null) {
			answersForTitle = (answersByTitle.get(titleIndex) != null) ? answersByTitle
					.get(titleIndex) : new ArrayList<FAQQuesAns>();

		}
		else
		{
			answersForTitle = new  ArrayList<FAQQuesAns>();
		}
		return answersForTitle;
	}
	
	/**
	 * Example: titles with indexes 1, 2 and 3, and answers keyed by 1 and 3, leave titles 1 and 3.
	 * Removing through the iterator avoids a ConcurrentModificationException.
	 */
	public void removeTitlesWithoutAnswers()
	{
		Iterator<FAQTitle> iterator = titles.iterator();
		
		
		
		while(iterator.hasNext())
		{
			FAQTitle title = iterator.next();
			
			if(!answersByTitle.containsKey(title.getTitleIndex()))
			{
				iterator.remove();
			}
		}
	}

}
