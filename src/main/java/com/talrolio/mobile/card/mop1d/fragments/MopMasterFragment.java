/*
 * Hosts the offers section and stacks its list, detail, map and gallery screens in the child
 * fragment manager. onCreateView reads the passed offer and the "fromDP" flag from the arguments,
 * and populateContent then branches on that flag. Without the flag it resets shared selection
 * state, unwinds the child back stack and shows a fresh MopListFragment. With the flag it requests
 * details for the passed offer instead. onConfigurationChanged and onBackPressed both take the
 * name of the top back stack entry and look the fragment up with that same string as its tag, so
 * child entries must be added with matching names and tags.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.MopPreloginActivity;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import org.json.JSONException;

/**
 * Calling populateContent() here shows the MopListFragment or, for a deeplink, requests the offer details
 * @see MopListFragment
 *
 */
public class MopMasterFragment extends BaseMasterFragment {
  
    /**
     * Taken from the activity manager's active activity rather than from getActivity(), and null
     * until onCreateView runs; getActionBarTitle and the shared data lookup in populateContent
     * depend on it.
     */
    private Context activityContext;
    /**
     * Offer passed under "DealsBundle"; it is used only on the deeplink path and is null when the
     * arguments lack that key.
     */
    private OffersExtraItem extraItem;    
    /**
     * Indicates if it is a mop deeplink or not
     */
    private boolean fromDp;
    
    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = DiscoverActivityManager.getActiveActivity();
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        /**
         * Receive the bundle of offer item if present
         */
        final Bundle args = this.getArguments();
        if (null != args) {
            this.extraItem = (OffersExtraItem) args.getSerializable("DealsBundle");
            // getBoolean returns false when the key is absent, so arguments without "fromDP" take
            // the list path in populateContent.
            fromDp = args.getBoolean("fromDP");
        }
        
        return view;
    }

      

    @Override
    public int getActionBarTitle() {
    	// Every branch yields sub_section_title_extras except a host of type MopPreloginActivity,
    	// which gets prelogin_card_deals.
    	int titleId = R.string.sub_section_title_extras;
        
        if (activityContext instanceof CardDrawerActivity) {
        	titleId = R.string.sub_section_title_extras;    
        }else if(activityContext instanceof MopPreloginActivity){
        	titleId = R.string.prelogin_card_deals;
        } else {
        	titleId = R.string.sub_section_title_extras;
        }
        return titleId;
    }    
     
    @Override
    public void populateContent () {    
        if (!fromDp) {
        	
            // The store may be null, hence the check before resetting the stored current child
            // fragment entry.
            final CardShareDataStore shareData = CardShareDataStore.getInstance(activityContext);
            if(shareData != null){
                shareData.putValue("current_mop_1d_children_fragment", null);
            }
            
        	MopHelper.clearLowerHeaderPrefs(this.getActivity());
        	// The bundle is static and shared by every MopOffersBaseFragment; once it is null, the
        	// next readArguments on a phone falls back to sort 260, filter 260's sibling default
        	// 257 and page 0, and the next onResume allocates a new bundle.
        	MopOffersBaseFragment.savedState = null;
            
            /** 
             * Pop the stacked fragments back to the list
             */
            if (0 < this.getChildFragmentManager().getBackStackEntryCount()) {
                // Class.toString() yields "class " plus the fully qualified name, so only entries
                // added under exactly that string match; INCLUSIVE pops that entry and everything
                // above it.
                this.getChildFragmentManager().popBackStack(MopListFragment.class.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
                
            final MopListFragment listFragment = new MopListFragment();
            if (null != this.getArguments()) {
                // The list fragment gets the same arguments Bundle, so it sees the same
                // "DealsBundle" and "fromDP" keys.
                listFragment.setArguments(getArguments());
                
            }
            this.makeFragmentVisible(listFragment);
            
            MopHelper.clearLowerHeaderPrefs(this.getActivity());
        } else {
            try {
                // The host activity is cast to CardDrawerActivity, so the deeplink path needs that
                // host; a JSONException is only printed, and nothing else is shown then.
                final ExtraDetailRequest deatilRequest = new ExtraDetailRequest((CardDrawerActivity)getActivity(), null, this.getActivity());
                deatilRequest.requestOfferDetails(this.extraItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Updates the fragments stacked in this master
     */
    @Override
    public void onConfigurationChanged (final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only phones rebuild the top child here; tablets keep their child stack as it is.
        if (!Utils.isTablet(this.getActivity())){
            final int stackSize = this.getChildFragmentManager().getBackStackEntryCount();
            if (0 < stackSize) {
                final FragmentManager fragmentManager = this.getChildFragmentManager();
                // The top entry sits at index stackSize - 1, for example index 2 when three
                // entries are stacked; its name must be non-null for the comparison below.
                final String tag = fragmentManager.getBackStackEntryAt(stackSize - 1).getName();
                final Fragment topMostFragment = this.getChildFragmentManager().findFragmentByTag(tag);
                
                if (tag.equalsIgnoreCase("MopDetailFragment") || tag.equalsIgnoreCase("MopMapFragment") || tag.equalsIgnoreCase("MopSaveToGalleryFragment")) {
                    // reattach the current detail view fragment to ensure an updated layout is displayed after rotation
                    this.getChildFragmentManager().beginTransaction()
            		.remove(topMostFragment)
            		.commitAllowingStateLoss();
                    // The same instance is removed and displayed again, so it keeps its fields
                    // while its view is rebuilt; commitAllowingStateLoss lets the removal go
                    // through even after state has been saved.
                    this.displayFragment(topMostFragment,false);
                } else {
                    // if the current fragment is something else besides detail view make sure to enter the list view
                    this.getChildFragmentManager().beginTransaction()
                    .remove(topMostFragment)
                    .commitAllowingStateLoss();
                    // Any other top fragment is dropped and replaced by a new list fragment, so
                    // the user returns to the list after rotation.
                    this.displayFragment(new MopListFragment(), false);
                }
            }
        }
    }
    
    @Override
    public boolean onBackPressed () {
        // With an empty child stack the result stays false and super.onBackPressed is not called.
        boolean result = false;
        final int stackSize = this.getChildFragmentManager().getBackStackEntryCount();
        Fragment currentFragment = null;
        if (0 < stackSize) {
            final FragmentManager fragmentManager = this.getChildFragmentManager();
            final String tag = fragmentManager.getBackStackEntryAt(stackSize - 1).getName();
            currentFragment = this.getChildFragmentManager().findFragmentByTag(tag);
            // The top child may consume the press first; super handles it only when the child
            // doesn't implement IFragmentOnBackPressed or returns false.
            if (currentFragment instanceof IFragmentOnBackPressed && ((IFragmentOnBackPressed) currentFragment).onBackPressed()) {
                result = true;
            } else {
                result = super.onBackPressed();
            }
        }
        return result;
    }
    
}
