/*
 * Shows the passcode settings menu as a list of two fixed titles, with the adapter deriving each
 * row's id from its title's index. The click listener acts only on id 1, the disable entry, and
 * opens a two-button confirmation. Confirming reads the stored device token and passes it to
 * updatePasscodeState. A successful BindPasscodeResponse clears the device token and shows a
 * disabled-passcode modal whose button goes to the home page.
 */
package com.talrolio.mobile.bank.passcode.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankPasscodeMenuFragment extends BaseFragment implements BankServiceCallResponseObserver<BindPasscodeResponse> {
	/*
	 * 
	 *LOG TAG 
	 */
	private static String logTag = "BankPasscodeMenuFragment";
	
	
	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_Passcode;
	}
	
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}
	
	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}

	@Override
    public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root's own layout parameters from the XML are not
		// applied.
		final View root = inflater.inflate(R.layout.bank_passcode_menu, null); 
				
		final ListView listview = (ListView) root.findViewById(R.id.listview);
		
		// Order sets the ids: "Change Passcode" is 0 and "Disable Passcode" is 1, and onItemClick
		// relies on that 1.
		final String[] menuTitles = { "Change Passcode" , "Disable Passcode" };
			
		final ArrayList<String> list = new ArrayList<String>(); 
		
		for (int i = 0; i < menuTitles.length; ++i) {
			list.add(menuTitles[i]);
		}
		
		// The adapter maps each title to its list index and reports that index as the row id.
		final StableArrayAdapter adapter = new StableArrayAdapter(this, getActivity(),R.layout.bank_passcode_menu_item, list);
		
		listview.setAdapter(adapter);
	
		listview.setOnItemClickListener(new MenuItemClickListener(this));
		BankTrackingHelper.trackPageById(R.string.passcode_menu);
		return root;
	}
	
	void updatePasscodeState( final boolean isPassCodeEnabled, final String passcode) {
	}
	
	
	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		
		return false;
	}
	@Override
	public void notifyFailure(Throwable error) {

	}
	/**
	 * Any open dialog is closed before the disabled modal is shown, and the modal's button leads
	 * home.
	 */
	protected void showDisabledPasscodeDialog() {
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		PassCodeModal passcodemodaldisable = new PassCodeModal(activity, R.string.passcode_dialog_disabled_title, R.string.passcode_dialog_bank_disabled_content , R.string.dpl_confirm_action_button_text );
		passcodemodaldisable.hideNeedHelp();
		passcodemodaldisable.getButton().setOnClickListener(new HomeClickListener(this));
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		BankTrackingHelper.trackPageById(R.string.passcode_disabled);
		activity.showCustomAlert(passcodemodaldisable);
	}

	@Override
	public void notifySuccess( final BindPasscodeResponse response, final NetworkServiceCall<?> caller) {
		// The device token is cleared before the dialog appears, so later hasDeviceToken checks
		// find none.
		final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		passcodeUtils.clearDeviceToken();
		showDisabledPasscodeDialog();
	}

	static class MenuItemClickListener implements AdapterView.OnItemClickListener {

		final BankPasscodeMenuFragment fragment;

		MenuItemClickListener(BankPasscodeMenuFragment bankpasscodemenufragment) {
			super();
			fragment = bankpasscodemenufragment;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

			if(DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
				// The id comes from StableArrayAdapter.getItemId. Because the titles are unique it
				// equals the position, so 1 is the disable entry.
				if(id == 1){
					final Activity activity = DiscoverActivityManager.getActiveActivity();
					final BankCustomTwoButtonModal denyPopup = new BankCustomTwoButtonModal(activity, R.string.passcode_dialog_disable_are_you_sure_title,
							R.string.passcode_dialog_disable_are_you_sure_content, R.string.disablepasscode, R.string.dont_disable_passcode);
					denyPopup.hideNeedHelp();
					// The listeners receive this MenuItemClickListener and reach the fragment
					// through its fragment field.
					denyPopup.getOkButton().setOnClickListener(new DisableOkClickListener(this));

					denyPopup.getCancelButton().setOnClickListener(new DisableCancelClickListener(this, denyPopup));
					// Two page-tracking events are recorded before the confirmation is shown.
					BankTrackingHelper.trackPageById(R.string.passcode_disable);
					BankTrackingHelper.trackPageById(R.string.Passcode_Disable_Verify);
			        ((BankDrawerActivity) activity).showCustomAlert(denyPopup);

				}
			}
		}

	}

	static class DisableOkClickListener implements View.OnClickListener {

		final MenuItemClickListener parent;

		DisableOkClickListener(MenuItemClickListener bankpasscodemenufragment$1) {
			super();
			parent = bankpasscodemenufragment$1;
		}

		@Override
		public void onClick(View view) {
			// Built from the application context rather than the activity.
			final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext(), false);
			String passcodeString = null;
			// If reading the token throws, the token is cleared and passcodeString stays null, so
			// null is passed on.
			try {
				passcodeString = passcodeUtils.getDeviceToken();
			} catch (Exception e) {
				passcodeUtils.clearDeviceToken();
			}
			parent.fragment.updatePasscodeState(true, passcodeString);
		}
	}

	static class DisableCancelClickListener implements View.OnClickListener {
		final MenuItemClickListener parent;
		final BankCustomTwoButtonModal modal;

		DisableCancelClickListener(MenuItemClickListener bankpasscodemenufragment$1, BankCustomTwoButtonModal bankcustomtwobuttonmodal) {
			super();
			parent = bankpasscodemenufragment$1;
			modal = bankcustomtwobuttonmodal;
		}

		@Override
		public void onClick(View view) {
			modal.dismiss();
		}
	}

	static class HomeClickListener implements View.OnClickListener {

		final BankPasscodeMenuFragment fragment;

		HomeClickListener(BankPasscodeMenuFragment bankpasscodemenufragment) {
			super();
			fragment = bankpasscodemenufragment;
		}

		@Override
		public void onClick(View view) {
			BankConductor.navigateToHomePage();
		}
	}

	static class StableArrayAdapter extends ArrayAdapter<String> {
		/**
		 * Maps each title to its first-seen index; with duplicate titles the last index wins.
		 */
		HashMap<String, Integer> itemPositions = new HashMap<String, Integer>();
		final BankPasscodeMenuFragment fragment;

		public StableArrayAdapter(BankPasscodeMenuFragment fragment, Context context, int textViewResourceId, List<String> objects) {
			super(context, R.layout.bank_passcode_menu_item, R.id.passcode_menu_item_tv, objects);
			this.fragment = fragment;
			for (int i = 0; i < objects.size(); ++i) {
				this.itemPositions.put(objects.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			// Unboxes the map value, so an item missing from the map throws NullPointerException
			// here.
			return itemPositions.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	public static class NavigateACHomeAction implements Runnable {

		@Override
		public void run() {

		}
	}
}
