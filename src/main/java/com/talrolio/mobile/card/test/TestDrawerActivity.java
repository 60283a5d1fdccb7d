/*
 * Opens one module screen chosen by intent extras. onCreate registers the activity and shows a
 * TestMasterFragment. onResume asks TestHelperFactory for the module's helper, creates the child
 * fragment, loads the shared state it needs, attaches its arguments and shows it inside the master
 * fragment. Both the ChildFragment and Module_Name extras must be set, because a missing or
 * unknown module name leaves no helper to call.
 */
package com.talrolio.mobile.card.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerLHNHelper;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.configuration.DrawerMenuConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

public class TestDrawerActivity extends DrawerBaseActivity {

    private TestServiceHelper helper;
    String moduleName;
    String childFragmentName;
    TestMasterFragment masterFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The activity is registered before super.onCreate, so setup in the base class that reads
        // the active activity sees this one.
        DiscoverActivityManager.setActiveActivity((Activity) this);
        super.onCreate(savedInstanceState);

        setContentView(-1);
        childFragmentName = getIntent().getStringExtra("ChildFragment");
        moduleName = getIntent().getStringExtra("Module_Name");
        masterFragment = new TestMasterFragment();
        makeFragmentVisible(masterFragment, true, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the helper, the child fragment and its stored state are
        // rebuilt each time the activity comes back to the foreground.
        helper = TestHelperFactory.create(moduleName);
        final Fragment fragment = helper.createFragment(childFragmentName);
        // navigateTo runs before the fragment is shown, so the stores it fills are written by
        // then.
        helper.navigateTo(childFragmentName);
        final Bundle args = helper.buildArguments(childFragmentName);
        // A null bundle means the helper has no arguments for this name, and the fragment is shown
        // without any.
        if (args != null) {
            fragment.setArguments(args);
        }

        if (masterFragment != null) {
            masterFragment.showFragment(fragment);
        }
    }

    @Override
    protected DrawerMenuConfiguration getDrawerMenuConfiguration() {
        final DrawerMenuConfiguration drawerMenuConfig = new DrawerMenuConfiguration();
        Utils.currentActivity = this;
        drawerMenuConfig.setAssetName(Utils.getDrawerAssetName());
        drawerMenuConfig.loadMenuItems(getResources().getString(R.string.card_lhn_json));
        drawerMenuConfig.setExcludedItems((ArrayList) null);
        drawerMenuConfig.setLhnHelper(new CardDrawerLHNHelper(getResources()));

        return drawerMenuConfig;
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }
}
