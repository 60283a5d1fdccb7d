/*
 * Renders the add-trip screen, lets the user edit trips through an AddTripUIController, and
 * submits them through a presenter bound in onCreateView. Submit and cancel taps arrive in
 * onClick. The presenter later calls back into showLoading, hideLoading, showError with the
 * success result, showTripAdded with a failure object, showEmptyState, or navigateBack. Trips in
 * progress are cached through TfUtil when the user leaves for feedback or privacy terms, and are
 * reloaded when the controller is built. The cache is cleared after a successful submit or a
 * confirmed discard, and the parent TravelFlagMasterFrag, looked up by TFConstants.TAG, is used
 * for every exit from the screen.
 */
package com.talrolio.mobile.card.travelflag.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.InputValidator;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagAddTripPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagAddTripUIInterface;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.ErrorField;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.card.travelflag.view.AddTripUIController;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------------------------------------------------
/**
 * Fragment which renders the add-trip screen of TravelFlag.
 */
public class TravelFlagAddTrip extends Fragment implements OnClickListener, TravelFlagAddTripUIInterface {

    /**
     * {@link TravelFlagMasterFrag} This fragment is loaded from that fragment and is used to navigate back
     */
    TravelFlagMasterFrag masterFragment;

    /**
     * Root View of this fragment
     */

    public View rootView;
    /**
     * Controller class which handles creation of views and data in this fragment
     */
    public AddTripUIController tripController;

    /**
     * Set only in showError, when the request returns a non-null result.
     */
    private EnhancedTwoButtonModal twoButtonModal;

    //----------------------------------------------------------------------------------------------------------------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets inflate tf_addtrip and other devices inflate tf_addtrip_tb.
        if (Utils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.tf_addtrip, null);
        } else {
            rootView = inflater.inflate(R.layout.tf_addtrip_tb, null);
        }
        // The parent is found by tag in the activity's fragment manager; it is also fetched again
        // in onResume and cleared in onPause.
        masterFragment = (TravelFlagMasterFrag) getActivity().getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);

        // initController needs rootView, so it runs after inflation; bind comes last so the
        // presenter field is set before the fragment is returned.
        initController();
        setClickListeners(rootView, getActivity());
        TravelFlagAddTripPresenterImpl.bind(this);
        return rootView;
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    public void setClickListeners(View view, final Context context) {

         ((TextView)view.findViewById(R.id.provide_feedback_button)).setOnClickListener(new android.view.View.OnClickListener() {

            //----------------------------------------------------------------------------------------------------------------------------------------
            @Override
            public void onClick(View view) {
                // Trips are collected into the cache before clearViews, otherwise the cache would
                // be written from already cleared views; initController reloads them when the
                // screen is created again.
                TfUtil.saveAddedTrips(tripController.collectTripsForCache(), context);
                tripController.clearViews();
                com.talrolio.mobile.card.common.utils.Utils.openFeedback(context,"cardHome-pg");
            }

        });

        ((TextView) view.findViewById(R.id.privacy_terms)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TfUtil.saveAddedTrips(tripController.collectTripsForCache(), context);
                tripController.clearViews();
                // If the host is neither activity type, the trips are still saved and the views
                // cleared, but no screen opens.
                if (context instanceof CardDrawerActivity) {
                    ((CardDrawerActivity) context).makeFragmentVisible(new PrivacyTermsMasterFragment(), true, false);
                } else if (context instanceof DiscoverBaseActivity){
                    Intent i = new Intent(context, PrivacyTermsLanding.class);
                    context.startActivity(i);
                }
            }
        });
    }

    /**
     * Initializes the controller
     */
    public void initController() {
        // Restores trips cached by an earlier visit, so the controller starts with them.
        ArrayList<AddTripFields> trips = TfUtil.getAddedTrips(getActivity());
        TrackingHelper.trackPage("TravelAddTrips-pg");
        tripController = new AddTripUIController(getActivity(), rootView, this, Utils.isTablet((Context)getActivity()), trips);
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(final View view) {

        // Submit sends the controller's trips only when validateTrips passes; otherwise nothing is
        // sent.
        if (view.getId() == R.id.tf_submit_button) {
            if (tripController.validateTrips()) {
                presenter.addTrips(tripController.getTrips());
            }
        } else if (view.getId() == R.id.tf_cancel_label) {
            // When checkFirstChild is true, cancel goes through the presenter to navigateBack,
            // which asks the user to confirm losing data; otherwise it returns to the parent at
            // once.
            if (tripController.checkFirstChild()) {
                presenter.onViewReady();
            } else {
                masterFragment.goBack();
            }
        }

    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        masterFragment = null;
        super.onPause();
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        masterFragment = (TravelFlagMasterFrag) getActivity().getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
        super.onResume();
    }

    /**
     * Called by TravelFlagAddTripPresenterImpl.bind; onClick and the strong-auth handler use the
     * presenter set here.
     */
    @Override
    public void setPresenter(TravelFlagAddTripPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        com.talrolio.mobile.card.common.utils.Utils.showSpinner(getActivity());
    }

    @Override
    public void hideLoading() {
        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
    }

    @Override
    public void showError(Object errorBean) {
        // Receives the presenter's success result; a null result shows the generic app error
        // instead of the success modal.
        ScheduledTrips scheduledTrips = (ScheduledTrips) errorBean;
        if(scheduledTrips != null){
            TrackingHelper.trackPage("TravelSuccessModal-pg");
            // Both caches are cleared before the modal is shown, so a later visit starts with no
            // stored trips.
            TfUtil.clearScheduledTrips(getActivity());
            TfUtil.saveAddedTrips((ArrayList<AddTripFields>) null, getActivity());

            // OK opens manage alerts; the close button and the third action both return to the
            // parent fragment.
            final Runnable okAction = new Runnable() {
                @Override
                public void run() {
                    masterFragment.openManageAlerts();
                }
            };

            final Runnable action = new Runnable() {
                @Override
                public void run() {
                    masterFragment.goBack();
                }
            };

            final String successMessage = getActivity().getResources().getString(R.string.tf_at_submit_success_message);
            final String TITLE = getActivity().getResources().getString(R.string.tf_at_submit_success_title);
            final String OK = getActivity().getResources().getString(R.string.tf_at_submit_okbutton);
            final String CANCEL = getActivity().getResources().getString(R.string.close_text);

            final String message;
            // The email is put into the message only when present and accepted by InputValidator;
            // otherwise the message without an email is used.
            if (scheduledTrips.getEmailAddress() != null && InputValidator.isValidEmail(scheduledTrips.getEmailAddress())) {
                String cleanEmail = scheduledTrips.getEmailAddress();
                // successMessage is a format string that takes the email as its argument.
                message = String.format(successMessage, cleanEmail);
            } else {
                message = getActivity().getResources().getString(R.string.tf_at_submit_success_message_noemail);
            }

            twoButtonModal = new EnhancedTwoButtonModal(getActivity(), TITLE, message, OK, CANCEL, okAction, action, action);
            twoButtonModal.prepareLayout();
            twoButtonModal.show();
        }else {
            ErrorUtilityImpl.getInstance().showAppError(getActivity());
        }
    }

    @Override
    public void showTripAdded(Object errorObject) {
        // Receives the presenter's failure object; anything that is not an ErrorBean is ignored.
        if (errorObject instanceof ErrorBean) {
            String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)errorObject);
            // Known codes, compared case-insensitively, mark one field in the form: the first pair
            // marks the start date, the next the end date and the last the destination, while the
            // entered trips stay in place for correction.
            if (errorCode.equalsIgnoreCase("4003012") || (errorCode.equalsIgnoreCase("4003013"))) {
                tripController.applyErrorField(ErrorField.STARTDATE);
            } else if (errorCode.equalsIgnoreCase("4003014") || errorCode.equalsIgnoreCase("4003015")) {
                tripController.applyErrorField(ErrorField.ENDDATE);
            } else if (errorCode.equalsIgnoreCase("4003016") || errorCode.equalsIgnoreCase("4003017")) {
                tripController.applyErrorField(ErrorField.DESTINATION);
            } else {
                // Any other code goes to the card error handler with a strong-auth handler, so a
                // strong-auth challenge can end by resending the trips.
                new CardErrorHandlerImpl(new TFAddTripsSAHandler(this)).handleError(getActivity(), (ErrorBean) errorObject);
            }
        }
    }

    @Override
    public void showEmptyState() {
        ErrorUtilityImpl.getInstance().showAppError(getActivity());
    }

    @Override
    public void navigateBack() {
        // Confirming the modal discards the cached trips and then returns to the parent fragment.
        EnhancedContentModal modal = new EnhancedContentModal(getActivity(), R.string.tf_lossdata_title, R.string.tf_lossdata_content, R.string.tf_lossdata_button_text, new Runnable() {
            @Override
            public void run() {
                TfUtil.saveAddedTrips((ArrayList<AddTripFields>) null, getActivity());
                masterFragment.goBack();
            }
        });
        modal.prepareLayout();
        modal.show();
    }

    /**
     * Set through setPresenter during bind in onCreateView.
     */
    TravelFlagAddTripPresenter presenter;

    /**
     * Strong-auth handler for the add-trips request; submits the trips again once authentication succeeds.
     */
    public class TFAddTripsSAHandler extends StrongAuthDefaultResponseHandler {
        /**
         * The outer fragment whose controller supplies the trips to resend; the presenter itself
         * is read from the enclosing instance.
         */
        final TravelFlagAddTrip fragment;

        public TFAddTripsSAHandler(final TravelFlagAddTrip fragment) {
            this.fragment = fragment;
        }
        //--------------------------------------------------------------------------------------------------------------------------------------------
        @Override
        public void onStrongAuthSuccess(final Object response) {
            // After authentication succeeds, the current trips are submitted again through the
            // same presenter, which shows the spinner and reports through the same view callbacks.
            presenter.addTrips(fragment.tripController.getTrips());
        }

        //--------------------------------------------------------------------------------------------------------------------------------------------
        @Override
        public void onStrongAuthError(final Object errorBean) {
            // The spinner is hidden before the default error handling runs, since no presenter
            // callback hides it on this path.
            fragment.hideLoading();
            super.onStrongAuthError(errorBean);
        }
    }

}
