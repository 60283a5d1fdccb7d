package com.talrolio.mobile.card.profile.andoidwear;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Host fragment that adds WearSetUpLandingFrag as a child under the Android Wear title.
 */
public class WearSetUpMasterFrag extends BaseMasterFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_android_wear;
    }

    @Override
    public void populateContent(){
        final FragmentManager childFragmentManager = getChildFragmentManager();
        // The call on the child manager is made only when its back stack holds entries. A new
        // WearSetUpLandingFrag is added every time this runs.
        if (childFragmentManager.getBackStackEntryCount() > 0) {

            childFragmentManager.popBackStack(WearSetUpLandingFrag.class.toString(), 1);
        }

        addFragment(new WearSetUpLandingFrag());
    }

  

}
