/*
 * First screen of the passcode-enable flow, offering to set up a passcode or skip. Each
 * onCreateView inflates the step 1 layout and wires two taps. The yes button pushes
 * BankPasscodeEnableStep2Fragment through the active navigation activity, and the no-thanks link
 * goes to the home page. It then records a page view. The remaining overrides give the passcode
 * title and place the screen under the profile and settings menu.
 */
package com.talrolio.mobile.bank.passcode.enable;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankPasscodeEnableStep1Fragment extends BaseFragment {

    private static String TAG = "BankPasscodeEnableStep1Fragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's XML layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.bank_passcode_enable_step_1, null);

        Button yesButton = (Button) view.findViewById(R.id.buttonYes);
        TextView linkNoThanks = (TextView) view.findViewById(R.id.linkNoThanks);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Navigate to Enable Step 2
                Activity activity = DiscoverActivityManager.getActiveActivity();
                // instanceof is also false for null, so the tap does nothing when there is no
                // active activity or it is of another type.
                if(activity instanceof BankNavigationRootActivity){
                    BankNavigationRootActivity navigationRootActivity = (BankNavigationRootActivity) activity;
                    navigationRootActivity.makeFragmentVisible(new BankPasscodeEnableStep2Fragment());
                }
            }
        });

        linkNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Navigate to Home Page
                BankConductor.navigateToHomePage();
            }
        });

        // Tracked on every onCreateView, so a screen that comes back and recreates its view logs
        // another page view.
        BankTrackingHelper.trackPageById(R.string.passcode_enable_setup1);
        return view;
    }


    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_Passcode;
    }

    @Override
    public int getGroupMenuLocation() {
        // The group and section locations return the same index.
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
    }

}
