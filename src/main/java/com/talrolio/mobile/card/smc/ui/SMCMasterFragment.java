/*
 * Hosts the secure messaging screens, with a header for Inbox, Sent and Compose above child
 * fragments that it swaps in and out through its child fragment manager. A header click reaches
 * SMCHeaderClickListener, which calls showInbox, showSent or loadComposeConfig. The compose
 * service answers through GetComposeServiceCall, which either adds the compose fragment or passes
 * the error to a handler whose strong authentication success reloads the compose configuration.
 * Whether the list and detail appear side by side depends on screenState, the device type and the
 * orientation. On phones, rotation and Back read the name of the top back stack entry to move the
 * message pager between the detail pane and full screen, while the static
 * SMCConstants.currentMessageId and SMChomePageCard.isSmcActive are cleared whenever the user
 * leaves a message.
 */
package com.talrolio.mobile.card.smc.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.card.smc.util.SMCConstants;
import com.talrolio.mobile.card.smc.util.SMCConstants.ScreenState;
import com.talrolio.mobile.card.smc.util.SMCLandingHeaderView;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Constants.MASTER_LAYOUT_TYPE;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.util.SmcHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.smc.interfaces.SMCHeaderViewInterface;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

public class SMCMasterFragment extends BaseMasterFragment  {

	/**
	 * defines the current state of the screen( i.e Inbox, Sent, Compose screens)
	 */
	SMCConstants.ScreenState screenState = SMCConstants.ScreenState.INBOX;

	/**
	 * View to be inflated
	 */
	View rootView;

	/**
	 * This the header view.
	 */
	SMCLandingHeaderView headerView;
	
	/**
	 * This is header container
	 */
	private LinearLayout headerContainer;
	
	/**
	 * page state handed to the SMC home card for the inbox view.
	 */
	private int inboxPageIndex=1;
	
	/**
	 * page state handed to the SMC home card for the sent view.
	 */
	private int sentPageIndex=2;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set before the base view is inflated, so the layout holds the R.id.withHeader container
		// looked up below.
		layoutType = MASTER_LAYOUT_TYPE.WITH_HEADER;

		// The base class inflates its layout according to layoutType, so the header can only be
		// built and attached after this call returns.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		headerView = new SMCLandingHeaderView(getActivity());
		final SMCHeaderClickListener headerClickListener = new SMCHeaderClickListener(this);
		// The header's callbacks are routed back into this fragment through the listener, which
		// keeps a reference to it.
		headerView.setSMCLandingHeaderView(headerClickListener);
		headerContainer = (LinearLayout) rootView.findViewById(R.id.withHeader);
		headerContainer.addView(headerView);

		return rootView;
	}

	@Override
	public int getActionBarTitle() {

		return R.string.card_smc_nav_title;
	}

	 @Override
	public void populateContent() {
		 //clear the backstack 
		 if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			 // Pops child entries back to and including the entry with this name, then resets the
			 // screen to the Inbox tab before the new page is added.
			 getChildFragmentManager().popBackStack(SMChomePageCard.class.toString(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			 }
		 screenState = SMCConstants.ScreenState.INBOX;
		 headerView.setInboxHighlighted();
		 headerView.setIsInboxSelected(true);

		 // Clears the static open-message id so no message is treated as selected after the reset.
		 SMCConstants.currentMessageId = null;
		showPage(inboxPageIndex);	
	 }
	
	
	
	
	 @Override
	 public boolean hasSplitLayout() {
	        // Split is true only on a non-tablet in landscape while the Inbox or Sent list is
	        // showing; for example a phone in landscape with COMPOSE set returns false, and a
	        // tablet always returns false.
	        boolean split = false;
	        final int orientation = getActivity().getResources().getConfiguration().orientation;
	        split = (!Utils.isTablet(getActivity()))
	                && orientation == Configuration.ORIENTATION_LANDSCAPE
	                && (screenState == SMCConstants.ScreenState.INBOX || screenState == SMCConstants.ScreenState.SENT);
	        return split;
	    }

	/** Display 'Inbox' or 'Sent' messages page.  */
     private void showPage(int pageIndex){
    	 //clear the backstack 
		 if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			 // Popping with a null name and the inclusive flag empties the whole child back stack,
			 // so the new home card replaces the previous page instead of stacking on it.
			 getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			 }
    	final SMChomePageCard smcHomePageCard = new SMChomePageCard();
 		// The page index is set before the card is added; Inbox passes 1 and Sent passes 2.
 		smcHomePageCard.currentState = pageIndex;
 		
 		addChildFragment(smcHomePageCard);
 		// The detail pane is shown only when hasSplitLayout allows it, which depends on the
 		// screenState already set by the caller.
 		if(!hasSplitLayout()){
 			smcHomePageCard.setDetailVisible(false);
 		}else {
 			smcHomePageCard.setDetailVisible(true);
 		}
     }
    
    
    /** Show 'Inbox' messages page.  */
	public void showInbox() {
		// screenState must be set before showPage, because showPage calls hasSplitLayout, which
		// reads it.
		screenState = SMCConstants.ScreenState.INBOX;
		headerView.setInboxHighlighted();
		headerView.setIsInboxSelected(true);

		showPage(inboxPageIndex);
		headerView.setVisibility(View.VISIBLE);
		// Leaving a message for the list clears both static flags that mark a message as open.
		SMCConstants.currentMessageId = null;
		SMChomePageCard.isSmcActive = false;
	}
	
	/**  Show 'Sent' messages page.  */
	public void showSent() {
		// Set before showPage for the same reason as in showInbox: the split decision reads this
		// state.
		screenState = SMCConstants.ScreenState.SENT;
		headerView.setSentHighlighted();
		headerView.setIsInboxSelected(false);

		showPage(sentPageIndex);
		headerView.setVisibility(View.VISIBLE);
		SMCConstants.currentMessageId = null;
		SMChomePageCard.isSmcActive = false;
	}
	
	@Override
	public void onPause() {
		// While paused, the requested orientation is set to whatever Utils.getDisplayOrientation
		// returns; onResume sets it back to the full sensor.
		getActivity().setRequestedOrientation(Utils.getDisplayOrientation(getActivity()));
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Tablets skip every rearrangement below; only phones move fragments on rotation.
		if (!Utils.isTablet(getActivity())) {
			int backCount = getChildFragmentManager().getBackStackEntryCount();
			// Check if the message detail pager is on top of the back stack
			if (backCount > 1 && getChildFragmentManager().getBackStackEntryAt(backCount - 1).getName().equalsIgnoreCase(SmcMessageDetailViewPager.class.getSimpleName())) {
				int current = getActivity().getResources().getConfiguration().orientation;
				SmcMessageDetailViewPager smcMessagePager = (SmcMessageDetailViewPager) getChildFragmentManager().findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
				// The pager's arguments are saved so they can be set again when the same pager
				// instance is re-added after its entry is popped.
				Bundle bundle = getChildFragmentManager().findFragmentByTag("SmcMessageDetailViewPager").getArguments();
				SMChomePageCard smcHomePage = (SMChomePageCard) getChildFragmentManager().findFragmentByTag(SMChomePageCard.class.getSimpleName());
				if(smcHomePage!=null) {
					// The detail pane is hidden first; the branches below decide where the pager
					// goes next.
					smcHomePage.setDetailVisible(false);
				}
				// In landscape the pager leaves the full-screen stack and is added to the detail
				// pane, the list is hidden, and the card is refreshed with onDataChanged(null).
				if (current == Configuration.ORIENTATION_LANDSCAPE){
					setSplitView(true);
					getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					smcHomePage.hideListView();
					if (smcMessagePager!=null) {
						smcMessagePager.setArguments(bundle);
						addDetailFragment(smcMessagePager);
					}				
					smcHomePage.onDataChanged(null);
				} else {
					// In portrait, an active message puts the pager back full screen; otherwise
					// the pager is dropped and the refreshed list is shown.
					if(SMChomePageCard.isSmcActive){
						getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						smcMessagePager.setArguments(bundle);
						addChildFragment(smcMessagePager);
					}else {
						getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						smcHomePage.onDataChanged(null);
						smcHomePage.showListView();
					}
					showHeader();
				}
			}
			// Check if current blade has opened the SMCHomeCard
			else if (hasSplitLayout() && backCount == 1 && getChildFragmentManager().getBackStackEntryAt(backCount - 1).getName().equalsIgnoreCase(SMChomePageCard.class.getSimpleName())) {
				// Only the home card is on the stack and a split is allowed, so the detail pane
				// and list are both shown and the card is told the current screen state.
				SMChomePageCard smcHomePageCard = (SMChomePageCard) getChildFragmentManager().findFragmentByTag(SMChomePageCard.class.getSimpleName());
				setSplitView(true);
				smcHomePageCard.setDetailVisible(true);				
				smcHomePageCard.showListView();
				smcHomePageCard.onScreenStateChanged(this.screenState);												
			} else if (backCount > 1) {
				FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(backCount - 1);
				// A reply screen on top stays full width with the header hidden after rotation.
				if (entry.getName().equalsIgnoreCase(SMCReplyMessageFragment.class.getSimpleName())) {
					setSplitView(false);
					hideHeader();					
				}
			}
		}
	}
	
	@Override
	public void onResume() {
	  // Lets the activity rotate freely again while this fragment is in front.
	  getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      super.onResume();
    }

	/**  Show the SMC header view. */
	public void showHeader() {
		headerView.setVisibility(View.VISIBLE);
	}

	/** Hide the SMC header view. */
	public void hideHeader() {
		headerView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onBackPressed() {

		
		if (!Utils.isTablet(getActivity())) {
			int current = getActivity().getResources().getConfiguration().orientation;
			// The lookups below read the entry at backcount - 1, so they expect at least one child
			// back stack entry.
			int backcount = getChildFragmentManager().getBackStackEntryCount();
			if (getChildFragmentManager().getBackStackEntryAt(backcount - 1).getName()
					.equalsIgnoreCase(SmcMessageDetailViewPager.class.getSimpleName())) {
				
					// Leaving the pager clears the open-message state, and the method then
					// continues with the checks below.
					resetDetailState();
				
			}
			if (getChildFragmentManager().getBackStackEntryAt(backcount - 1).getName()
					.equalsIgnoreCase(SMCComposeFragment.class.getSimpleName())
					|| getChildFragmentManager().getBackStackEntryAt(backcount - 1).getName()
							.equalsIgnoreCase(SMCReplyMessageFragment.class.getSimpleName())) {
				// The pop runs immediately so the findFragmentByTag lookups that follow see the
				// stack after the compose or reply screen is gone.
				getChildFragmentManager().popBackStackImmediate();
				if (current == Configuration.ORIENTATION_LANDSCAPE) {
					setSplitView(true);
					SMChomePageCard smcHomePageCard = (SMChomePageCard) getChildFragmentManager()
							.findFragmentByTag(
									SMChomePageCard.class.getSimpleName());
					smcHomePageCard.hideListView();
					SmcMessageDetailViewPager smcMessagePager = (SmcMessageDetailViewPager) getChildFragmentManager().findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());					
					// In landscape the pager is moved from the stack into the detail pane, reusing
					// its own arguments.
					getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					if (smcMessagePager!=null) {
						smcMessagePager.setArguments(smcMessagePager.getArguments());
						addDetailFragment(smcMessagePager);
						smcHomePageCard.onDataChanged(null);
					}else {
						// With no pager, the detail pane and the list are shown instead.
						smcHomePageCard.setDetailVisible(true);
						smcHomePageCard.showListView();
					}
				} else {					
					SmcMessageDetailViewPager smcMessagePager = (SmcMessageDetailViewPager) getChildFragmentManager().findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
					getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					if (smcMessagePager!=null) {
						smcMessagePager.setArguments(smcMessagePager.getArguments());
						addChildFragment(smcMessagePager);
					}					
				}
				// Returning true tells the caller Back was consumed here.
				return true;
			}
			// split view: drop the detail pager on top of the list
			if (hasSplitLayout() && getChildFragmentManager().getBackStackEntryAt(backcount - 1).getName().equalsIgnoreCase(SmcMessageDetailViewPager.class.getSimpleName())) {
				// In split view only the pager entry is popped, leaving the list underneath.
				getChildFragmentManager().popBackStack();
				return true;
			}
		}

		// Tablets and any other top entry fall back to the base class handling.
		return super.onBackPressed();
	}
	
	private void resetDetailState() {
			// Both values are static, so clearing them affects every reader, not just this
			// fragment.
			SMChomePageCard.isSmcActive = false;
			SMCConstants.currentMessageId=null;
	}
	
	
	/** Closes the message pager shown over the list and forgets the open message. */
	public void closeDetailPager() {
		// Pops the pager entry and everything above it; the pop is queued, not executed
		// immediately.
		getChildFragmentManager().popBackStack(SmcMessageDetailViewPager.class.getSimpleName(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		resetDetailState();
	}

	/** Shows or hides the home card's message list. */
	public void setListEnabled(final boolean enabled) {
		final SMChomePageCard smcHomePageCard = (SMChomePageCard) getChildFragmentManager()
				.findFragmentByTag(SMChomePageCard.class.getSimpleName());
		// Does nothing when the home card has not been added.
		if (smcHomePageCard != null) {
			if (enabled) {
				smcHomePageCard.showListView();
			} else {
				smcHomePageCard.hideListView();
			}
		}
	}

	public SMCLandingHeaderView getHeaderView() {
		return headerView;
	}

	/**
	 *  This method loads SMC compose message configuration.
	 */
	 public void loadComposeConfig(){
		    // The result arrives asynchronously in GetComposeServiceCall, which holds this
		    // fragment.
		    new SMCmailboxServiceCalls(getActivity()).loadComposeMessage(new GetComposeServiceCall(this), true);
	    }

		/**
		 * On Card 'trash' call remove messages from card also.
		 * @param messageId the SMC message id
		 */
		public void setCardMessage(final String messageId) {
			final SMChomePageCard smcHomePageCard = (SMChomePageCard) getChildFragmentManager().findFragmentByTag(SMChomePageCard.class.getSimpleName());
			// Does nothing when the home card has not been added.
			if(smcHomePageCard!=null)
				smcHomePageCard.deleteMessage(messageId);
		}		

	/**
	 *   This is the service call back class for SMC Compose Home service call. 
	 *   
	 *   Errors go to the card error handler together with a strong
	 *   authentication handler that reloads the compose configuration.
	  */
		static class GetComposeServiceCall implements CardEventListener {

			final SMCMasterFragment fragment;

			GetComposeServiceCall(final SMCMasterFragment fragment) {
				this.fragment = fragment;
			}

			@Override
			public void OnError(final Object errorMessage) {
				 // Hides the spinner before the error handler shows anything.
				 com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
				// If strong authentication succeeds, SmcComposeMessageSAHandler reloads the
				// compose configuration, which retries the request.
				final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new SmcComposeMessageSAHandler(fragment));
				handler.handleError(fragment.getActivity(), (ErrorBean) errorMessage);			

			}

			/** Opens the compose page with the loaded configuration. */
			@Override
			public void onSuccess(Object data) {
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
				// Compose runs full width, so the header is hidden and split view is turned off
				// before the fragment is added.
				fragment.headerView.setVisibility(View.GONE);
				fragment.setSplitView(false);
				 final Bundle sorftBundle = new Bundle();
				 // The result is cast to ComposeMessageHomeConfigutrion, stored under
				 // "allcategory", and the same bundle is saved through SmcHelper and passed to the
				 // compose fragment.
				 sorftBundle.putSerializable("allcategory",(ComposeMessageHomeConfigutrion)data);
				 SmcHelper.saveComposeConfiguration(fragment.getActivity(), sorftBundle);
				 final  SMCComposeFragment tabletComposeFragment = new  SMCComposeFragment();
				 tabletComposeFragment.setArguments(sorftBundle);
				 fragment.addChildFragment(tabletComposeFragment);
			}
		}

	/**
	 *  Click listener of the SMC header view.
	 *  It switches between the Inbox, Sent and Compose pages.
	 *  
	 */
	static class SMCHeaderClickListener implements SMCHeaderViewInterface {

		final SMCMasterFragment fragment;

		SMCHeaderClickListener(final SMCMasterFragment fragment) {
			this.fragment = fragment;
		}

		/** Show 'Inbox' messages page. */
		@Override
		public void showHeader() {
			fragment.showInbox();	
		}

		/** Show 'Sent' messages page. */
		@Override
		public void hideHeader() {
			fragment.showSent();
		}

		/** Show 'Compose' new message page. */
		@Override
		public void refreshHeader() {
			// Setting COMPOSE first makes hasSplitLayout return false while compose loads and
			// stays open.
			fragment.screenState = SMCConstants.ScreenState.COMPOSE;				
			fragment.loadComposeConfig();
			// The header stays visible until a successful load hides it in onSuccess.
			fragment.headerView.setVisibility(View.VISIBLE);
			SMChomePageCard.isSmcActive = false;

		}
	}

	public static class SmcComposeMessageSAHandler extends StrongAuthDefaultResponseHandler{

		final SMCMasterFragment fragment;

		public SmcComposeMessageSAHandler(final SMCMasterFragment fragment) {
			super();
			this.fragment = fragment;
		}

		/** Reloads the compose configuration after strong authentication. */
		@Override
		public void onStrongAuthSuccess(final Object errorBean) {
			fragment.loadComposeConfig();

		}

		@Override
		public void onStrongAuthFailure(final Object errorBean) {
			// The spinner is hidden before the default failure handling runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onStrongAuthFailure(errorBean); 
		}
	}
}
