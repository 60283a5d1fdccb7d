package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Base for single-message pages: subclasses supply title, body and optional action-button text,
 * and onCreateView fills a layout chosen by BankDrawerActivity.isTablet with them. A null or empty
 * button text hides the button; otherwise it is labelled and clicks go to the subclass's onClick.
 * The root view is kept so onDestroyView can strip drawables and children from the tree and
 * release it.
 */
public abstract class BankMessageCommonFragment extends BaseFragment
	implements View.OnClickListener{

	private Button actionButton;
	private TextView titleView, bodyView;

	private View rootView = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		if(BankDrawerActivity.isTablet) {
			rootView = inflater.inflate(R.layout.bank_message_fragment_layout, null);
		} else {
			rootView = inflater.inflate(R.layout.bank_message_fragment_layout_tab, null);
		}

		actionButton = (Button)rootView.findViewById(R.id.action_button);

		// getActionButtonText is called again for the label, so subclasses should return the same
		// value on each call.
		if(CommonUtils.isNullOrEmpty(getActionButtonText())){
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setText(getActionButtonText());
			actionButton.setOnClickListener(this);
		}



		titleView = (TextView)rootView.findViewById(R.id.page_title);
		titleView.setText(getTitleText());

		bodyView = (TextView)rootView.findViewById(R.id.body_text);
		bodyView.setText(getBodyText());

		return rootView;
	}

	@Override
    public void onDestroyView()
    {
    	super.onDestroyView();

        // Depth-first teardown of the inflated tree; rootView is then nulled so this fragment no
        // longer holds the views.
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
             // AdapterView rejects removeAllViews with an exception, so its children are left
             // attached.
             if (!(view instanceof AdapterView))
             {
                  vg.removeAllViews();
            }
        }
    }

	/**
	 * Null or empty hides the action button.
	 */
	public abstract String getActionButtonText();

	public abstract String getTitleText();

	public abstract String getBodyText();


}
