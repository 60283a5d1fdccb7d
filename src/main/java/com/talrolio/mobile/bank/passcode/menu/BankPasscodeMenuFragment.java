/*
 * Shows a two-row passcode menu and handles disabling the passcode. Tapping the first row opens
 * the passcode change flow. Tapping the second opens a confirm modal whose OK button reads the
 * clear local passcode token and submits a bind-device call with it, passing this fragment to an
 * unbind response handler. On success the local token is deleted and a confirmation modal is shown
 * whose button returns home. Row clicks do nothing unless the active activity is a
 * BankNavigationRootActivity, which both modals need in order to be displayed.
 */
package com.talrolio.mobile.bank.passcode.menu;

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
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.BindPasscodeResponse;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankPasscodeMenuFragment extends BaseFragment implements
		BankServiceCallResponseObserver<BindPasscodeResponse> {
	
	private static String TAG = "BankPasscodeMenuFragment";
	
	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_Passcode;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) 
	{	
		// Inflated with a null parent, so layout params from the XML root are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.bank_passcode_menu, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		
		// Row order matters because the click handler branches on item id. The adapter gives each
		// string its index here, so "Change Passcode" is 0 and "Disable Passcode" is 1.
		final String[] values = new String[] { 
				"Change Passcode", 
				"Disable Passcode", 
		};
		
		final ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < values.length; ++i) {
			list.add(values[i]);
		}
		final StableArrayAdapter adapter = new StableArrayAdapter(
				getActivity(), 
				R.layout.bank_passcode_menu_item, 
				list);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) 
		    {
		    	// The current active activity is checked rather than getActivity(). The Disable
		    	// branch casts it to the navigation root when showing the modal.
		    	Activity activity = DiscoverActivityManager.getActiveActivity();
		    	if(activity instanceof BankNavigationRootActivity)
				{
		    		// id comes from StableArrayAdapter.getItemId, which maps the row text back to
		    		// its list index. For "Disable Passcode" that is 1.
		    		if(id == 0) // Change Passcode
			    	{
		    			BankConductor.navigateToPasscodeUpdateStep1Fragment();
			    	}
			    	else if(id == 1) // Disable Passcode
			    	{
			            Context context;
			            
			            context = DiscoverActivityManager.getActiveActivity();
			            final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(context,
			                    R.string.passcode_dialog_disable_are_you_sure_title, 
			                    R.string.passcode_dialog_disable_are_you_sure_content,
			                    R.string.disablepasscode, //ok
			                    R.string.dont_disable_passcode); //cancel
			            
			            modal.hideNeedHelpFooter();
			            modal.getOkButton().setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(final View arg0) {
			                	// If reading the clear token throws, the stored token is deleted
			                	// and the call still goes out with passcodeTokenClear left null.
			                	PasscodeUtils pUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext(),false);
			                	String passcodeTokenClear = null;
			                	
			                	try {
			                	 passcodeTokenClear = pUtils.getClearPasscodeToken();
			                	} catch (Exception e) {
			                		pUtils.deletePasscodeToken();
			                	}
			                	
			                	disabledServiceCall(true, passcodeTokenClear);
			                }
			            });
			            modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(final View arg0) {
			                       modal.dismiss();
			                }
			            });
			            // Both page ids are tracked each time the confirm modal is opened, before
			            // it is shown.
			            BankTrackingHelper.trackPageById(R.string.passcode_disable);
			            BankTrackingHelper.trackPageById(R.string.Passcode_Disable_Verify);
			            
			            
			            ((BankNavigationRootActivity) context).showCustomAlert(modal);
			    	
			    	}
				}
		    }
		});
		
		BankTrackingHelper.trackPageById(R.string.passcode_menu);
		
		return view;
	}
	
	
	/**
	 * Adapter whose item ids come from a text-to-index map built once in the constructor, so each
	 * id is tied to the row text rather than to the row position. If two strings were equal, the
	 * later index would win for both rows.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {

	    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

	    public StableArrayAdapter(Context context, int textViewResourceId,
	        List<String> objects) {
	      // Each string is bound into passcode_menu_item_tv of the bank_passcode_menu_item layout.
	      super(context, R.layout.bank_passcode_menu_item, R.id.passcode_menu_item_tv, objects);
	      for (int i = 0; i < objects.size(); ++i) {
	        mIdMap.put(objects.get(i), i);
	      }
	    }

	    @Override
	    public long getItemId(int position) {
	      String item = getItem(position);
	      // Unboxes the index stored for this row's text, so ids match the order of the values
	      // array.
	      return mIdMap.get(item);
	    }

	    @Override
	    public boolean hasStableIds() {
	      // Tells the ListView that an id keeps pointing at the same item, which holds because ids
	      // are derived from the text.
	      return true;
	    }

	  }

	/**
	 * Submits the bind-device call with the given token. The response goes to an
	 * UnbindPasscodeResponseHandler built around this fragment, which implements the observer
	 * callbacks below.
	 */
	private void disabledServiceCall(boolean bindValue, String passCodeToken)
	{
		BankServiceCallFactory.bindDeviceServicecall(true, 
				passCodeToken, 
				new UnbindPasscodeResponseHandler(this)).submit();
	}

	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		return false;
	}

	@Override
	public void notifyFailure(Throwable exception) {
		
	}
    
    protected class NavigateACHomeAction implements Runnable {
    	public NavigateACHomeAction() {
		}

		@Override
         public void run() { }
    }

    /**
     * Closes the currently shown dialog before showing the passcode-disabled modal, whose only
     * button goes to the home page. The active activity must be a BankNavigationRootActivity, or
     * the cast throws.
     */
    protected void showPasscodeCreatedModal() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        BankNavigationRootActivity  navActivity = ((BankNavigationRootActivity) activity);

        final PassCodeModal modal=new PassCodeModal(navActivity,
                R.string.passcode_dialog_disabled_title,
                R.string.passcode_dialog_bank_disabled_content,
                R.string.dpl_confirm_action_button_text);
        modal.hideNeedHelpFooter();
        modal.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankConductor.navigateToHomePage();
            }
        });
        
        ((BankNavigationRootActivity) DiscoverActivityManager
				.getActiveActivity()).closeDialog();
        BankTrackingHelper.trackPageById(R.string.passcode_disabled);
        navActivity.showCustomAlert(modal);
    }
    
	@Override
	public void notifySuccess(final BindPasscodeResponse response, NetworkServiceCall<?> sender) 
	{
		// Runs once the server accepts the call. The local token is removed before the
		// confirmation modal is built and shown.
		PasscodeUtils PUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		
		PUtils.deletePasscodeToken();
		
		showPasscodeCreatedModal();
	}

}
