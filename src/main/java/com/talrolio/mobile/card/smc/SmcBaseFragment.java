package com.talrolio.mobile.card.smc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardMenuInterface;
import com.talrolio.mobile.card.smc.util.SMCLandingHeaderView;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Base for the message-list screens. Subclasses provide the adapter and the detail navigation.
 * This class owns the shared list, header, empty label and footer views.
 */
public abstract class SmcBaseFragment extends BaseFragment {

	private TextView privacyTerms;
	private TextView feedback;
	private ListView mListView;
	private View footer;
	
	private SMCLandingHeaderView header;
	private Bundle loadBundle;
	private TextView noMessagesLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.card_swipe_to_delete_base,
				null);
		mListView = (ListView) view.findViewById(R.id.list_view);
		header = (SMCLandingHeaderView) view.findViewById(R.id.list_header);
		noMessagesLabel = (TextView) view.findViewById(R.id.no_messages_label);
		footer = view.findViewById(R.id.home_footer);
		
		this.privacyTerms = (TextView) view.findViewById(R.id.privacy_terms);
		this.feedback = (TextView) view.findViewById(R.id.provide_feedback_button);
		
		
		// One listener serves both footer links. It tells them apart by identity against the
		// fields set just above.
		privacyTerms.setOnClickListener(onClickListener);
		feedback.setOnClickListener(onClickListener);
		
		loadBundle = getArguments();
		
		// Runs last, so subclasses already see the list view, header, empty label and arguments
		// when they build their adapter.
		setupAdapter();
		
		return view;
	}
	
	
	public abstract void setupAdapter();
	public abstract ArrayAdapter<?>getAdapter();
	
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
				
			if(v == privacyTerms){
				((CardMenuInterface) getActivity()).sendNavigationTextToPhoneGapInterface(getString(R.string.privacy_terms_title));
			} else if(v == feedback){
				Utils.openFeedback(getActivity(), "smc");
			}
		}
		
	};
	
	
	public View getFooter(){
		
		return this.footer;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is reattached on every resume, not only once at creation.
		mListView.setAdapter(getAdapter());
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	protected ListView getListView(){
		return this.mListView;
	}
	
	protected View getHeader(){
		return this.header;
	}
	
	/*
	 * This is an abstract method that defines what happens when an item in the listview is clicked.
	 * The position being the numerical representation in which the item appeared in the list
	 * 
	 * The message_id being the message_id associated with the item being clicked.
	 * 
	 *  The last boolean defines whether or not the message that was just clicked was an incoming message or not
	 */
	public abstract void goToDetailsScreen(int position, String message_id, boolean isIncoming);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	public abstract void handleReceivedData(Object data);
	
	public TextView getNoMessagesLabel(){
		return this.noMessagesLabel;
	}	

}
