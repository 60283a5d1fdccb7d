/*
 * Deposit error page built on BankMessageCommonFragment: it supplies the error title and body from
 * string resources and returns no button text, so the base hides the action button and onClick
 * stays empty. It reports the same title and menu position as the other deposit pages and keeps
 * its own root reference for teardown.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;

/**
 * Page used to display a deposit error
 *
 */
public class CheckDepositErrorFragment extends BankMessageCommonFragment {

	private View rootView = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
    public void onDestroyView()
    {
    	super.onDestroyView();

        // The base class's onDestroyView has already emptied this same tree, so this pass finds no
        // children left; it still clears the root's background callback before dropping the
        // reference.
        unbindDrawables(rootView);
        rootView = null;
    }

    /**
     * unbind all child views (and itself) to avoid memory leaks
     * @param view - view to be unbind with children
     */
    private void unbindDrawables(View view)
    {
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
             for (int i = 0; i < vg.getChildCount(); i++)
             {
                  unbindDrawables(vg.getChildAt(i));
             }
             // AdapterView would throw on removeAllViews, so it keeps its children.
             if (!(view instanceof AdapterView))
             {
                  vg.removeAllViews();
            }
        }
    }

	@Override
	public void onClick(final View v) {
	}

	@Override
	public String getActionButtonText() {
		// Null makes the base hide the action button, so this fragment is never set as its click
		// listener.
		return null;
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.bank_deposit_error_title);
	}

	@Override
	public String getBodyText() {
		return getResources().getString(R.string.bank_deposit_error_body);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_deposit_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEleven;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}
}
