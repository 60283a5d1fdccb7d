/*
 * Shows the page that follows a confirmed cancellation of a statement credit redemption. It
 * inflates a phone or tablet layout, sets a fixed message with Cashback Bonus in italics, and
 * tracks the page view. Start Over returns to the landing fragment through the
 * StatementCreditMasterFragment found by tag. Return Home resets that master's state and asks the
 * hosting CardDrawerActivity to show the home summary.
 */
package com.talrolio.mobile.card.rewards.statement_credit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.Map;

/**
 * Fragment to Cancel the Statement Credit .
 */
public class StatmentCreditCancellationConfirmationFragment extends BaseChildFragment implements
View.OnClickListener {
    private View rootView;
    private Context context;
    private Button startOverButton;
    private Button returnHomeButton;
    private TalkBackTextView cancelDetailsText;
    private RelativeLayout footerLayout;
    private StatementCreditMasterFragment masterFragment;
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        if (Utils.isPhone((Context) getActivity())) {
            rootView = inflater.inflate(
                    R.layout.statement_credit_cancellation_confirmation, null);
        } else {
            rootView = inflater.inflate(
                    R.layout.statement_credit_cancellation_confirmation_tb,
                    null);
        }
        // context must be set before setupViews, which uses it to find the master fragment by tag.
        context = getActivity();
        setupViews();
        trackCancellationPage();
        return rootView;
    }

    /**
     * Finds the views, sets click listeners on them and does the basic
     * initialization for the screen.
     */
    private void setupViews() {
        startOverButton = (Button) rootView.findViewById(R.id.start_over);
        returnHomeButton = (Button) rootView.findViewById(R.id.return_home);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);
        startOverButton.setOnClickListener(this);
        returnHomeButton.setOnClickListener(this);
        masterFragment = (StatementCreditMasterFragment) ((FragmentActivity) context)
                .getSupportFragmentManager().findFragmentByTag("StatementCreditMasterFragment");
        cancelDetailsText = (TalkBackTextView) rootView
                .findViewById(R.id.tv_transactionCancelledDetails);
        // Html.fromHtml turns the <i> tag into an italic span, so Cashback Bonus appears in
        // italics.
        cancelDetailsText
        .setText(Html
                .fromHtml("Your transaction was canceled at your request and your <i>Cashback Bonus</i> balance will not be redeemed."));

        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());


    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Clicks are matched against the resource ids directly; any other view is ignored.
        if (R.id.start_over == v.getId()) {
            masterFragment
            .showChildFragment(new StatementCreditLandingFragment());
        } else if (R.id.return_home == v.getId()) {
            // The master's state is reset before leaving the flow; the cast requires the host
            // activity to be a CardDrawerActivity.
            masterFragment.resetState();
            ((CardDrawerActivity) context)
            .makeFragmentVisible(new HomeSummaryMasterFragment());
        }
    }

    private void trackCancellationPage() {
        // Tracks only the page name, with a null data map.
        TrackingHelper.track("statementCreditConfirmCancelTrans-pg", (Map) null);
    }
}
