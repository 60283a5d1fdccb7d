/*
 * Landing screen that lists the user's scheduled trips or shows an empty layout with an add-trip
 * button. onCreateView attaches a presenter and calls loadInitialState, which binds views, hides
 * both page sections and asks the presenter to load data. The presenter answers through the UI
 * interface methods. Loaded trips are saved to the shared cache, and displayTrips always redraws
 * from that cache rather than from the callback data. serviceType and tripIdToDelete record the
 * last request started, so TFLandingSAHandler can repeat it after strong authentication succeeds.
 */
package com.talrolio.mobile.card.travelflag.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.travelflag.adaptor.TfScheduledTripListAdapter;
import com.talrolio.mobile.card.travelflag.bean.DeletedTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryList;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagLandingFragmentPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagLandingFragmentUIInterface;
import com.talrolio.mobile.card.travelflag.service.AddTripButtonInterface;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.ServiceType;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.card.travelflag.view.TfScheduledTripListFooter;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Also registered as the footer view's AddTripButtonInterface listener in bindViews, so the
 * footer's button reaches onAddTripClicked.
 */
public class TravelFlagLandingFrag extends Fragment implements
		OnClickListener, TravelFlagLandingFragmentUIInterface,
		AddTripButtonInterface {
	private View rootView;
	private TextView deletedText, faqText;
	public ListView tripList;
	private Button addTripButton;
	TfScheduledTripListAdapter adapter;
	private ScrollView topScroll;
	private TravelFlagMasterFrag masterFrag;
	private LinearLayout footer;
	private boolean landscape;
	private Context context;
	private TfScheduledTripListFooter footerView;
	private RelativeLayout parentLayout;
	TravelFlagLandingFragmentPresenter presenter;
	/**
	 * Kind of request most recently started; TFLandingSAHandler reads it to choose which request
	 * to repeat after strong auth succeeds.
	 */
	TFConstants.ServiceType serviceType;
	/**
	 * Set by deleteTrip and read later by showTripCount and by the strong-auth retry, so it must
	 * not change while a delete is pending.
	 */
	String tripIdToDelete;
	private RelativeLayout bottomSection;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {
		super.onCreate(bundle);
		// Can be null if no fragment carries the tag; openAddTrip checks for that before using it.
		masterFrag = (TravelFlagMasterFrag) getActivity()
				.getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(R.layout.tf_landing, null);
		} else {
			rootView = inflater.inflate(R.layout.tf_landing_tb, null);
		}
		// loadInitialState calls presenter.onViewReady, so the presenter must already be set here;
		// setPresenter is the only place in this class that assigns it.
		TravelFlagLandingFragmentPresenterImpl.attach(this);

		loadInitialState();

		return rootView;
	}

	private void loadInitialState() {
		bindViews();
		// Marks the first load as SCHEDULETRIP so a strong-auth retry of it calls onViewReady
		// again.
		serviceType = ServiceType.SCHEDULETRIP;
		// Both sections stay hidden until displayTrips decides which one to show; bottomSection is
		// made visible again at the end of displayTrips.
		topScroll.setVisibility(View.GONE);
		bottomSection.setVisibility(View.GONE);
		presenter.onViewReady();
	}

	/**
	 * Reads every view from the current rootView, so after onConfigurationChanged swaps rootView
	 * these fields point into the new layout.
	 */
	private void bindViews() {
		context = getActivity();
		parentLayout = (RelativeLayout) rootView
				.findViewById(R.id.parent_land_rel);
		topScroll = (ScrollView) rootView.findViewById(R.id.top_sectionScroll);
		addTripButton = (Button) rootView.findViewById(R.id.add_trip_btn);
		addTripButton.setOnClickListener(this);
		deletedText = (TextView) rootView.findViewById(R.id.trip_deleted_tv);
		faqText = (TextView) rootView.findViewById(R.id.travel_faq_tv);
		tripList = (ListView) rootView.findViewById(R.id.trip_list);
		footer = (LinearLayout) rootView.findViewById(R.id.footerLL);
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footer, getActivity());
		footerView = new TfScheduledTripListFooter(context);
		footerView.inflateLayout(Utils.isTablet(getActivity()));
		footerView.buttonListener = TravelFlagLandingFrag.this;
		footerView.setFaqVisibility(Utils.isTablet(getActivity()));
		faqText.setOnClickListener(this);

		bottomSection = (RelativeLayout) rootView
				.findViewById(R.id.bottom_section);

		// Any scroll state change closes items the adapter has left open.
		tripList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
				adapter.resetOpenItems();

			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {

			}
		});
		TrackingHelper.trackPageView("TravelNotifiCationDashboard-pg");
	}
	
	/**
	 * Reads trips from the shared cache instead of taking them as an argument; showTrips and
	 * showTripCount update that cache before calling here.
	 */
	private void displayTrips() {

		final CardShareDataStore cacheManager = CardShareDataStore
				.getInstance(context);
		final String cacheKey = context
				.getString(R.string.tf_scheduled_trips_cache_key);

		final ScheduledTrips trips = presenter.loadScheduledTrips(cacheManager,cacheKey);

		// Non-empty case: for example two cached trips make the list visible with the footer view
		// and hide the empty-state scroll area.
		if (trips != null && trips.getScheduledTrips().size() > 0) {
			// Removing before adding keeps repeated calls from stacking a second footer under the
			// list.
			tripList.removeFooterView(footerView);
			tripList.setVisibility(View.VISIBLE);
			topScroll.setVisibility(View.GONE);

			if (!Utils.isTablet(getActivity())) {
				footer.setVisibility(View.GONE);
			}
			// landscape is only set true by onConfigurationChanged on phones.
			if (landscape) {
				rootView.findViewById(R.id.tab_landscape_section).setVisibility(
						View.GONE);
			}
			tripList.addFooterView(footerView);

			adapter = new TfScheduledTripListAdapter(context,
					trips.getScheduledTrips(), TravelFlagLandingFrag.this);
			tripList.setAdapter(adapter);


			presenter.displayTrips(trips.getScheduledTrips());
		} else {
			tripList.setVisibility(View.GONE);
			topScroll.setVisibility(View.VISIBLE);
			if (landscape) {
				rootView.findViewById(R.id.tab_landscape_section).setVisibility(
						View.VISIBLE);
				topScroll.setVisibility(View.GONE);
				// In phone landscape the footer and add-trip button fields are rebound to the
				// landscape copies, so later onClick id checks compare against the landscape
				// button.
				footer = (LinearLayout) rootView.findViewById(R.id.footerLL_land);
				com.talrolio.mobile.card.common.utils.Utils.setupFooter(footer, context);
				addTripButton = (Button) rootView
						.findViewById(R.id.add_trip_btn_land);
				addTripButton.setOnClickListener(this);
			} else {
				footer.setVisibility(View.VISIBLE);
			}
		}
		bottomSection.setVisibility(View.VISIBLE);
		
		// Check if cache has updated to show a message about deleted trip
		if (TfUtil.cacheUpdated) {
			showDeletedMessage();
			TfUtil.cacheUpdated = false;
		}
		rootView.invalidate();

	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == addTripButton.getId()) {
			// Recorded before the request so a strong-auth retry knows to repeat the add-trip
			// flow.
			this.serviceType = ServiceType.COUNTRYLIST;
			onAddTripClicked();
		}else if (view.getId() == faqText.getId()) {
			openFaq();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only phones rebuild; both orientations inflate tf_landing_tb and differ only in the
		// landscape flag that displayTrips uses to choose sections.
		if (!Utils.isTablet(getActivity())) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				rootView = inflater.inflate(R.layout.tf_landing_tb, null);

				landscape = false;
			} else {
				rootView = inflater.inflate(R.layout.tf_landing_tb, null);

				landscape = true;
			}

			// The new root replaces all children of the fragment's view, then loadInitialState
			// rebinds fields and reloads through the presenter.
			final ViewGroup parent = (ViewGroup) getView();
			parent.removeAllViews();
			parent.addView(rootView);

			loadInitialState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared while paused and looked up again in onResume; openAddTrip does nothing while it
		// is null.
		masterFrag = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		masterFrag = (TravelFlagMasterFrag) getActivity()
				.getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
	}

	@Override
	public void onAddTripClicked() {
		// The COUNTRYLIST strong-auth retry re-enters here and repeats this presenter call.
		presenter.onDestroy();

	}

	public ListView getTripList() {
		return tripList;
	}
	
	/**
	 * Type and id are stored before the presenter call so a strong-auth retry can repeat the
	 * delete with the same id.
	 */
	public void deleteTrip(final String tripId) {
		//set service type
		this.serviceType = ServiceType.DELETETRIP;
		//store tripId
		this.tripIdToDelete = tripId;
		presenter.onCountrySelected(tripIdToDelete);
	}
	
	private void showDeletedMessage() {
		deletedText.setVisibility(View.VISIBLE);
		// Posted on the text view, so the hide runs on the UI thread 3000 ms later.
		deletedText.postDelayed(new Runnable(){

			@Override
            public void run() {
				deletedText.setVisibility(View.GONE);
            }}, 3000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The adapter exists only after displayTrips has shown at least one trip.
		if (adapter != null) {
			adapter.resetOpenItems();
		}
	}

	/**
	 * Redraws the parent layout.
	 * 
	 */
	public void refreshLayout() {
		parentLayout.invalidate();
	}

	@Override
	public void setPresenter(TravelFlagLandingFragmentPresenter presenter) {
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

	/**
	 * Only ErrorBean data is handled; anything else is ignored.
	 */
	@Override
	public void showError(Object data) {
		if (data instanceof ErrorBean) {
			final String errorCode = ErrorUtilityImpl.getInstance()
					.buildErrorCode((ErrorBean) data);
			// For these two codes the cached trips are shown instead of an error; any other code
			// goes to CardErrorHandlerImpl with the strong-auth handler, which can retry using
			// serviceType.
			if (errorCode.equalsIgnoreCase("4003011")
					|| errorCode
							.equalsIgnoreCase("4033011")) {
				displayTrips();
			} else {
				new CardErrorHandlerImpl(new TFLandingSAHandler())
						.handleError(getActivity(), (ErrorBean) data);
			}
		}
	}

	@Override
	public void showTrips(Object data) {
		// Non-null trips are saved to the cache first; null data still redraws whatever the cache
		// already holds.
		ScheduledTrips trips = (ScheduledTrips) data;
		if (trips != null) {
			TfUtil.saveScheduledTrips(getActivity(), trips);
		}
		displayTrips();
		
	}

	@Override
	public void showEmptyState() {
		ErrorUtilityImpl.getInstance().showAppError(getActivity());
	}

	@Override
	public void navigateToAddTrip() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same ErrorBean routing as the fallback in showError, so strong auth raised here also retries
	 * by serviceType.
	 */
	@Override
	public void showFooter(Object data) {
		if (data instanceof ErrorBean) {
			StrongAuthDefaultResponseHandler firewallHandler = new TFLandingSAHandler();
			final CardErrorHandlerImpl aErrorHandler = new CardErrorHandlerImpl(
					firewallHandler);
			final ErrorBean errorInfo = (ErrorBean) data;
			aErrorHandler.handleError(getActivity(), errorInfo);
		}
	}

	/**
	 * The country list is stored in the shared store under tf_countries before the add-trip screen
	 * is opened.
	 */
	@Override
	public void navigateToTripDetails(Object data) {
		final TravelFlagCountryList countryList = (TravelFlagCountryList) data;
		CardShareDataStore.getInstance(getActivity())
				.putValue(getActivity().getString(R.string.tf_countries),
						countryList);
		openAddTrip();
		
	}
	

	
	public void openFaq() {
		((CardDrawerActivity) getActivity()).makeFragmentVisible(new FAQMasterFragment("Travel"));
	}
	
	/**
	 * Saved added trips are cleared before a new TravelFlagAddTrip is shown.
	 */
	public void openAddTrip() {
		if (masterFrag != null) {
			TfUtil.saveAddedTrips(null, getActivity());
			masterFrag.showFragment(new TravelFlagAddTrip(), true);
		}
	}
	
	/**
	 * Strong auth response handler for the travel landing screen.
	 * 
	 */
	private class TFLandingSAHandler extends
			StrongAuthDefaultResponseHandler {

		/**
		 * Retries the request that was pending when strong auth was needed.
		 */
		@Override
		public void onStrongAuthSuccess(final Object aData) {

			// DELETETRIP reuses the stored tripIdToDelete, which deleteTrip writes back unchanged.
			switch (serviceType) {
			case COUNTRYLIST:
				// re-try loading the country list
				onAddTripClicked();
				break;
			case SCHEDULETRIP:
				// re-try loading the scheduled trips
				presenter.onViewReady();

				break;
			case DELETETRIP:
				// re-try deleting trip
				deleteTrip(tripIdToDelete);

			}
		}

		@Override
		public void onStrongAuthFailure(final Object data) {
			// Hides any spinner left by the failed request before the default failure handling
			// runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

			super.onStrongAuthFailure(data);
		}
	}

	/**
	 * Same ErrorBean routing through TFLandingSAHandler as showFooter.
	 */
	@Override
	public void showDeleteConfirm(Object data) {
		if (data instanceof ErrorBean) {
			StrongAuthDefaultResponseHandler firewallHandler = new TFLandingSAHandler();
			final CardErrorHandlerImpl aErrorHandler = new CardErrorHandlerImpl(
					firewallHandler);
			final ErrorBean errorInfo = (ErrorBean) data;
			aErrorHandler.handleError(getActivity(), errorInfo);
		}
	}
	
	@Override
	public void showTripCount(Object data) {
		DeletedTrips updatedTrips = (DeletedTrips) data;
		// Only the first deleted-trip entry's error flag is checked; when it is false the delete
		// counts as successful.
		if (updatedTrips!=null &&  !(updatedTrips.getDeletedTrips().get(0).getDeleteError())) {
			showDeletedMessage();
			//remove deleted trip
			TfUtil.removeScheduledTrip(tripIdToDelete, context);
			tripList.scrollTo(0, 0);
			displayTrips();
			if (TfUtil.hasNoScheduledTrips(context)) {
				displayTrips();
			}
			
		}
		
	}

	@Override
	public void navigateToEditTrip() {
		ErrorUtilityImpl.getInstance().showAppError(getActivity());	
	}
	

}
