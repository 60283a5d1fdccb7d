package com.talrolio.mobile.card.chipandpin.modal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * A model to implement fragment to show confirmation page for pin card Succesful activation
 * 
 */
public class ChipAndPinManageCardConfirmationModel extends Fragment implements View.OnClickListener {
    private final static String TAG = ChipAndPinManageCardConfirmationModel.class.getSimpleName();

    private Button returnHomeButton;
    /**
     * This is assigned only in onActivityCreated. onClick and showCashAdvanceInfo read it, so they
     * depend on that callback having run first.
     */
    private Activity activity;
    private TextView importantInfoText;

    private EnhancedContentModal cashAdvanceModal;
    /**
     * The method is an overriding method called when the fragment is being created,
     * Here we have initilazed the UI components and linked it to the layout.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle b) {
        super.onCreateView(inflater, container, b);

        //Here used the Utils method to check for the device screen size.
        final boolean isTablet = Utils.isTablet(getActivity());
        final View view;
        if (isTablet) {
            view = inflater.inflate(R.layout.chip_card_activate_pin_card_confirmation_page, null);
        } else {
            view = inflater.inflate(R.layout.chipcard_activate_pin_card_activation_tablet, null);
        }
        
        this.returnHomeButton = (Button) view.findViewById(R.id.return_home);
        this.returnHomeButton.setOnClickListener(this);
        
        importantInfoText = (TextView) view.findViewById(R.id.bt_chipActivation_Confirmation_impportant_information_text_asButton);
        importantInfoText.setOnClickListener(this);
        
        // The common style is applied to the whole inflated tree before it is returned.
        com.talrolio.mobile.card.common.utils.Utils.setupView(view, this.getActivity());
        return view;
    }

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		// The host activity must be a CardDrawerActivity. Any other host throws ClassCastException
		// on this button.
		if (id == R.id.return_home) {
			((CardDrawerActivity) activity).makeFragmentVisible(new HomeSummaryMasterFragment());
		} else if (id == R.id.bt_chipActivation_Confirmation_impportant_information_text_asButton) {
			showCashAdvanceInfo();
		}
	}
    /**
     * This is used for cashadvance screen, on clicking on a cash advance screen,
     * it loads the webview for them.
     */

  private void showCashAdvanceInfo() {
    //if the cash advance modal is already visible, only log it.
        if ((cashAdvanceModal != null) && cashAdvanceModal.isShowing()) {
            // Repeated taps while the modal is showing only log this line. A second modal is never
            // stacked on top.
            com.talrolio.mobile.card.common.utils.Utils.log(TAG,
                    "Modal is already shown");
        } else {
        	//check whether the device is a phone
            final boolean isPhone = !Utils.isTablet(getActivity());

            //reads the url from the string and configure the url for webview to be generated
            final String url = CardUrlManager.getCurrentUrl()+  
                    getString(R.string.url_cashadvances)+String.valueOf(isPhone);
            
            //initiate modal for viewing the cashadvance information,and also load the webview within.
            this.cashAdvanceModal = new EnhancedContentModal(activity, R.string.title_cashadvances,
                    R.string.content_cashadvances, R.string.close_text, new Runnable() {

                        @Override
                        public void run() {

                        }
                    }, null);
            // The URL ends in "true" on a phone and "false" on a tablet, taken from
            // String.valueOf(isPhone). That suffix follows the base URL and the url_cashadvances
            // string.
            this.cashAdvanceModal.loadContentUrl(url, getString(R.string.content_cashadvances), this.activity);
            cashAdvanceModal.prepareLayout();
            // The content is loaded and the web view prepared before the modal is shown.
            cashAdvanceModal.show();

            //Analytic code for tracking the modal
            final HashMap<String, Object> vars = new HashMap<String, Object>();
            vars.put("my.prop1", "Chip Card:Cash Advance Info");
            vars.put("pe", "lnk_o");
            vars.put("pev1", "Chip Card:Cash Advance Info");

            // The analytics event is sent only when a new modal is opened, never for a tap on a
            // modal that is already visible.
            TrackingHelper.trackAction(null, vars);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	 // The activity is cached here rather than in onCreateView. Both click paths use this
    	 // field.
    	 activity = getActivity();
    }
}
