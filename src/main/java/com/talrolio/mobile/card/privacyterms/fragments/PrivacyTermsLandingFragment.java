/*
 * Builds the privacy and terms landing screen: it inflates the layout, binds three rows and a
 * feedback button, sets their labels, and starts the terms request behind a spinner while the view
 * is still being created. The request answers through a static handler. On success the handler
 * stores the returned PrivacyTermsDetail on the fragment before wiring the row clicks, so the
 * terms-of-use page always receives loaded data. onClick routes by view id to feedback, to a web
 * dialog for the privacy statement or card agreement, or to a child terms-of-use fragment pushed
 * through the parent master fragment. An ErrorBean failure hides the spinner and shows an error
 * modal whose close action goes back through the drawer activity.
 */
package com.talrolio.mobile.card.privacyterms.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.ui.modals.PrivacyTermsDetail;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.privacyterms.service.PrivacyTermsServiceClass;
import com.talrolio.mobile.common.ui.WebViewDialog;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

/**
 * Fragment for privacy statement and terms of use.
 */
public class PrivacyTermsLandingFragment extends Fragment implements OnClickListener {

    /**
     * Set in onAttach and used for the spinner, the service, feedback, the error modal and
     * backAction, so it is null until the fragment is attached.
     */
    Activity activity;

    // ==================== UI elements =================================/
    private TextView privacyOnlineStatementText;
    private TextView mobileTermsOfUseText;
    private TextView discoverCardAgreementText;
    private TextView provideFeedbackButton;
    private RelativeLayout privacyStatementRow;
    private RelativeLayout termsOfUseRow;
    private RelativeLayout cardAgreementOverviewRow;

    // =========================== Statics And Strings======================/
    private final String pageTag = "privacyPolicy-pg";

    /**
     * Key looked up in InfoMessageUtils for the privacy statement URL; the terms-of-use fragment
     * uses the same key.
     */
    private final String statementUrlKey = "privacy_statement_url";
    /**
     * Null until onSuccess stores the fetched detail; in the shown flow the terms row gets its
     * listener only after this is set.
     */
    PrivacyTermsDetail termsDetail;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout params are not applied to the
        // root view.
        final View view = inflater.inflate(R.layout.privacy_terms_condition_landing, null);
        bindViews(view);
        // populateText also starts the fetch, so each time the view is recreated the spinner shows
        // and the data is requested again.
        populateText();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void bindViews(final View view) {
        privacyStatementRow = (RelativeLayout) view.findViewById(R.id.privacystatementrow);
        termsOfUseRow = (RelativeLayout) view.findViewById(R.id.termsofuserow);

        // Each text view is looked up inside its row, so the rows must be bound first; a row
        // missing from the layout would throw here.
        privacyOnlineStatementText = (TextView) privacyStatementRow.findViewById(R.id.privacy_online_statements_text);
        mobileTermsOfUseText = (TextView) termsOfUseRow.findViewById(R.id.privacy_mobile_terms_of_use_text);

        provideFeedbackButton = (TextView) view.findViewById(R.id.provide_feedback_button);

        cardAgreementOverviewRow = (RelativeLayout) view.findViewById(R.id.card_agreement_overview_row);
        discoverCardAgreementText = (TextView) cardAgreementOverviewRow
                .findViewById(R.id.privacy_discover_card_agreement_text);
    }

    private void populateText() {
        privacyOnlineStatementText.setText(R.string.card_terms_privacy_statement);
        mobileTermsOfUseText.setText(R.string.card_terms_of_use_heading);
        discoverCardAgreementText.setText(R.string.card_agreement_overview);

        fetchTermsData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the soft keyboard every time the screen resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Rows only become clickable once the terms data has been loaded
    final void registerClickListeners() {
        provideFeedbackButton.setOnClickListener(this);

        privacyStatementRow.setOnClickListener(this);
        termsOfUseRow.setOnClickListener(this);
        cardAgreementOverviewRow.setOnClickListener(this);
    }

    private void openTermsOfUse() {

        final Resources res = this.getResources();

        // The bundle key is the localized heading string, and PrivacyTermsOfUseFragment reads it
        // with the same resource id, so both sides must keep using
        // R.string.card_terms_of_use_heading. The fragment is then handed to the parent, which is
        // cast to PrivacyTermsMasterFragment, so this fragment must be hosted by that class.
        final Bundle bundle = new Bundle();
        bundle.putSerializable(res.getString(R.string.card_terms_of_use_heading), termsDetail);

        final PrivacyTermsOfUseFragment fragment = new PrivacyTermsOfUseFragment();
        fragment.setArguments(bundle);

        ((PrivacyTermsMasterFragment) this.getParentFragment()).showFragment(fragment);
    }

    private void openPrivacyStatement() {
            // Unlike the card agreement, this URL comes from InfoMessageUtils at click time, not
            // from a string resource.
            final String url = InfoMessageUtils.getInstance().getValue(statementUrlKey);

            new WebViewDialog(this.getActivity(), url).show();
    }

    private void openCardAgreement() {

        // The card agreement URL is a fixed string resource.
        final String url = this.getActivity().getResources()
                .getString(R.string.card_agreement_overview_url);

        new WebViewDialog(this.getActivity(), url).show();
    }

    @Override
    public void onClick(final View v) {
        // Only the four views wired in registerClickListeners reach this method; any other id
        // falls through and does nothing.
        if (v.getId() == R.id.provide_feedback_button) {
            Utils.openFeedback(activity, pageTag);
        } else if (v.getId() == R.id.privacystatementrow) {
            openPrivacyStatement();
        } else if (v.getId() == R.id.termsofuserow) {
            openTermsOfUse();
        } else if (v.getId() == R.id.card_agreement_overview_row) {
            openCardAgreement();
        }
    }

    private void fetchTermsData() {

        // The spinner is hidden only when onSuccess gets a PrivacyTermsDetail or OnError gets an
        // ErrorBean; for any other payload it stays up and no listeners are attached.
        Utils.showSpinner(activity, getString(R.string.privacy_terms_spinner_msg_part1), getString(R.string.privacy_terms_spinner_msg_part2));
        // A new service object is made for each fetch and bound to the attached activity.
        PrivacyTermsServiceClass services = new PrivacyTermsServiceClass(activity);
        services.fetchPrivacyTerms(new PrivacyTermsDataResponseHandler(this));
    }

    /**
     * A static nested class, so it reaches the fragment only through the reference passed in,
     * never through an implicit outer instance.
     */
    static class PrivacyTermsDataResponseHandler implements CardEventListener {

        final PrivacyTermsLandingFragment landingFragment;

        PrivacyTermsDataResponseHandler(PrivacyTermsLandingFragment fragment) {
            landingFragment = fragment;
        }

        @Override
        public void onSuccess(Object data) {

            // Only a PrivacyTermsDetail payload counts; null or any other type is ignored.
            if (data != null && data instanceof PrivacyTermsDetail) {
                landingFragment.termsDetail = (PrivacyTermsDetail) data;
                // The listeners are attached after termsDetail is stored, so a click on the terms
                // row passes the loaded detail on.
                landingFragment.registerClickListeners();

                Utils.hideSpinner();
            }
        }

        @Override
        public void OnError(Object error) {
            final Activity activity = landingFragment.activity;
            if (error instanceof ErrorBean) {
                Utils.hideSpinner();

                ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
                // The code built from the bean drives both the message and title lookups below.
                String errorCode = errorUtility.buildErrorCode((ErrorBean) error);
                String msg = errorUtility.getErrorMessage(activity, errorCode);
                String title = errorUtility.getErrorTitle(activity, errorCode);
                // The fixed title and message resource ids are passed to the constructor;
                // setContent and setTitle are then called with the text looked up for the error
                // code, and backAction is the close action.
                final EnhancedContentModal dialog =
                        new EnhancedContentModal(activity, R.string.E_T_4032420,
                                R.string.E_4032420, R.string.close_text, landingFragment.backAction);
                dialog.setContent(msg, true);
                dialog.setTitle(title);
                dialog.setErrorIconVisible(true);
                dialog.hideNeedHelpFooter();
                dialog.show();
            }
        }

    }

    /**
     * Goes back through the drawer activity's onBackPressed; if the activity is not a
     * CardDrawerActivity, or is null, it does nothing.
     */
    Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (activity instanceof CardDrawerActivity) {
                ((CardDrawerActivity) activity).onBackPressed();
            }

        }
    };
}
