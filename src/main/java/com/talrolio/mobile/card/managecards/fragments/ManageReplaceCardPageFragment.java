/*
 * Shows one card's holder name, sequence id, status and image, read from the bundle that
 * ManageCardsUtils supplies, and sends a replace request for that card when the button is tapped.
 * ManageCardsServiceClass reports back to this fragment through onSuccess or OnError. A success is
 * passed to the master fragment's success modal, or held until onResume if the screen is paused.
 * An error whose code is in a fixed set opens a local error modal. Any other error goes to
 * CardErrorHandlerImpl, whose strong-auth success repeats the request with the same cardSeqId.
 */
package com.talrolio.mobile.card.managecards.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.managecards.utils.ManageCardsUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * The Class ManageReplaceCardPageFragment  creates the UI for the Replace Card Feature
 */
public class ManageReplaceCardPageFragment extends Fragment implements View.OnClickListener, CardEventListener {

    /**
     * Inflated in onCreateView; initViews looks up every child view inside it, so it must be set
     * first.
     */
    private View rootView;
    private ImageView cardImage;
    private Button replaceCardButton;
    private TextView nameText, statusText, seqIdText;

    private RelativeLayout footerLayout;

    /**
     * Assigned in populateCardData from getActivity(). onResume, showErrorModal, OnError and
     * onSuccess all read it, so they depend on onCreateView having run.
     */
    private Context context;
    /**
     * Null when ManageCardsUtils has no card bundle; the text views then stay empty and cardSeqId
     * stays null.
     */
    private Bundle cardBundle;
    private LinearLayout parentLayout;
    private ImageLoader imageLoader;
    /**
     * Read from the bundle key "CardSeqID". It is sent by both the button tap and the strong-auth
     * retry, so both requests target the same card.
     */
    String cardSeqId;
    /**
     * Looked up by tag in onCreateView and onResume and cleared in onPause, so it is only set
     * between onResume and onPause. It is null if no fragment carries that tag. The error modal's
     * close action dereferences it; a success that arrives while it is null waits for onResume.
     */
    ManageCardsMasterFragment masterFragment;
    /** A replacement was confirmed while the screen was paused: onResume shows its modal. */
    private boolean successPending;
    /**
     * Holds the error codes that get the local modal; OnError rebuilds it on every call.
     */
    private Set<String> modalErrorCodes;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.manage_replace_card_page, null);

        // Looked up by tag; the result is null when no fragment carries
        // "ManageCardsMasterFragment".
        masterFragment = (ManageCardsMasterFragment) (getActivity().getSupportFragmentManager())
                .findFragmentByTag("ManageCardsMasterFragment");

        ((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
        // Must run before populateCardData, which writes into the views found here.
        initViews();

        populateCardData();

        // dtm reporting
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("my.events", "event22");
        hashMap.put("my.eVar5", "REPLACE_CARD");
        hashMap.put("my.prop5", "REPLACE_CARD");
        // Page-view tracking is sent each time the view is created, including recreation.
        TrackingHelper.trackPageData("Replace_Card_Landing-pg", hashMap);
        return rootView;
    }

    /**
     * Initialize the UI view variables.
     */
    private void initViews() {

        parentLayout = (LinearLayout) rootView.findViewById(R.id.parentlinearLayout);
        nameText = (TextView) rootView.findViewById(R.id.nameTxt);
        statusText = (TextView) rootView.findViewById(R.id.status_value);
        seqIdText = (TextView) rootView.findViewById(R.id.seq_id_value);
        replaceCardButton = (Button) rootView.findViewById(R.id.replace_card_btn);
        cardImage = (ImageView) rootView.findViewById(R.id.card_img);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.footer);
        // onClick is shared by the fragment and tells sources apart by view id; only this button
        // is registered.
        replaceCardButton.setOnClickListener(this);

        Utils.setupFooter(footerLayout, getActivity());
    }

    /**
     * The set decides routing in OnError. A listed code gets the local error modal; any other code
     * goes through CardErrorHandlerImpl.
     */
    private void initModalErrorCodes() {

        // -----------------MANAGE CARD SPECIFIC MODAL ERROR--------------------
        modalErrorCodes = new HashSet<String>();
        modalErrorCodes.add("5032401");
        modalErrorCodes.add("4032405");
        modalErrorCodes.add("4032416");
        modalErrorCodes.add("4032407");
        modalErrorCodes.add("4032408");
        modalErrorCodes.add("4032414");
        modalErrorCodes.add("4032412");
        modalErrorCodes.add("4002402");
        modalErrorCodes.add("4032403");
        modalErrorCodes.add("4032404");
        modalErrorCodes.add("4032422");

    }

    /**
     * Populates the card data like name, status ,Card Seq ID and image.
     */
    private void populateCardData() {
        context = getActivity();
        cardBundle = ManageCardsUtils.getCardBundle(context);
        // With no bundle, nothing is filled in and the spinner is not hidden by this method.
        if (cardBundle != null) {

            // set the data to views and load image.
            nameText.setText(CommonUtils.toTitleCase(cardBundle.getString("CardHoldersName")
                    .toLowerCase()));
            cardSeqId = cardBundle.getString("CardSeqID");
            seqIdText.setText(cardSeqId);
            statusText.setText(cardBundle.getString("CardStatus"));
            // The drawable is passed as the ImageLoader fallback image.
            imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);
            imageLoader.displayImage(cardBundle.getString("CardImageURL"), cardImage);
            Utils.hideSpinner();
        }

    }

    /**
     * Calls the service to replace the card
     *
     * @param cardSeqId the sequence number of the card to replace
     */
    public void replaceCard(final String cardSeqId ) {
        // A new service object is built for every request, bound to the current activity.
        final ManageCardsServiceClass mcsc = new ManageCardsServiceClass(getActivity());

        try {
            // replaceCard2 shows the spinner and sends the request. The result arrives later in
            // onSuccess or OnError on this fragment.
            mcsc.replaceCard2(this, cardSeqId  );
        } catch (final JSONException e) {
            // Failing to build the JSON body ends in the generic app error instead of OnError.
            ErrorUtilityImpl.getInstance().showAppError(getActivity());
        }
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == replaceCardButton.getId()) {
            // dtm reporting
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();

            hashMap.put("my.prop1", "REPLACE_CARD_BTN");
            hashMap.put("pe", "lnk_o");
            hashMap.put("pev1", "REPLACE_CARD_BTN");
            TrackingHelper.trackPageData(null, hashMap);

            // Sends cardSeqId as loaded; it is null if no card bundle was found.
            replaceCard(cardSeqId);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a success arriving while paused is deferred through successPending.
        masterFragment = null;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Looked up again because onPause cleared it.
        masterFragment = (ManageCardsMasterFragment) (getActivity().getSupportFragmentManager())
                .findFragmentByTag("ManageCardsMasterFragment");
        // The deferred success is shown once: the flag is reset before the modal is opened.
        if (successPending && masterFragment != null) {
            successPending = false;
            masterFragment.showSuccessModal(context.getString(R.string.replace_card_modal_title));
        }

    }

    private void showErrorModal(final String title, final String errorMsg) {

        final int actionButtonMsg = R.string.close_text;

        final Runnable actionButtonActionRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads masterFragment when the modal closes, not when it was built.
                masterFragment.handleModalClose();
            }
        };

        // The message is given to the constructor and also set again through setContentText.
        final EnhancedContentModal aemModal = new EnhancedContentModal(context,
                title, errorMsg,
                actionButtonMsg, actionButtonActionRunnable, null);
        aemModal.setContentText(errorMsg);
        aemModal.showErrorIcon();
        aemModal.setErrorIconVisible(true);
        // prepareLayout runs after the content and icon settings and before show.
        aemModal.prepareLayout();
        aemModal.show();
    }

    @Override
    public void OnError(final Object errorObject) {
        // Error objects that are not an ErrorBean are ignored.
        if (errorObject instanceof ErrorBean) {

            TrackingHelper.trackErrorMessage(
                    "Replace CardError",
                    getResources()
                            .getString(
                                    R.string.replace_card_analytics_error_message));

            initModalErrorCodes();
            final ErrorUtilityImpl errorUtils = ErrorUtilityImpl.getInstance();
            // Message and title keys add "_Replace" to this code; for example "5032401" looks up
            // "5032401_Replace".
            final String errorCodePart = errorUtils.buildErrorCode((ErrorBean) errorObject);
            final String errorMsg = errorUtils.getErrorMessage(context, errorCodePart + "_Replace");

            if (modalErrorCodes.contains(errorCodePart)) {

                final String title = errorUtils.getErrorTitle(context,
                        errorCodePart + "_Replace");
                showErrorModal(title, errorMsg);

            } else {

                // Errors not in the set go to the shared handler. If it completes strong
                // authentication, ReplaceCardSAHandler sends the replace request again.
                new CardErrorHandlerImpl(new ReplaceCardSAHandler(this)).handleError(
                        getActivity(), (ErrorBean) errorObject);

            }
        }
    }

    @Override
    public void onSuccess(final Object got) {

        // dtm reporting
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("my.events", "event9");
        TrackingHelper.trackPageData("Replace_Card_Successful-pg", hashMap);
        // The success modal belongs to the master fragment, so a paused screen shows it when it
        // resumes.
        if (masterFragment != null) {
            masterFragment.showSuccessModal(context.getString(R.string.replace_card_modal_title));
        } else {
            // The master fragment is only known between onResume and onPause, so onResume shows
            // this success later.
            successPending = true;
        }

    }

    /**
     * Strong Authentication handler for Replace Card
     *
     */
    public static class ReplaceCardSAHandler extends StrongAuthDefaultResponseHandler {

        /**
         * Kept so a strong-auth success can send the request again with this fragment's cardSeqId
         * and listener callbacks.
         */
        final ManageReplaceCardPageFragment fragment;

        public ReplaceCardSAHandler(final ManageReplaceCardPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object data) {
            // The repeated request reports back through the same onSuccess and OnError path.
            fragment.replaceCard(fragment.cardSeqId);
        }

        @Override
        public void onStrongAuthFailure(final Object data) {
            // The spinner is hidden before the inherited failure handling runs.
            Utils.hideSpinner();
            super.onStrongAuthFailure(data);
        }

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The padding is set only when the configuration changes; the first padding comes from the
        // layout. Landscape uses 80 dp on each side, portrait 24 dp; top and bottom are 0 in both
        // cases.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parentLayout.setPadding(WalletUtils.dpToPx(80, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(80,
                    getActivity()), WalletUtils.dpToPx(0, getActivity()));
        } else {
            parentLayout.setPadding(WalletUtils.dpToPx(24, getActivity()), WalletUtils.dpToPx(0, getActivity()), WalletUtils.dpToPx(24,
                    getActivity()), WalletUtils.dpToPx(0, getActivity()));
        }
    }

    @Override
    public void onDetach() {
        ((CardDrawerActivity) getActivity()).onBackPressedAction();
        super.onDetach();
    }
}
