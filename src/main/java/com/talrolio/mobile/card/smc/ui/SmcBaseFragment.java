package com.talrolio.mobile.card.smc.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;

/**
 * An fragment is used as the superclass of the multiple lists that this
 * activity uses.
 *
 */
public abstract class SmcBaseFragment extends Fragment {
	/**
	 * The list that will display some number of items that can be swiped to
	 * remove.
	 */
	private ListView contentList;

	/**
	 * The text view that will be displayed when there are no items in the list.
	 */
	private TextView emptyLabel;

	/**
	 * Arguments for this fragment.
	 */
	private Bundle arguments;

    /**
     * Footer for the messages list
     */
    private View footerView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// With a null root, the layout params of the layout's root element are not applied.
		final View view = inflater.inflate(R.layout.card_swipe_to_delete_base, null);
		contentList = (ListView) view.findViewById(R.id.list_view);
		emptyLabel = (TextView) view.findViewById(R.id.no_messages_label);
        // Subclasses show or hide this footer via getFooterView while the detail pager is open.
        footerView = view.findViewById(R.id.home_footer);
        privacyTermsView = (TextView) view.findViewById(R.id.privacy_terms);
        feedbackView = (TextView) view.findViewById(R.id.provide_feedback_button);
        privacyTermsView.setOnClickListener(clickListener);
        feedbackView.setOnClickListener(clickListener);
		arguments = getArguments();
        // createAdapter runs last, so subclasses can use the list, empty label and footer views
        // when building the adapter.
        createAdapter();
		return view;
	}
    public View getFooterView() {
        return footerView;
    }

	/**
	 * Sets up the list and its adapter. Must be called before the list is
	 * displayed.
	 */
	public abstract void createAdapter();

	/**
	 * Returns the adapter for this list.
	 *
	 * @return the array adapter for the list.
	 */
	public abstract ArrayAdapter<?> getListAdapter();

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is set again on every resume. Subclasses rely on createAdapter having run in
		// onCreateView, before this call.
		contentList.setAdapter(getListAdapter());
	}

    @Override
    public void onPause(){
        super.onPause();
    }

	/**
	 * Returns the list that is to be displayed.
	 *
	 * @return the list that is to be displayed.
	 */
	protected ListView getContentList() {
		return contentList;
	}

	/**
	 * Returns the text view that is displayed when there are no items to be
	 * shown.
	 *
	 * @return the text view that is displayed when there are no items to be
	 *         shown.
	 */
	public TextView getEmptyLabel() {
		return emptyLabel;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    TextView privacyTermsView;
    TextView feedbackView;

    /**
     * OnClickListener for this class
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are matched by view identity against the views looked up in onCreateView.
            if (v == privacyTermsView) {
                ((CardDrawerActivity) getActivity())
                        .makeFragmentVisible(new PrivacyTermsMasterFragment());
            } else if (v == feedbackView) {
                Utils.openFeedback(getActivity(),"smc");
            }
        }
    };
}
