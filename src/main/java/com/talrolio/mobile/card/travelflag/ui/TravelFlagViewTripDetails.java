/*
 * Shows one scheduled trip's details: destination, dates, up to three credit and two ATM network
 * logos, and three-bar acceptance meters for credit and debit, all read from the shared data store
 * for the trip whose sequence id is cached under the current-trip key. onCreateView attaches a
 * presenter, and every click and every step of the delete flow goes through it; the presenter then
 * calls back into the UI interface methods, whose effects are noted where each is defined. A
 * successful delete removes the trip from the cache and returns to the landing screen. The master
 * fragment, found by tag, does the navigation; it is dropped on pause and looked up again on
 * resume, and a delete result that arrives while it is missing is replayed on resume.
 */
package com.talrolio.mobile.card.travelflag.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Enum.MODULE_ENUM;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.travelflag.bean.DeletedTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagViewTripDetailsPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagViewTripDetailsUIInterface;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.GetAcceptanceEnum;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Display TravelFlag View Trip Details Screen
 **/

public class TravelFlagViewTripDetails extends Fragment implements View.OnClickListener, TravelFlagViewTripDetailsUIInterface {

	/**
	 * Host activity, first set in initViews; it stays null until then, so anything in onCreateView
	 * that uses it must run after initViews. The nested delete handler also reads it.
	 */
	Context context;

	/**
	 * Found by TFConstants.TAG and used for navigation to the landing and edit screens; it is
	 * nulled in onPause and refreshed in onResume, so every caller checks for null.
	 */
	private TravelFlagMasterFrag masterFragment;

	/**
	 * Set when a delete succeeds while paused, so the landing screen is shown on resume.
	 */
	private boolean showLandingOnResume;

	private TextView destinationNameTv;
	private TextView destinationDateTv;
	private TextView creditLogoTv;
	private TextView atmLogoTv;
	private TextView travelNotificationTv;

	private ImageView creditLogo1Img;
	private ImageView creditLogo2Img;
	private ImageView creditLogo3Img;
	private ArrayList<ImageView> creditLogoImages;

	private ImageView atmLogo1Img;
	private ImageView atmLogo2Img;
	private ArrayList<ImageView> atmLogoImages;

	private TextView creditAcceptanceTv;
	private TextView debitAcceptanceTv;

	private ImageView creditBar1Img;
	private ImageView creditBar2Img;
	private ImageView creditBar3Img;

	private ImageView debitBar1Img;
	private ImageView debitBar2Img;
	private ImageView debitBar3Img;

	private View rootView;

	private Button editBtn;

	private TextView deleteTv;

	/**
	 * Trip found in the cache by populateTrip; the logo and bar methods receive it as a parameter.
	 */
	private ScheduledTripsDataItem scheduledTrip;

	/**
	 * Image loader for icons to be loaded in runtime
	 **/
	ImageLoader imageLoader;

	/**
	 * Two Button Modal for Delete Trip
	 **/
	EnhancedTwoButtonModal deleteModal;

	/**
	 * Set through setPresenter by TravelFlagViewTripDetailsPresenterImpl.attach during
	 * onCreateView; clicks and the delete flow all call it, so nothing may use it before attach.
	 */
	TravelFlagViewTripDetailsPresenter presenter;

	/**
	 * Default Constructor
	 */
	public TravelFlagViewTripDetails() {
		super();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//		Inflate phone or tablet Layout based on device type
		if (Utils.isPhone(getActivity())) {
			rootView = inflater.inflate(R.layout.tf_trip_list_item_details, null);
		} else {
			rootView = inflater.inflate(R.layout.tf_trip_list_item_details_tb, null);
		}
		// May be null if no fragment carries the tag; every method that navigates checks for that.
		masterFragment = (TravelFlagMasterFrag) getActivity().getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
		// Creates the presenter and hands it back through setPresenter; this must run before
		// populateTrip below, which calls presenter methods.
		TravelFlagViewTripDetailsPresenterImpl.attach(this);
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());
		// initViews sets context and all view fields, so it must come before setClickListeners and
		// before the ImageLoader and store lookups, which read them.
		initViews();
		setClickListeners();
//		Get View trip details from Cache
		imageLoader = new ImageLoader(context, R.drawable.mop_logo_not_available);
		final CardShareDataStore store = CardShareDataStore.getInstance(context);
		// This is the key under which the current trip's sequence id is cached, not the id itself;
		// getTripName returns the value cached for that key, and populateTrip uses it as the
		// sequence id.
		final String tripSeqId = context.getString(R.string.tf_current_trip_seqId);
		populateTrip(presenter.getTripName(store, tripSeqId));
		return rootView;
	}

	/**
	 * Fetch and initialize UI Views
	 **/
	private void initViews() {
//		Track with tag for TravelTripDetails-pg
		TrackingHelper.trackPageView("TravelTripDetails-pg");
		// context is first assigned here; the rest of the fragment and the nested handler read it
		// afterwards.
		this.context = getActivity();
		destinationNameTv = (TextView) rootView.findViewById(R.id.destination_name_tv);
		destinationDateTv = (TextView) rootView.findViewById(R.id.destination_date_tv);
		creditLogoTv = (TextView) rootView.findViewById(R.id.credit_logo_tv);

		creditLogo1Img = (ImageView) rootView.findViewById(R.id.credit_logo1_img);
		creditLogo2Img = (ImageView) rootView.findViewById(R.id.credit_logo2_img);
		creditLogo3Img = (ImageView) rootView.findViewById(R.id.credit_logo3_img);
		creditLogoImages = new ArrayList<ImageView>();
		atmLogoTv = (TextView) rootView.findViewById(R.id.atm_logo_tv);

		atmLogo1Img = (ImageView) rootView.findViewById(R.id.atm_logo1_img);

		atmLogo2Img = (ImageView) rootView.findViewById(R.id.atm_logo2_img);

		atmLogoImages = new ArrayList<ImageView>();

		creditLogoImages.add(creditLogo1Img);
		creditLogoImages.add(creditLogo2Img);
		creditLogoImages.add(creditLogo3Img);

		atmLogoImages.add(atmLogo1Img);
		atmLogoImages.add(atmLogo2Img);

		editBtn = (Button) rootView.findViewById(R.id.tf_edit_btn);

		deleteTv = (TextView) rootView.findViewById(R.id.tf_delete_btn);
		creditAcceptanceTv = (TextView) rootView.findViewById(R.id.credit_acceptance_tv);
		debitAcceptanceTv = (TextView) rootView.findViewById(R.id.debit_acceptance_tv);

		creditBar1Img = (ImageView) rootView.findViewById(R.id.tf_fd_credit_bar1);
		creditBar2Img = (ImageView) rootView.findViewById(R.id.tf_fd_credit_bar2);
		creditBar3Img = (ImageView) rootView.findViewById(R.id.tf_fd_credit_bar3);

		debitBar1Img = (ImageView) rootView.findViewById(R.id.tf_fd_debit_bar1);
		debitBar2Img = (ImageView) rootView.findViewById(R.id.tf_fd_debit_bar2);
		debitBar3Img = (ImageView) rootView.findViewById(R.id.tf_fd_debit_bar3);

		travelNotificationTv = (TextView) rootView.findViewById(com.talrolio.mobile.card.R.id.travel_notification);

	}

	/**
	 * Set onClick listeners to buttons
	 **/
	private void setClickListeners() {
		editBtn.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		travelNotificationTv.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// Edit goes through presenter.onDestroy, which calls showDeleteDialog, and that opens
		// TravelFlagEditTrip.
		if (view.getId() == R.id.tf_edit_btn) {
			presenter.onDestroy();
		} else if (view.getId() == R.id.tf_delete_btn) {
			// Delete goes through presenter.onViewReady to showLoading, which asks for
			// confirmation before anything is sent.
			presenter.onViewReady();
		} else if (view.getId() == R.id.travel_notification) {
			// The notification link goes through presenter.onResume to navigateToEditTrip, which
			// opens the Travel FAQ.
			presenter.onResume();
		}
	}

	/**
	 * Get values from Shared Data Store , find the list of trips and populate respective views
	 **/
	@SuppressWarnings("unchecked")
	private void populateTrip(final String tripSeqId) {
		final CardShareDataStore store = CardShareDataStore.getInstance(context);
		final String cacheKey = context.getString(R.string.tf_scheduled_trips_cache_key);
		// The trip is looked up by sequence id in the cached scheduled-trip list under cacheKey;
		// every line below reads it, so the lookup must find a trip.
		scheduledTrip = presenter.findScheduledTrip(tripSeqId, store, cacheKey);

		destinationNameTv.setText(scheduledTrip.getCountryName());
		// For example, a start date "Jan 2" and an end date "Jan 9" show as "Jan 2 - Jan 9".
		destinationDateTv.setText(String.format("%1$s - %2$s", scheduledTrip.getStartDate(), scheduledTrip.getEndDate()));

		// Phones show fixed logo labels, while tablets put the country name into the label
		// strings.
		if (Utils.isPhone(getActivity())) {
			creditLogoTv.setText(getResources().getString(R.string.tf_credit_logo));
			atmLogoTv.setText(getResources().getString(R.string.tf_atm_logo));
		} else {
			final String creditLogoText = String.format(getResources().getString(R.string.tf_credit_logo_tb,
					scheduledTrip.getCountryName()));
			final String atmLogoText = String.format(getResources().getString(R.string.tf_atm_logo_tb,
					scheduledTrip.getCountryName()));
			creditLogoTv.setText(creditLogoText);
			atmLogoTv.setText(atmLogoText);
		}

		// The raw acceptance texts are shown as they are, and setCreditBars and setDebitBars also
		// map them to bar counts.
		creditAcceptanceTv.setText(scheduledTrip.getCreditAcceptance());
		debitAcceptanceTv.setText(scheduledTrip.getDebitAcceptance());

		showCreditNetworks(scheduledTrip);
		showDebitNetworks(scheduledTrip);
		setCreditBars(scheduledTrip);
		setDebitBars(scheduledTrip);
	}

	/**
	 * Show Respective Credit network card Logos
	 **/
	private void showCreditNetworks(final ScheduledTripsDataItem scheduledTrip) {
		// Only the first three credit networks get a logo, one per slot: the loop breaks at i ==
		// 3, and an empty list changes nothing. Each URL is the module image prefix, then the
		// network name, then ".png", so a network "visa" loads the prefix plus "visa.png".
		final int size = scheduledTrip.getCreditNetworks().size();
		for (int i = 0; i < size; i++) {
			if (i == 3) {
				break;
			}
			switch (i) {
				case 0:
					imageLoader.displayImage((com.talrolio.mobile.card.common.utils.Utils.getImageUrlPrefix(getActivity(), MODULE_ENUM.INTERNATIONAL_TRAVEL) + scheduledTrip.getCreditNetworks()
							.get(i) + ".png"), creditLogo1Img);
					creditLogo1Img.setVisibility(ImageView.VISIBLE);
					break;
				case 1:
					imageLoader.displayImage((com.talrolio.mobile.card.common.utils.Utils.getImageUrlPrefix(getActivity(), MODULE_ENUM.INTERNATIONAL_TRAVEL) + scheduledTrip.getCreditNetworks()
							.get(i) + ".png"), creditLogo2Img);
					creditLogo2Img.setVisibility(ImageView.VISIBLE);
					break;
				case 2:
					imageLoader.displayImage((com.talrolio.mobile.card.common.utils.Utils.getImageUrlPrefix(getActivity(), MODULE_ENUM.INTERNATIONAL_TRAVEL) + scheduledTrip.getCreditNetworks()
							.get(i) + ".png"), creditLogo3Img);
					creditLogo3Img.setVisibility(ImageView.VISIBLE);
					break;
			}
		}
	}

	/**
	 * Show Respective Debit network card Logos
	 **/
	private void showDebitNetworks(final ScheduledTripsDataItem scheduledTrip) {
		// Only two ATM slots exist, so the loop stops at index 2. Names are upper-cased before the
		// URL is built, so "visa" loads the prefix plus "VISA.png", while credit logos use the
		// name as given.
		for (int i = 0; i < scheduledTrip.getDebitNetworks().size(); i++) {
			if (i == 3 || i == 2) {
				break;
			}
			switch (i) {
				case 0:
					imageLoader.displayImage((com.talrolio.mobile.card.common.utils.Utils.getImageUrlPrefix(getActivity(), MODULE_ENUM.INTERNATIONAL_TRAVEL) + scheduledTrip.getDebitNetworks()
							.get(i).toUpperCase() + ".png"), atmLogo1Img);
					atmLogo1Img.setVisibility(ImageView.VISIBLE);
					break;
				case 1:
					imageLoader.displayImage((com.talrolio.mobile.card.common.utils.Utils.getImageUrlPrefix(getActivity(), MODULE_ENUM.INTERNATIONAL_TRAVEL) + scheduledTrip.getDebitNetworks()
							.get(i).toUpperCase() + ".png"), atmLogo2Img);
					atmLogo2Img.setVisibility(ImageView.VISIBLE);
					break;
			}
		}
	}

	@Override
	public void onPause() {
		// While this is null, a successful delete result sets showLandingOnResume instead of
		// navigating.
		this.masterFragment = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		// The master fragment is looked up again so the deferred navigation below has a current
		// reference; the flag is cleared before navigating, so the landing screen is shown once.
		this.masterFragment = (TravelFlagMasterFrag) getActivity().getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
		super.onResume();
		if (showLandingOnResume && masterFragment != null) {
			showLandingOnResume = false;
			masterFragment.showInitialFragment(new TravelFlagLandingFrag(), true);
		}
	}

	@Override
	public void setPresenter(final TravelFlagViewTripDetailsPresenter presenter) {
		this.presenter = presenter;

	}

	/**
	 * Maps the debit acceptance text to a level and lights the bars from left to right:
	 * NOTACCEPTED gives 0 orange bars, JUSTSTARTING 1, GROWINGACCEPTANCE 2 and HIGHACCEPTANCE 3,
	 * with the rest grey. Text the presenter does not recognise maps to NOTACCEPTED, so all three
	 * bars are grey.
	 */
	public void setDebitBars(final ScheduledTripsDataItem scheduledTripsDataItem) {
		final GetAcceptanceEnum gae = presenter.getAcceptanceStatus(scheduledTripsDataItem.getDebitAcceptance()); 
		switch (gae) {
			case NOTACCEPTED:
				this.debitBar1Img.setImageResource(R.drawable.ite_grey_bar);
				this.debitBar2Img.setImageResource(R.drawable.ite_grey_bar);
				this.debitBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case JUSTSTARTING:
				this.debitBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.debitBar2Img.setImageResource(R.drawable.ite_grey_bar);
				this.debitBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case GROWINGACCEPTANCE:
				this.debitBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.debitBar2Img.setImageResource(R.drawable.ite_orange_bar);
				this.debitBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case HIGHACCEPTANCE:
				this.debitBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.debitBar2Img.setImageResource(R.drawable.ite_orange_bar);
				this.debitBar3Img.setImageResource(R.drawable.ite_orange_bar);
				break;
		}
	}

	/**
	 * Same mapping as setDebitBars, applied to the credit text and the credit bars; for example
	 * "growing acceptance" in any letter case gives two orange bars and one grey.
	 */
	public void setCreditBars(final ScheduledTripsDataItem scheduledTripsDataItem) {
		final GetAcceptanceEnum gae = presenter.getAcceptanceStatus(scheduledTripsDataItem.getCreditAcceptance());
		switch (gae) {
			case NOTACCEPTED:
				this.creditBar1Img.setImageResource(R.drawable.ite_grey_bar);
				this.creditBar2Img.setImageResource(R.drawable.ite_grey_bar);
				this.creditBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case JUSTSTARTING:
				this.creditBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.creditBar2Img.setImageResource(R.drawable.ite_grey_bar);
				this.creditBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case GROWINGACCEPTANCE:
				this.creditBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.creditBar2Img.setImageResource(R.drawable.ite_orange_bar);
				this.creditBar3Img.setImageResource(R.drawable.ite_grey_bar);
				break;
			case HIGHACCEPTANCE:
				this.creditBar1Img.setImageResource(R.drawable.ite_orange_bar);
				this.creditBar2Img.setImageResource(R.drawable.ite_orange_bar);
				this.creditBar3Img.setImageResource(R.drawable.ite_orange_bar);
				break;
		}
	}

	/**
	 * Reached from the delete button through presenter.onViewReady; it builds and shows the
	 * confirmation modal, and nothing goes to the service unless its delete action runs.
	 */
	@Override
	public void showLoading() {
//		Ask for confirmation before deleting the current trip
		final Runnable deleteAction = new Runnable() {
			@Override
			public void run() {
				// The sequence id is read from the cache when Delete is tapped and sent as a
				// one-element list; presenter.deleteTrips then shows the spinner and calls the
				// service.
				final ArrayList<String> tripSeqId = new ArrayList<String>();
				tripSeqId.add(TfUtil.getCachedString(CardShareDataStore.getInstance(context), context.getString(R.string.tf_current_trip_seqId)));
				presenter.deleteTrips(tripSeqId);
			}
		};
		final Runnable cancelAction = new Runnable() {
			@Override
			public void run() {
				deleteModal.dismiss();
			}
		};
		TrackingHelper.trackPageView("TravelNotificationDashboardDeleteConfirmation-pg");
		final String message = getActivity().getResources().getString(R.string.tf_delete_current_trip_message);
		final String title = getActivity().getResources().getString(R.string.tf_delete_current_trip_title);
		final String deleteText = getActivity().getResources().getString(R.string.tf_delete_trip_txt);
		final String cancelText = getActivity().getResources().getString(R.string.tf_at_cancel);
		// Each call replaces deleteModal with a new modal; the cancel action dismisses whichever
		// modal the field holds when it runs.
		deleteModal = new EnhancedTwoButtonModal(getActivity(), title, message, deleteText, cancelText, deleteAction, cancelAction);
		deleteModal.prepareLayout();
		deleteModal.show();
	}

	@Override
	public void hideLoading() {
		// Called by the presenter just before the delete request starts, and shows the spinner.
		com.talrolio.mobile.card.common.utils.Utils.showSpinner((Context) getActivity());
	}

	@Override
	public void showEmptyState() {
		// Called by the presenter on every delete outcome (success, service error or
		// JSONException) to hide the spinner before the next callback.
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}

	@Override
	public void showError(final Object obj) {
		// obj must be an ErrorBean or the cast throws. The error handler gets a
		// TFTripDeleteAHandler so that its onSuccess can send the same delete again.
		new CardErrorHandlerImpl(new TFTripDeleteAHandler(this)).handleError(getActivity(), (ErrorBean) obj);
	}

	@Override
	public void showTripDetails(final Object obj) {
		final DeletedTrips deletetTrips = (DeletedTrips) obj;
		// Only the first entry of the result is checked, matching the single id the delete sends;
		// if that entry reports an error, or the result is null, nothing changes and the screen
		// stays.
		if (deletetTrips != null && !deletetTrips.getDeletedTrips().get(0).getDeleteError()) {
			// Marks the TravelFlag cache as changed, then removes this trip from it by its cached
			// sequence id.
			TfUtil.cacheUpdated = true;
			//remove item from cached store, update the cards display in list frag
			final CardShareDataStore store = CardShareDataStore.getInstance(context);
			TfUtil.removeScheduledTrip(TfUtil.getCachedString(store, context.getString(R.string.tf_current_trip_seqId)), context);
			// While paused the master fragment is null, so navigation waits for onResume through
			// showLandingOnResume.
			if (this.masterFragment != null) {
				this.masterFragment.showInitialFragment(new TravelFlagLandingFrag(), true);
			} else {
				showLandingOnResume = true;
			}
		}
	}

	@Override
	public void navigateBack() {
		// Reached when the presenter cannot build the delete request; it shows the generic app
		// error.
		ErrorUtilityImpl.getInstance().showAppError(getActivity());
	}

	@Override
	public void showDeleteDialog() {
		// Reached from the edit button through presenter.onDestroy; it opens TravelFlagEditTrip
		// through the master fragment and does nothing while that fragment is null.
		if (masterFragment != null) {
			masterFragment.showFragment(new TravelFlagEditTrip(), true);
		}
	}

	/**
	 * Reached from the notification link through presenter.onResume. The host activity must be a
	 * CardDrawerActivity or the cast throws ClassCastException; it opens the FAQ screen for
	 * "Travel".
	 */
	@Override
	public void navigateToEditTrip() {
					((CardDrawerActivity) getActivity()).makeFragmentVisible(new FAQMasterFragment("Travel"));
	}

	/**
	 * Response handler given to CardErrorHandlerImpl for a failed delete; it keeps the fragment so
	 * it can reach its context and presenter.
	 */
	public static class TFTripDeleteAHandler extends StrongAuthDefaultResponseHandler {

		final TravelFlagViewTripDetails details;

		public TFTripDeleteAHandler(final TravelFlagViewTripDetails travelFlagViewTripDetails) {
			this.details = travelFlagViewTripDetails;
		}

		@Override
		public void onSuccess(final Object object) {
			// Sends the delete again, re-reading the current trip id from the cache; the presenter
			// shows the spinner again, and the result returns through the usual view callbacks.
			final ArrayList<String> tripSeqId = new ArrayList<String>();
			tripSeqId.add(TfUtil.getCachedString(CardShareDataStore.getInstance(details.context), details.context.getString(R.string.tf_current_trip_seqId)));
			details.presenter.deleteTrips(tripSeqId);
		}

		@Override
		public void onStrongAuthFailure(final Object object) {
			// Hides the spinner before the default failure handling runs.
			details.showEmptyState();
			super.onStrongAuthFailure(object);

		}

	}
}
