package com.talrolio.mobile.card.balancetransfer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEditAccountInfoFragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEnterAccountInfoStep1Fragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTypeSelectionPageFragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment;
import com.talrolio.mobile.card.balancetransfer.beans.BtCreditorList;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtMainNavigationBarListener;
import com.talrolio.mobile.card.balancetransfer.services.BTServiceClass;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtEditAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.BtMainNavigationView;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Constants;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Master fragment that acts as a container for the fragments displayed during
 * Balance Transfer, including the three tabs of the bottom navigation bar.
 */
public class BTMasterFragment extends BaseMasterFragment implements BtBottomNavVisibilityInterface {
	/**
	 * The tab bar exists only after onCreateView runs, so setBottomNavVisibility checks it for
	 * null before using it.
	 */
	private BtMainNavigationView navigationView;
	private LinearLayout headerContainer;
	BtMainNavigationBarListener navBarListener;
	/** the form whose creditor search is answered, set as the search is sent */
	public BtEditAccountInfoView creditorSearchView;
	public static final int OPERATION_MODIFY = 1;
	public static final int ENTER_CREDITOR_ALTERNATE_ADDRESS_CONTAINER = R.id.left_frame;
	View rootView;
	ArrayList<BtEnteredAccountBean> enteredAccounts;
	Context context;

	/**
	 * An empty public no-argument constructor is kept because Android recreates fragments through
	 * it.
	 */
	public BTMasterFragment() {

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before super.onCreateView builds rootView, because the withHeader container looked
		// up next is expected inside that view.
		layoutType = Constants.MASTER_LAYOUT_TYPE.WITH_HEADER;
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		headerContainer = (LinearLayout) rootView.findViewById(R.id.withHeader);
		// The active activity is stored here, and the nested listeners and handlers read it later
		// through masterFragment.context.
		context = DiscoverActivityManager.getActiveActivity();
		// initializing the tabs bar control of BT
		navigationView = new BtMainNavigationView(context);

		// OFFERS clears the child back stack and then shows a fresh offers list marked as
		// successful. The other tabs add a new fragment every time they are selected.
		navBarListener = new BtMainNavigationBarListener() {
			@Override
			public void onBottomNavSelected(final BtBottomNavVisibilityInterface.BottomNavType selection) {
				BtUtil.getLastSelectedTab(context);
				// Handle the click on each tab of the tab bar
				switch (selection) {
				case OFFERS:
					// Only clears when there is at least one entry, so the offers list is added
					// onto an empty stack.
					if (getChildFragmentManager().getBackStackEntryCount() >= 1) {
						getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
					showOffersList(true);

					break;
				case TRANSFERS:
					addFragment(new BtTransfersListFragment());
					break;
				case ABOUT:
					addFragment(new BtAboutFragment());
					break;
				default:
					break;
				}

			}
		};
		
		navigationView.setTabBarListener(navBarListener);
		headerContainer.addView(navigationView);
		// Stays hidden until a child screen calls setBottomNavSection or setBottomNavVisibility.
		navigationView.setVisibility(View.GONE);

		return rootView;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_balance_transfer;
	}

	/*
	 * Clears the child back stack and the cached data, then goes through Strong
	 * Auth again so that the BT landing page can be redisplayed.
	 */
	@Override
	public void populateContent() {
		// Pop everything off the child back stack
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Clear all previously cached data
		BtUtil.clearAllCaches(context, true);
		// Re-requests offers and displays appropriate screen
		startStrongAuth();
	}

	// Invokes SA to again authenticate the user before asking for offers
	public void startStrongAuth() {
		// After strong auth succeeds, BtStrongAuthFlow makes this fragment visible and calls
		// refreshOffers. The transaction URL is discover_url with bt_get_offer_list appended.
		final StrongAuthHandler saHandler = new StrongAuthHandler(context, new BtStrongAuthFlow(this), false, true);
		saHandler.setTransUrl(context.getResources().getString(R.string.discover_url)
				+ context.getResources().getString(R.string.bt_get_offer_list));
		saHandler.authenticate();
	}

	@Override
	public void setBottomNavVisibility(final int parBottomNavVisibility) {
		if (navigationView != null) {
			navigationView.setVisibility(parBottomNavVisibility);
		}
	}

	@Override
	public void setBottomNavSection(final BtBottomNavVisibilityInterface.BottomNavType parInitialSelection) {
		// The bar is made visible before the tab is chosen. A null selection throws
		// NullPointerException at the switch.
		setBottomNavVisibility(View.VISIBLE);

		// Switch by tab position
		switch (parInitialSelection) {
		case OFFERS:
			navigationView.showOffersTab();
			break;
		case TRANSFERS:
			navigationView.showTransfersTab();
			break;
		case ABOUT:
			navigationView.showAboutTab();
			break;
		}
	}

	/*
	 * Decides either to request offers again or to show the cached offers
	 */
	public void refreshOffers() {
		// Either loads offers from the server or shows the list built from the cache, which is
		// always marked as successful.
		if (BtUtil.isOfferListEmpty(context)) {
			requestOffers();
		} else {
			showOffersList(true);
		}

	}

	/**
	 * Package-private so the nested getOffersSAHandler can retry the call after an error.
	 */
	final void requestOffers() {
		final BTServiceClass bTServiceClass = new BTServiceClass(getActivity());
		bTServiceClass.loadOffers(new BtOffersRequestListener(this));
	}

	/**
	 * Displays the result of the offers list call.
	 * 
	 * @param isSuccess
	 *            True if the request for the offers list was successful.
	 */
	private void showOffersList(final boolean isSuccess) {
		navigationView.showOffersTab();
		// Every call adds a new list fragment. The IS_SUCCESS argument carries the result of the
		// request.
		final BtOfferListFragment listFragment = new BtOfferListFragment();
		final Bundle args = new Bundle();
		args.putBoolean("IS_SUCCESS", isSuccess);
		listFragment.setArguments(args);
		addFragment(listFragment);
	}

	@Override
	public boolean onBackPressed() {

		// Reloaded on every back press because the Step1 check below counts the cached accounts.
		enteredAccounts = BtUtil.getCachedEnteredAccounts(context);
		String lastFragmentTag;

		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			// The newest entry is at index count - 1, so with 3 entries it is index 2.
			final BackStackEntry lastFrag = getChildFragmentManager().getBackStackEntryAt(
					getChildFragmentManager().getBackStackEntryCount() - 1);
			lastFragmentTag = lastFrag.getName();
			// The lookup uses the entry name as a tag. If no fragment was added under that tag,
			// lastFragment is null, every instanceof test fails and the press goes to super.
			final Fragment lastFragment = getChildFragmentManager().findFragmentByTag(lastFragmentTag);

			// Unsaved edits show a warning and consume the press. Without unsaved edits the press
			// continues to the checks below.
			if (lastFragmentTag != null && BtUtil.isEditAccountInfoScreen(lastFragmentTag)) {
				final BtEditAccountInfoFragment editFragment = (BtEditAccountInfoFragment) lastFragment;
				if (editFragment != null && editFragment.hasUnsavedChanges()) {
					editFragment.showLossDataWarning();
					return true;
				}
			}
			// These screens handle back themselves, so the press is always consumed.
			if (lastFragment instanceof BtTypeSelectionPageFragment) {
				((BtTypeSelectionPageFragment) lastFragment).handleBackPress();
				return true;
			}
			if (lastFragment instanceof BtVerifyStep3Fragment) {
				((BtVerifyStep3Fragment) lastFragment).onBackPressed();
				return true;
			}
			if (lastFragment instanceof BtEnterAccountInfoStep1Fragment) {
				// Navigate back only when the user has an eligible offer and has not
				// already entered five accounts; otherwise the back press is consumed
				((BtEnterAccountInfoStep1Fragment) lastFragment).handleBackPress();

				// Example: with an eligible offer and 4 accounts (or none cached), the press goes
				// to super. With 5 accounts, or with no eligible offer, it is consumed.
				if (BtUtil.hasBicEligibleOffer(context)
						&& !(BtUtil.hasBicEligibleOffer(context) && (enteredAccounts != null) && enteredAccounts.size() == 5)) {
					return super.onBackPressed();
				}
				return true;
			}
		}

		// An empty child back stack or any other screen falls back to the base handling.
		return super.onBackPressed();
	}

	/**
	 * Listener object to handle the result of the offers list call to the server.
	 */
	private static final class BtOffersRequestListener implements CardEventListener {
		final BTMasterFragment masterFragment;

		BtOffersRequestListener(final BTMasterFragment master) {
			masterFragment = master;
		}

		@Override
		public void onSuccess(final Object successData) {
			// Only a non-empty offers list is cached and shown as a success. A null or empty
			// result shows the failure state and leaves the cache unchanged.
			Utils.hideSpinner();
			if (successData != null) {
				final BtOffers response = (BtOffers) successData;
				if (response != null && response.getOffers() != null && response.getOffers().size() > 0) {
					BtUtil.cacheOffers(masterFragment.context, (BtOffers) successData);
					masterFragment.showOffersList(true);
				} else {
					masterFragment.showOffersList(false);
				}
			} else {
				masterFragment.showOffersList(false);
			}

		}

		@Override
		public void OnError(final Object errorData) {

			Utils.hideSpinner();
			final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();

			// Errors that are not an ErrorBean only hide the spinner and show nothing else.
			if ((errorData != null) && (errorData instanceof ErrorBean)) {
				// This one error code is shown as a failed offers list instead of going through
				// the generic error handling.
				if (errorUtil.buildErrorCode((ErrorBean) errorData).equalsIgnoreCase("4033303")) {
					masterFragment.showOffersList(false);
				} else {

					// Other errors use getOffersSAHandler, so a successful re-authentication
					// retries the offers call. Retry and cancel only reset the error state.
					new CardErrorHandlerImpl(new getOffersSAHandler(masterFragment), new CardErrorCallbackListener() {
						@Override
						public void onRetry() {
							Utils.hideSpinner();
						}

						@Override
						public void onCancel() {
							Utils.hideSpinner();
						}
					}).handleError(masterFragment.getActivity(), (ErrorBean) errorData, false);
				}
				Utils.hideSpinner();
			}
		}
	}

	/**
	 * Handles the strong authentication flow for balance transfer. On success it
	 * makes the BT master fragment visible and refreshes the offers.
	 */
	static final class BtStrongAuthFlow extends StrongAuthDefaultResponseHandler {
		final BTMasterFragment masterFragment;

		BtStrongAuthFlow(final BTMasterFragment master) {
			masterFragment = master;
		}

		@Override
		public void onSuccess(final Object successData) {
			Utils.hideSpinner();
			// Assumes the host activity is a CardDrawerActivity. The tag is the class simple name,
			// the same "BTMasterFragment" string the child screens look up.
			final CardDrawerActivity cda = (CardDrawerActivity) masterFragment.getActivity();
			final Fragment master = cda.getSupportFragmentManager().findFragmentByTag(BTMasterFragment.class.getSimpleName());
			if (master != null) {
				cda.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cda.makeFragmentVisible(master, false);
					}
				});
			}
			// runOnUiThread runs at once when already on the UI thread and otherwise posts the
			// task. refreshOffers does not wait for it either way.
			masterFragment.refreshOffers();
		}

		@Override
		public void onStrongAuthSkipped(final Object successData) {
			super.onStrongAuthSkipped(successData);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthFailure(final Object successData) {
			super.onStrongAuthFailure(successData);
			Utils.hideSpinner();
		}

		@Override
		public void onLockout(final Object successData) {
			super.onLockout(successData);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthCancelled(final Object successData) {
			Utils.hideSpinner();
			super.onStrongAuthCancelled(successData);
		}
	}
	
	/**
	 * An inner class that is used to handle the strong authentication flows for
	 * balance transfer.
	 */
	static class getOffersSAHandler extends StrongAuthDefaultResponseHandler{
		/**
		 * Used as the strong auth handler when an offers request error is handled. On success it
		 * calls requestOffers directly instead of going through startStrongAuth.
		 */
		final BTMasterFragment masterFragment;

		 getOffersSAHandler(final BTMasterFragment master) {
			masterFragment = master;
		}
		 
		@Override
		public void onSuccess(final Object successData) {
			// Retry the offers request directly instead of sending the user back
			// through strong authentication
			masterFragment.requestOffers();
		}
		
		@Override
		public void onStrongAuthCancelled(final Object successData) {
			Utils.hideSpinner();
			super.onStrongAuthCancelled(successData);
		}
	}
	
	
	public void showFragment(String from) {
   	 
		showFragmentByTag(from);

		
	}

	/** Goes back to the screen shown under the tag (its simple class name), dropping those above it. */
	public void showFragmentByTag(final String tag) {
		getChildFragmentManager().popBackStack(tag, 0);
	}

	/** Shows the bank accounts to deposit into, for the operation (OPERATION_MODIFY: changing the chosen one). */
	public void showSelectAccountsFragment(final int operation) {
		final BTSelectBankAccountsFragment fragment = new BTSelectBankAccountsFragment();
		final Bundle args = new Bundle();
		args.putInt("operation", operation);
		fragment.setArguments(args);
		addFragment(fragment);
	}

	/**
	 * Offers the creditor's names and addresses on file that the search found; the one chosen fills
	 * the searching account's form (creditorSearchView), which then goes on with the action.
	 */
	public void showEnterCreditorAlernateAddressFragment(final int containerId, final BtCreditorList creditorList,
			final List<BtEnteredAccountBean> addresses, final String action, final String from) {
		final String[] items = new String[addresses.size()];
		for (int i = 0; i < items.length; i++) {
			final BtEnteredAccountBean address = addresses.get(i);
			items[i] = address.getCreditorName1() + "\n" + address.getCreditorName2() + "\n" + address.getCity()
					+ ", " + address.getState() + " " + address.getZip();
		}
		final BtEditAccountInfoView view = creditorSearchView;
		new AlertDialog.Builder(getActivity()).setTitle(R.string.bt_creditor_address_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						view.useCreditorAddress(addresses.get(which));
						view.handleAction(action);
					}
				}).setNegativeButton(R.string.bt_creditor_address_keep, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						view.handleAction(action);
					}
				}).show();
	}

}
