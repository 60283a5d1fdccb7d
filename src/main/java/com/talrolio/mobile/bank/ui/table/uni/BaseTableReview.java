/*
 * Abstract fragment that inflates a review list screen with a vertical RecyclerView, a load-more
 * footer, a header container and a message overlay, and leaves the content to subclasses through
 * abstract hooks. onCreateView finds the views, then calls setupViews, setupFooter and the header
 * hook in that order. onResume installs a fresh adapter, passes the arguments Bundle to
 * restoreState and shows the footer spinner if a saved "loading" flag is true. onPause and
 * onSaveInstanceState write the subclass state and the loading flag back into the same arguments
 * Bundle, so state carries through the fragment's arguments rather than through outState.
 */
package com.talrolio.mobile.bank.ui.table.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.RecyclerReviewPaymentsAdapter;
import com.talrolio.mobile.bank.ui.table.PullToLoadMoreFooter;

public abstract class BaseTableReview extends Fragment implements DynamicDataFragment {

    protected RecyclerView recyclerView;
    private LinearLayout activityFooter;
    private RelativeLayout headerLayout;
    private PullToLoadMoreFooter footer;
    public abstract void setupViews();
    private boolean loadingMore = false;
    public TextView messageText;
    public RelativeLayout messageLayout;
    private Bundle savedArguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bank_review_payments_list, null);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        footer = (PullToLoadMoreFooter) v.findViewById(R.id.footer);
        // The footer starts with its loading indicator hidden; onResume shows it again only when
        // the saved "loading" flag is true.
        footer.hideLoading();
        activityFooter = (LinearLayout) v.findViewById(R.id.activity_footer);

        headerLayout = (RelativeLayout) v.findViewById(R.id.header_review);

        messageLayout = (RelativeLayout) v.findViewById(R.id.rel_testing_message_reviewpayments);
        messageText = (TextView) v.findViewById(R.id.dummy_message_testing_reviewpayments);

        // Keeps the arguments Bundle that saveState later writes into, so onResume reads back what
        // onPause stored; it is null when the fragment was given no arguments.
        savedArguments = getArguments();

        // A null listener still marks the footer clickable, so taps on it are consumed and do not
        // reach views behind it.
        activityFooter.setOnClickListener(null);

        // setupViews runs after every field above is assigned, and before setupFooter, so both
        // hooks can use recyclerView and getFooter().
        setupViews();
        setupFooter();

        addHeaderView();

        return v;
    }

    /**
     * Displays a message over the recycler view of payments
     * @param message The message to display
     */
    public void showMessage(final String message) {
        messageLayout.setVisibility(View.VISIBLE);
        messageLayout.setOnClickListener(null);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the message over the recycler view, if one was displayed
     */
    public void hideMessage() {
        messageLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void refreshListener() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageLayout = null;
        messageText = null;
        footer = null;
        savedArguments = null;
        headerLayout = null;
        activityFooter = null;
    }

    public abstract RecyclerReviewPaymentsAdapter createAdapter();

    public abstract View createHeaderView();

    private void addHeaderView() {
        // createHeaderView is called once for the null test and again for the view that is added,
        // so it must give the same null or non-null answer on both calls.
        if (createHeaderView() != null) {
            headerLayout.addView(createHeaderView());
        }
    }

    public abstract void setupFooter();

    public PullToLoadMoreFooter getFooter() {
        return footer;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new adapter from createAdapter replaces the old one on every resume.
        recyclerView.setAdapter(createAdapter());

        // restoreState gets null when there are no arguments, so subclasses must accept a null
        // Bundle.
        restoreState(savedArguments);
        if (savedArguments != null && savedArguments.getBoolean("loading")) {
            getFooter().showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveState writes into the arguments Bundle, not outState, which is passed to super
        // unchanged.
        saveState();
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves state for a restored instance.
     */
    private void saveState() {
        // Nothing is saved when the subclass returns null state or the fragment has no arguments;
        // the "loading" flag is written after putAll, so it overrides any "loading" key in the
        // subclass Bundle.
        if (getSavedState() != null && getArguments() != null) {
            getArguments().putAll(getSavedState());
            getArguments().putBoolean("loading", loadingMore);
        }
    }

    public abstract Bundle getSavedState();

    public abstract void restoreState(final Bundle instanceState);

    protected void refreshAdapter() {
        recyclerView.setAdapter(createAdapter());
        createAdapter().notifyDataSetChanged();
    }

	@Override
	public boolean getIsLoadingMore() {
		return loadingMore;
	}

	/**
	 * The flag set here is what saveState stores under "loading" and what getIsLoadingMore
	 * reports.
	 */
	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}
}
