/*
 * Provides a base fragment for a list screen. It inflates a layout holding the list, a header, an
 * empty-list label and a footer. Subclasses fill in the views in setupViews, and on each resume
 * they read arguments in bindArguments and supply a new adapter in createAdapter. On pause, the
 * bundle from getSavedArguments is merged into the fragment's arguments, so the next resume sees
 * that state.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.smc.SMCLandingHeaderView;

public abstract class SwipeToDeleteBaseFragment extends BaseFragment {

    private ListView listView;

    private Bundle savedArguments;

    private TextView emptyLabel;

    private SMCLandingHeaderView headerView;

    /**
     * Static, so it is shared by all instances and holds the footer of the most recently created
     * view, until that view is destroyed.
     */
    public static View footerView;

    public abstract Bundle getSavedArguments();

    public abstract void bindArguments(Bundle savedArguments);

    public abstract void setupViews();

    public abstract ArrayAdapter<?> createAdapter();

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // The view is inflated with no parent, so the container is not used to resolve the root's
        // layout parameters.
        final View fragView = inflater.inflate(
                R.layout.bank_swipe_to_delete_base, null);

        listView = (ListView) fragView.findViewById(R.id.list_view);

        headerView = (SMCLandingHeaderView) fragView
                .findViewById(R.id.list_header);

        emptyLabel = (TextView) fragView.findViewById(R.id.no_messages_label);

        savedArguments = getArguments();

        footerView = fragView.findViewById(R.id.bank_footer);

        setupViews();

        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindArguments(savedArguments);

        listView.setAdapter(createAdapter());

    }

    @Override
    public void onPause() {
        super.onPause();
        saveArguments();
    }

    private void saveArguments() {
        Bundle date = getSavedArguments();
        if (date != null) {
            // This assumes the fragment was given arguments whenever a subclass returns a non-null
            // bundle; keys already present are overwritten.
            getArguments().putAll(date);
        }
    }

    @Override
    public void onDestroyView() {
        final View fragView = getView();
        // The shared footer is cleared only if it still belongs to this view, so a footer from a
        // newer view is kept.
        if (fragView != null
                && footerView == fragView.findViewById(R.id.bank_footer)) {
            footerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
