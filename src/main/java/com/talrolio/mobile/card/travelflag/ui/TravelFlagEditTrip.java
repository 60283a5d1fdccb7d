/*
 * Runs the edit-trip form: it binds the country and date controls, forwards user actions to the
 * presenter and renders the presenter's callbacks. onCreateView creates the presenter, reads the
 * current trip's sequence id and calls onViewReady. A country list arriving in showError is
 * cached, fills the autocomplete and then loads the saved trip. showEmptyState builds the start
 * picker and navigateBack the end picker. Submitting sets serviceType to EDITTRIP and sends
 * buildEditTripFields, so TFEditTripHandler can replay the call after strong authentication. The
 * pickers, text watcher and request builder all read and write the same form-value fields.
 */
package com.talrolio.mobile.card.travelflag.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.InputValidator;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.CustomCalendarFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.travelflag.adaptor.TravelFlagArrayAdaptor;
import com.talrolio.mobile.card.travelflag.bean.EditTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryList;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryListItem;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagEditTripPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagEditTripUIInterface;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The master page fragment for the Edit Trip flow. It contains the views for
 * allowing the user to select a country, start date and end date, and a submit
 * button which saves the changes to the trip.
 */
@SuppressLint("InflateParams")
public class TravelFlagEditTrip extends Fragment implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, TravelFlagEditTripUIInterface {
	/**
	 * Upper bound for the pickers; each picker method rebuilds it as the current time plus two
	 * years.
	 */
	private Calendar maxCalendar;
	/**
	 * Java SimpleDateFormat converting date in MM/DD/YY format
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
	private ImageView endDateCalendarIcon;
	/**
	 * startCalendar holds the start date and is assigned only when the start picker opens.
	 * endCalendar is built by the end picker from the shown end date and is cleared when a new
	 * start date is picked.
	 */
	Calendar startCalendar, endCalendar;
	CaldroidFragment startDatePicker, endDatePicker;
	/**
	 * Parsed from the end date text when a picker opens, and set back to null when a new start
	 * date resets the end field.
	 */
	Date endDate;
	private Date startDate;
	/**
	 * Set to true only by choosing a date in the end picker and never reset; until then the picker
	 * is not given the start-to-end range.
	 */
	boolean endDateSelected;
	TextView startDateError, endDateError;
	private TextView countryError;
	/* TextView used for country selection */
	AutoCompleteTextView countryInput;
	/* Text view for start date field */
	TextView startDateText;
	/* Text view for end date field */
	TextView endDateText;
	/* Selected start date */
	String startDateValue;
	/* Selected end date */
	String endDateValue;
	/* Label for the end date field */
	private TextView endDateLabel;
	/* Cancel label button for the trip landing page */
	private TextView cancelLabel;
	private RelativeLayout startDateView;
	private RelativeLayout endDateView;
	/* Flag for checking if country is typed or selected */
	boolean countryTypedFlag = false;
	/* Selected country */
	private String selectedCountry;
	/* Selected country code */
	private String countryCode;
	/* Button to submit the form */
	private Button submitButton;
	/* Flag for selecting which service call is made */
	TFConstants.ServiceType serviceType;
	/**
	 * Sequence id of the trip being edited, read from the share data store at setup; it picks the
	 * trip to load and is sent with the edit request.
	 */
	private String currentTripSeqId;
	private ScheduledTripsDataItem scheduledTrip;
	/**
	 * Country name as shown in the input, cut to 20 characters plus an ellipsis; the text watcher
	 * compares new text against it.
	 */
	private String displayCountry;
	/**
	 * Assigned only through setPresenter; date rows, submit, cancel and setup all call into it.
	 */
	TravelFlagEditTripPresenter presenter;
	/**
	 * Looked up by TFConstants.TAG in onCreateView and onResume and cleared in onPause, so code
	 * that uses it, such as showSaved, needs the fragment to be resumed.
	 */
	TravelFlagMasterFrag masterFrag;
	private View rootView;
	private String message;
	/**
	 * The hosting activity, captured in setupTripState; the pickers cast it to CardDrawerActivity
	 * to show themselves.
	 */
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Tablets inflate tf_edit_trip and other devices tf_edit_trip_tb. The null parent means
		// the root's XML layout parameters are not applied.
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(R.layout.tf_edit_trip, null);
		} else {
			rootView = inflater.inflate(R.layout.tf_edit_trip_tb, null);
		}

		// Create presenter
		TravelFlagEditTripPresenterImpl.create(this);
		// Finds the master fragment that hosts the flow, so showSaved and the confirmation modal
		// can switch screens.
		masterFrag = (TravelFlagMasterFrag) getActivity()
				.getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());

		// Order matters: views must be bound before setupTripState styles them, and setupTripState
		// calls the presenter, which exists only once setPresenter has been called.
		bindViews();
		setupTripState();
		setClickListeners();

		return rootView;
	}

	/**
	 * Records the page view, then binds the form's controls from rootView, so onCreateView must
	 * inflate it first; both date rows are forced visible.
	 */
	private void bindViews() {
		/* Track page view */
		TrackingHelper.trackPageView("TravelEditDetails-pg");

		/* Error Labels */
		countryError = (TextView) rootView.findViewById(R.id.tf_error_validcountry);
		startDateError = (TextView) rootView.findViewById(R.id.tf_error_validstartdate);
		endDateError = (TextView) rootView.findViewById(R.id.tf_error_validenddate);

		endDateLabel = (TextView) rootView.findViewById(R.id.tf_enddate);

		/* Start date views */
		startDateView = (RelativeLayout) rootView.findViewById(R.id.tf_startdate_view);
		startDateView.setVisibility(View.VISIBLE);

		/* End date views */
		endDateView = ((RelativeLayout) rootView.findViewById(R.id.tf_enddate_view));
		endDateView.setVisibility(View.VISIBLE);

		/* Country and date fields */
		countryInput = (AutoCompleteTextView) rootView.findViewById(R.id.tf_select_country);
		startDateText = (TextView) rootView.findViewById(R.id.tf_selectstartdate);
		endDateText = (TextView) rootView.findViewById(R.id.tf_select_enddate);
		submitButton = (Button) rootView.findViewById(R.id.tf_submit_button);

		cancelLabel = ((TextView) rootView.findViewById(R.id.tf_cancel_label));
		/* End date calendar icon */
		endDateCalendarIcon = (ImageView) rootView.findViewById(R.id.tf_enddate_calendericon);
	}

	/**
	 * Reads the current trip id, requests the country list and styles the form
	 */
	private void setupTripState() {
		context = getActivity();
		final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(context);
		// Grab the current scheduled trip ID
		currentTripSeqId = presenter.getTripName(shareDataStore, context.getString(R.string.tf_current_trip_seqId));
		serviceType = TFConstants.ServiceType.SCHEDULETRIP;
		// The trip id is read first, so it is already set when showError later passes it to
		// loadTrip.
		presenter.onViewReady();

		// Shows the date fields in subtitle colour at full opacity and relabels the submit button
		// for saving edits.
		endDateText.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
		startDateText.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
		endDateCalendarIcon.setAlpha(1.0F);
		endDateLabel.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle_tb));
		submitButton.setText(context.getString(R.string.tf_save_changes));
	}

	/**
	 * Set click listeners for views
	 */
	private void setClickListeners() {
		// The fragment is the single listener for all four views, and onClick tells them apart by
		// id.
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelLabel.setOnClickListener(this);
	}

	/**
	 * Setup the drop down list for auto complete edit text
	 * 
	 * @param countries
	 *            The list of countries
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "serial" })
	private void setCountryList(final ArrayList<String> countries) {

		// A null list leaves the input with no adapter and no touch or item listeners. Otherwise
		// the list is sorted in place and UNITED STATES is moved to the front, so [FRANCE, UNITED
		// STATES, CANADA] becomes [UNITED STATES, CANADA, FRANCE].
		if (countries != null) {
			Collections.sort(countries);
			if (countries.contains("UNITED STATES")) {
				countries.remove("UNITED STATES");
				countries.add(0, "UNITED STATES");
			}
			/* Setup custom array adapter */
			final TravelFlagArrayAdaptor adapter = new TravelFlagArrayAdaptor(getActivity(), R.layout.tf_custom_dropdown, countries) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					View view = super.getView(position, convertView, parent);
					// Tags each row with its position and name with no separator, such as
					// "Dropdown Item: 0UNITED STATES".
					view.setTag("Dropdown Item: " + position + countries.get(position));
					return view;
				}
			};

			/* Setup drop down adapter */
			countryInput.setHintTextColor(context.getResources().getColor(R.color.no_trip_text_color));
			countryInput.setAdapter(adapter);
			// Suggestions appear after one typed character; touching the input opens the full
			// dropdown through onTouch.
			countryInput.setThreshold(1);
			countryInput.setOnTouchListener(this);
			countryInput.setOnItemClickListener(this);

		}

	}

	/**
	 * Loads the scheduled trip with the given sequence id into the form
	 * 
	 * @param tripName
	 */
	private void loadTrip(final String tripName) {

		// findScheduledTrip must find a trip for this id, because its country name is read
		// straight away. The country code then comes from the list cached under the tf_countries
		// key.
		CardShareDataStore shareData = CardShareDataStore.getInstance(context);
		String scheduledTripsCacheKey = context.getString(R.string.tf_scheduled_trips_cache_key);
		scheduledTrip = presenter.findScheduledTrip(tripName, shareData, scheduledTripsCacheKey);
		selectedCountry = scheduledTrip.getCountryName();
		CardShareDataStore shareDataStore = CardShareDataStore.getInstance(context);
		String countryKey = context.getString(R.string.tf_countries);
		countryCode = presenter.getTripStatus(selectedCountry, shareDataStore, countryKey);
		startDateValue = scheduledTrip.getStartDate();
		endDateValue = scheduledTrip.getEndDate();

		/* Setup the country name for trunking */
		if (selectedCountry.length() >= 20) {
			displayCountry = selectedCountry.substring(0, 20) + "...";
		} else {
			displayCountry = selectedCountry;
		}
		countryInput.setText(displayCountry);
		startDateText.setText(startDateValue);
		endDateText.setText(endDateValue);

		// Handle entering text
		countryInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/* Set flag */
				countryTypedFlag = (s.length() > 0);
				// countryTypedFlag is true whenever the input is non-empty. Text equal to
				// displayCountry is skipped, which covers the setText calls here and in
				// onItemClick. That skip keeps the code found from the full name, since a
				// shortened display name would not match a country. Any other text, typed or
				// partial, replaces countryCode with the lookup result for that text.
				if (!s.toString().equals(displayCountry)) {
					countryCode = presenter.getTripStatus(s.toString(),
							CardShareDataStore.getInstance(context),
							context.getString(R.string.tf_countries));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPause() {
		// Cleared so no master fragment reference is kept while paused; onResume looks it up
		// again.
		masterFrag = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		masterFrag = (TravelFlagMasterFrag) getActivity()
				.getSupportFragmentManager().findFragmentByTag(TFConstants.TAG);
		super.onResume();
	}

	/**
	 * Actions executed when the user touches the text view
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Opens the dropdown at once and again 500 ms later via a Handler on the UI thread.
		// Returning false leaves the touch unconsumed, so the input's own touch handling still
		// runs.
		countryInput.showDropDown();
		final Handler handler = new Handler();
		/* Waiting for some amount of milliseconds */
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				countryInput.showDropDown();
			}
		}, 500);
		return false;
	}

	/**
	 * Actions executed when the user selects a country
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		/* Setup the country name for drop down */
		selectedCountry = (String) parent.getItemAtPosition(position);

		/* Setup the country name for trunking */
		if (selectedCountry.length() >= 20) {
			displayCountry = selectedCountry.substring(0, 20) + "...";
		} else {
			displayCountry = selectedCountry;
		}
		// The full name, not the shortened display text, is used to look up the country code.
		CardShareDataStore shareDataStore = CardShareDataStore.getInstance(context);
		String countryKey = context.getString(R.string.tf_countries);
		countryCode = presenter.getTripStatus(selectedCountry, shareDataStore, countryKey);
		countryInput.showDropDown();
		/* Change the color of the text to be in line with selected items */
		countryInput.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
		// displayCountry is updated first, so the text watcher sees matching text and keeps the
		// code just found. The country error and the invalid background are then cleared.
		countryInput.setText(displayCountry);
		countryError.setVisibility(View.GONE);
		countryInput.setBackgroundResource(R.drawable.card_spinner_filled_holo_light);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// The start row calls presenter.onDestroy, the end row presenter.onResume and cancel
		// presenter.onPause; none of them changes form state here.
		if (v.getId() == R.id.tf_startdate_view) {
			presenter.onDestroy();
		} else if (v.getId() == R.id.tf_enddate_view) {
			presenter.onResume();
		} else if (v.getId() == R.id.tf_submit_button) {
			// serviceType is set before sending, so that if the call needs strong authentication,
			// TFEditTripHandler replays the edit on success.
			serviceType = TFConstants.ServiceType.EDITTRIP;
			presenter.editTrips(buildEditTripFields());
		} else if (v.getId() == R.id.tf_cancel_label) {
			presenter.onPause();
		}
	}

	/**
	 * Builds the edit trip request fields from the form values
	 * 
	 * @return
	 */
	final ArrayList<EditTripFields> buildEditTripFields() {

		// Always holds exactly one entry built from the current form values. endDateValue is null
		// after a new start date clears the end date, and it is passed on as null.
		ArrayList<EditTripFields> editTripFields = new ArrayList<EditTripFields>();

		EditTripFields field = new EditTripFields(startDateValue, endDateValue,
				countryCode, currentTripSeqId);
		editTripFields.add(field);
		return editTripFields;
	}

	/**
	 * Sets the {@link TravelFlagEditTripPresenter} for this view
	 * 
	 * @param presenter
	 */
	@Override
	public void setPresenter(TravelFlagEditTripPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showLoading() {
		// show loading spinner (progress dialog)
		com.talrolio.mobile.card.common.utils.Utils.showSpinner(getActivity());
	}

	@Override
	public void hideLoading() {
		// hide loading spinner
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
	}

	@Override
	public void showError(Object response) {
		final ArrayList<String> countryNames = new ArrayList<String>();
		// Handles a country list response, so the cast needs a TravelFlagCountryList. Names are
		// collected in list order and later sorted by setCountryList.
		final TravelFlagCountryList countryList = (TravelFlagCountryList) response;

		for (TravelFlagCountryListItem value : countryList.getCountryList()) {
			countryNames.add(value.getCountryName());
		}

		// A null activity means the fragment is no longer attached, so the response is only
		// logged.
		if (getActivity() != null) {
			// Store Country List in share data store
			CardShareDataStore shareDataStore = CardShareDataStore
					.getInstance(getActivity());
			// Stored before loadTrip, because loadTrip and the text watcher look countries up
			// under this same key.
			shareDataStore.putValue(
					getActivity().getString(R.string.tf_countries),
					countryList);

			setCountryList(countryNames);
			loadTrip(currentTripSeqId);
		} else {
			com.talrolio.mobile.card.common.utils.Utils
					.log("Activity is null " + getActivity());
		}
	}

	@Override
	public void showTripUpdated(Object response) {
		// Only ErrorBean responses are handled. They go to CardErrorHandlerImpl with a
		// TFEditTripHandler, so a strong-auth success can replay the call named by serviceType.
		if (response instanceof ErrorBean) {
			final TFEditTripHandler handler = new TFEditTripHandler(this);
			new CardErrorHandlerImpl(handler).handleError(getActivity(), (ErrorBean) response);
		}
	}

	@Override
	public void showEmptyState() {

		/* Set default state for starting month restrain */
		startDatePicker = new CustomCalendarFragment();
		// A new picker and new calendars are made on every call.
		startCalendar = Calendar.getInstance();
		maxCalendar = Calendar.getInstance();
		final Bundle state = new Bundle();

		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// If an end date is held, picking a start date resets the end field to its
				// placeholder and clears every end value, so the end date must be chosen again.
				if (endDate != null) {
					endDateText.setText(context.getResources().getString(
							R.string.tf_at_selectenddate));
					endDate = null;
					endCalendar = null;
					endDateValue = null;
				}
				/* Setup date picked by user for the start date edit text */
				startDateValue = dateFormat.format(date);
				startCalendar.setTime(date);
				startDateText.setText(startDateValue);
				startDateError.setVisibility(View.GONE);
				startDatePicker.dismiss();
				// Calls presenter.onResume, the same call that a click on the end date row makes.
				presenter.onResume();
			}
		};

		// Both dates are read back from the field text. The end date is parsed only when its field
		// is not showing the placeholder.
		startDate = TfUtil.parseDate(startDateText.getText().toString());
		if (!(endDateText.getText().toString())
				.equalsIgnoreCase(context.getResources().getString(
						R.string.tf_at_selectenddate))) {
			endDate = TfUtil.parseDate(endDateText.getText().toString());
		}
		startCalendar.setTime(startDate);
		state.putString("dialogTitle", "Select Start Date");
		state.putBoolean("fitAllMonths", false);

		/* Setup max date */
		maxCalendar.add(Calendar.YEAR, 2);
		final Date maxDate = maxCalendar.getTime();
		// Today's date is passed to d and today plus two years to e.
		startDatePicker.d(Calendar.getInstance().getTime());
		startDatePicker.e(maxDate);

		/* If user is resetting the date pass the date in portal */
		if (startCalendar != null) {
			// Opens the picker on the start date's month and year and highlights that date.
			state.putInt("month", startCalendar.get(Calendar.MONTH));
			state.putInt("year", startCalendar.get(Calendar.YEAR));
			state.putSerializable("highlightedDate", startCalendar);
		}
		startDatePicker.setArguments(state);
		startDatePicker.a(listener);
		// Requires the host activity to be a CardDrawerActivity.
		startDatePicker.show(((CardDrawerActivity) context).getSupportFragmentManager(), "CALENDER_EDITTRIP");

	}

	@Override
	public void showValidationError(Object errorObject) {
		// Anything that is not an ErrorBean is ignored. Each pair of codes marks one field: the
		// first pair the start date, the second the end date, the third the country. The message
		// text comes from ErrorUtilityImpl.
		if (errorObject instanceof ErrorBean) {
			final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
			final ErrorBean errorBean = (ErrorBean) errorObject;
			final String errorCode = errorUtil.buildErrorCode(errorBean);
			if (errorCode.equalsIgnoreCase("4003012")
					|| errorCode.equalsIgnoreCase("4003013")) {
				final String message = errorUtil.getErrorMessage(getActivity(), errorCode);
				startDateError.setVisibility(View.VISIBLE);
				startDateError.setText(message);
				// Date fields get the invalid background only on phones, while the country input
				// gets it on every device.
				if (!Utils.isTablet(getActivity())) {
					startDateText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
				}
			} else if (errorCode.equalsIgnoreCase("4003014")
					|| errorCode.equalsIgnoreCase("4003015")) {
				final String message = errorUtil.getErrorMessage(getActivity(), errorCode);
				endDateError.setVisibility(View.VISIBLE);
				endDateError.setText(message);
				if (!Utils.isTablet(getActivity())) {
					endDateText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
				}
			} else if (errorCode.equalsIgnoreCase("4003016")
					|| errorCode.equalsIgnoreCase("4003017")) {
				final String message = errorUtil.getErrorMessage(getActivity(), errorCode);
				countryError.setVisibility(View.VISIBLE);
				countryError.setText(message);
				countryInput.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
			} else {
				// Handle all the other basic errors the same.. via error handler.
				final TFEditTripHandler handler = new TFEditTripHandler(this);
				new CardErrorHandlerImpl(handler).handleError(getActivity(), (ErrorBean) errorObject);
			}
		}
	}

	@Override
	public void clearForm() {
		// Shows the generic app error; no field is reset.
		final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
		errorUtil.showAppError(getActivity());
	}

	@Override
	public void showSaved() {
		// Needs masterFrag, which is null while paused; replaces this screen with the landing
		// fragment.
		masterFrag.makeFragmentVisible(new TravelFlagLandingFrag(), true);
	}

	// show trip added
	@Override
	public void showTrip(Object countryList) {
		// Reads the account details cached under account_details; the cast and the
		// primaryCardMember access require them to be present. A valid email is formatted into
		// tf_edit_trip_message; otherwise the message without the email is used.
		final String userEmail = ((AccountDetails) CardShareDataStore.getInstance(
				getActivity()).getValue(
						getActivity().getString(R.string.account_details))).primaryCardMember.emailAddress;
		if (userEmail != null && InputValidator.isValidEmail(userEmail)) {
			message = getResources().getString(
					R.string.tf_edit_trip_message);
			message = String.format(message, userEmail);
		} else {
			message = getResources().getString(
					R.string.tf_edit_trip_message_without_mail);
		}
		final EnhancedContentModal editTripModalLayout = new EnhancedContentModal(
				getActivity(), R.string.tf_edit_trip_title,
				R.string.tf_edit_trip_message_without_mail,
				R.string.close_text, new Runnable() {
					@Override
					public void run() {
						// Closing the modal returns to the landing fragment through masterFrag.
						masterFrag.makeFragmentVisible(new TravelFlagLandingFrag(), true);
					}
				});
		editTripModalLayout.hideNeedHelpFooter();
		editTripModalLayout.setGrayButton();
		// The body shown is the message built above.
		editTripModalLayout.setContent(message);
		editTripModalLayout.show();
	}

	// Shows the end date picker
	@Override
	public void navigateBack() {
		/* Set default state for starting month restrain */
		endDatePicker = new CustomCalendarFragment();
		final Bundle state = new Bundle();
		// The limit is recomputed from the current time on each opening.
		maxCalendar = Calendar.getInstance();
		if (maxCalendar == null) {
			maxCalendar = Calendar.getInstance();
		}
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// Records that an end date was chosen; later openings then pass the start and end
				// dates to a.
				endDateSelected = true;
				/* Setup date picked by user for the end date edit text */
				endDateValue = dateFormat.format(date);
				endDateText.setText(endDateValue);
				endDateError.setVisibility(View.GONE);
				endDatePicker.dismiss();
			}
		};
		startDate = TfUtil.parseDate(startDateText.getText().toString());
		if (!(endDateText.getText().toString())
				.equalsIgnoreCase(context.getResources().getString(
						R.string.tf_at_selectenddate))) {
			// endCalendar is rebuilt only when the field holds a date. While the placeholder
			// shows, it keeps its earlier value, which picking a new start date sets to null.
			endDate = TfUtil.parseDate(endDateText.getText().toString());
			endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDate);
		}

		state.putString("dialogTitle", "Select End Date");
		state.putBoolean("fitAllMonths", false);
		/* Setup max date for the end date */
		maxCalendar.add(Calendar.YEAR, 2);
		if (startDate != null) {
			final Date maxDate = maxCalendar.getTime();
			final Calendar calendarStartDate = Calendar.getInstance();
			calendarStartDate.setTime(startDate);
			/* Add six months to the current start date */
			calendarStartDate.add(Calendar.MONTH, 6);
			final Date maxAfterSixDate = calendarStartDate.getTime();
			// The end limit is the start plus six months, unless that passes now plus two years. A
			// start four months out gives ten months, under the limit, so the six-month date is
			// used; a start 20 months out gives 26, so the two-year date is used. The start date
			// goes to d in both branches.
			if (calendarStartDate.getTimeInMillis() <= maxCalendar
					.getTimeInMillis()) {
				endDatePicker.d(startDate);
				endDatePicker.e(maxAfterSixDate);
			} else {
				endDatePicker.d(startDate);
				endDatePicker.e(maxDate);
			}
			// The picker opens on the shown end date when there is one; otherwise it opens on
			// startCalendar's month and year.
			if ((endDate != null) && (endCalendar != null)) {
				if (endDateSelected) {
					endDatePicker.a(startDate, endDate);
				}
				state.putInt("month", endCalendar.get(Calendar.MONTH));
				state.putInt("year", endCalendar.get(Calendar.YEAR));
				state.putSerializable("highlightedDate", endCalendar);
			} else {
				state.putInt("month", startCalendar.get(Calendar.MONTH));
				state.putInt("year", startCalendar.get(Calendar.YEAR));
				state.putSerializable("highlightedDate", startCalendar);
			}
		}
		endDatePicker.setArguments(state);
		endDatePicker.a(listener);
		endDatePicker.show(((CardDrawerActivity) context)
				.getSupportFragmentManager(), "CALENDER_EDITTRIP");
	}
}
