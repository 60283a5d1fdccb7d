/*
 * Provides the shared setup for the offer activities. Unless the user is sent to login, it loads
 * the card_mop_fragment layout with its navigation_content container, fixes tablets to portrait,
 * titles the action bar and resets stored offer state. Both the hardware back key and the action
 * bar back arrow end in finishWithTransition, which asks the subclass through hasSlideTransition
 * whether to play the slide animation.
 */
package com.talrolio.mobile.card.navigation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.fragments.MopOffersBaseFragment;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public abstract class MopPreloginActivity extends ActionBarBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When redirectToLoginIfNeeded returns true, none of the setup below runs, including
        // setContentView.
        if(!Utils.redirectToLoginIfNeeded(this)){
            if(Utils.isTablet(getApplicationContext())){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            this.setContentView(R.layout.card_mop_fragment);
            setupBackNavigation();

            setActionBarTitle(getString(R.string.sub_section_title_extras), false);

            //Set the current activity 
            DiscoverActivityManager.setActiveActivity(this);

            // Header preferences, child fragments and the static savedState are cleared so a new
            // offer screen starts without state left by an earlier one.
            MopHelper.clearLowerHeaderPrefs(getApplicationContext());

            MopHelper.clearChildrenFragment(this);

            MopOffersBaseFragment.savedState = null;
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The back arrow handler is registered again on every resume as well as in onCreate.
    	setupBackNavigation();
    }
    
    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    private void setupBackNavigation(){
        setActionbarBackNavigation(new Runnable() {
            @Override
            public void run() {
                finishWithTransition();
            }
        });
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        // Returning null gives these screens no action bar menu configuration.
        return null;
    }

    final void finishWithTransition() {
        finish();
        // some extras transition slide right and others stay put to emulate LHN
        if (hasSlideTransition()) {
            // overridePendingTransition must follow finish to replace this exit animation; when it
            // is skipped, the default transition plays.
            overridePendingTransition(R.anim.fragment_slide_in_right,
                    R.anim.fragment_slide_out_left);
        }
    }
    
    public abstract boolean hasSlideTransition();

}
