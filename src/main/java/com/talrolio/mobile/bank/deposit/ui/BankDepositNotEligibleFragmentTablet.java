/*
 * Tablet variant of the not-eligible screen: it inflates the tab layout and keeps the root so
 * onDestroyView can tear it down. Teardown walks the view tree depth-first, detaching background
 * drawable callbacks, clearing ImageView bitmaps and emptying containers, then drops the root
 * reference.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooterTab;
import com.talrolio.mobile.common.BaseFragment;

public class BankDepositNotEligibleFragmentTablet extends BaseFragment {
	
	private BankLayoutFooterTab footer;

    private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.bank_deposit_not_eligible_tab, null);
		footer = (BankLayoutFooterTab) rootView.findViewById(R.id.bank_footer);
        
        return rootView;
	}
    
    @Override
    public void onDestroyView() 
    {
    	super.onDestroyView();

        // Runs after super.onDestroyView, while rootView still points at the inflated tree;
        // nulling it afterwards lets the tree be collected.
        unbindDrawables(rootView);
        rootView = null;
    }

    /**
     * unbind all child views (and itself) to avoid memory leaks
     * @param view - view to be unbind with children
     */
    private void unbindDrawables(View view)
    {
    	Log.v("Debug", "unbindDrawables-onDestroyView-BankReviewTransfersFragment");

    	if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) 
        {
             ((ImageView) view).setImageBitmap(null);
        }
        else if (view instanceof ViewGroup)
        {
             ViewGroup vg = (ViewGroup) view;
             // Children are handled before the parent is emptied, since removeAllViews would
             // otherwise leave nothing to walk.
             for (int i = 0; i < vg.getChildCount(); i++)
             {
                  unbindDrawables(vg.getChildAt(i));
             }
             // AdapterView does not support removeAllViews and throws, so adapter-backed lists
             // keep their children.
             if (!(view instanceof AdapterView)) 
             {
                  vg.removeAllViews();
            }
        }
    }

	
	@Override
	public int getActionBarTitle() 
	{
		return R.string.bank_deposit_title;
	}
	
	@Override
	public int getGroupMenuLocation()
	{
		return BankMenuItemLocationIndex.menuLocationEleven;
	}
	
	@Override
	public int getSectionMenuLocation()
	{
		return 1;
	}
}
