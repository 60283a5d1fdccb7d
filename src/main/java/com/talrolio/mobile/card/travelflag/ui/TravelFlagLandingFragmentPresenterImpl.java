/*
 * Presents the travel notification landing screen by fetching scheduled trips, country lists and
 * trip deletions through a service and forwarding each callback's data to the view. The static
 * attach method builds the presenter, hands it to the view and only then sets the service, so the
 * service must be in place before onViewReady, onDestroy or onCountrySelected run. displayTrips
 * sorts the list in place in three chained passes (start date, then end date, then country name)
 * and then tells the view to navigate to add a trip. Dates are parsed as "MM/dd/yy" strings, and a
 * parse failure makes the view show its empty state.
 */
package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagLandingFragmentPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagLandingFragmentUIInterface;
import com.talrolio.mobile.card.travelflag.service.TravelFagServiceInteracor;
import com.talrolio.mobile.card.travelflag.service.TravelFlagServiceClass;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class TravelFlagLandingFragmentPresenterImpl implements TravelFlagLandingFragmentPresenter {
	TravelFlagLandingFragmentUIInterface view;
	private TravelFagServiceInteracor service;

	/**
	 * Calls setPresenter before setService, so anything setPresenter triggers that reaches the
	 * service will find the service field still null.
	 */
	public static void attach( TravelFlagLandingFragmentUIInterface view ){
		TravelFlagLandingFragmentPresenterImpl presenter = new TravelFlagLandingFragmentPresenterImpl( view );
		view.setPresenter( presenter );
		presenter.setService( new TravelFlagServiceClass() );
	}
	
	private TravelFlagLandingFragmentPresenterImpl( TravelFlagLandingFragmentUIInterface view ) {
		this.view = view;
	}
	
	public void setService( final TravelFagServiceInteracor service ) {
		this.service = service;
	}

	@Override
	public void onViewReady() {
		// The loading indicator is hidden in both callbacks before the data is passed to the view
		// unchanged.
		view.showLoading();
		service.getScheduledTrips2(new CardEventListener() {
			
			@Override
			public void OnError( final Object errorData ) {
				view.hideLoading();
				view.showError(errorData);
			}
			
			@Override
			public void onSuccess(final Object successData) {	
				view.hideLoading();
				view.showTrips(successData);
			}
		});
	}
	
	@Override
	public void displayTrips(List<ScheduledTripsDataItem> subListData) {
		// An item whose start date fails to parse yields null, and compareDates places null before
		// any real date.
		Collections.sort(subListData, new Comparator() {
		    public int compare(Object o1, Object o2) {
		    	ScheduledTripsDataItem dataItem1 = (ScheduledTripsDataItem)o1;
		    	ScheduledTripsDataItem dataItem2 = (ScheduledTripsDataItem)o2;
		        return compareStartDates(dataItem1,dataItem2);
		    }

			public int compareStartDates(ScheduledTripsDataItem dataItem1,
					ScheduledTripsDataItem dataItem2) {
				Date startdate1 =  parseDate(dataItem1.getStartDate());
		    	Date startdate2 =  parseDate(dataItem2.getStartDate());
		    	return compareDates(startdate1, startdate2);
			}
		});
		// Collections.sort is stable, so in each later pass any pair its comparator reports as 0
		// keeps the order left by the pass before.
		sortByStartAndEndDate(subListData);
	}

	private void sortByStartAndEndDate(
			List<ScheduledTripsDataItem> subListData ) {
		Collections.sort(subListData, new Comparator() {
			public int compare(Object o1, Object o2) {
				ScheduledTripsDataItem dataItem1 = (ScheduledTripsDataItem) o1;
				ScheduledTripsDataItem dataItem2 = (ScheduledTripsDataItem) o2;
				return compareEndDates(dataItem1, dataItem2);
			}

			public int compareEndDates(ScheduledTripsDataItem dataItem1,
					ScheduledTripsDataItem dataItem2) {
				Date startDate1 = parseDate(dataItem1.getStartDate());
				Date startDate2 = parseDate(dataItem2.getStartDate());
				// Only items sharing a start date are ordered by end date; all other pairs are
				// reported equal.
				if (compareDates(startDate1, startDate2) == 0) {
					Date endDate1 = parseDate(dataItem1.getEndDate());
					Date endDate2 = parseDate(dataItem2.getEndDate());
					return compareDates(endDate1, endDate2);
				} else {
					return 0;
				}
			}
		});
		sortByCountryName(subListData);
	}

	private void sortByCountryName(
			List<ScheduledTripsDataItem> subListData ) {
		Collections.sort(subListData, new Comparator() {
			public int compare(Object o1, Object o2) {
				ScheduledTripsDataItem dataItem1 = (ScheduledTripsDataItem) o1;
				ScheduledTripsDataItem dataItem2 = (ScheduledTripsDataItem) o2;
				return compareCountryNames(dataItem1, dataItem2);
			}

			public int compareCountryNames(ScheduledTripsDataItem dataItem1,
					ScheduledTripsDataItem dataItem2) {
				Date startDate1 = parseDate(dataItem1.getStartDate());
				Date startDate2 = parseDate(dataItem2.getStartDate());
				if (compareDates(startDate1, startDate2) == 0) {
					Date endDate1 = parseDate(dataItem1.getEndDate());
					Date endDate2 = parseDate(dataItem2.getEndDate());
					if (compareDates(endDate1, endDate2) == 0) {
						// Country names are compared only when both start and end dates match,
						// e.g. two trips from 03/01/24 to 03/10/24 are ordered alphabetically by
						// country.
						return dataItem1.getCountryName().compareTo(
								dataItem2.getCountryName());
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			}
		});
		// Reached once all three sorts finish, so a completed displayTrips ends with this
		// navigation.
		view.navigateToAddTrip();
	}		
		
	public Date parseDate(String startDate) {
		// A new formatter is built on each call, and parseDate runs twice per comparison, so one
		// bad date string can call showEmptyState many times during a sort.
		SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yy", Locale.US );
		Date dateresult = null;
		try {
			dateresult = formatter.parse(startDate);
			System.out.println(dateresult);
		} catch (ParseException e) {
			view.showEmptyState();
		}
		return dateresult;

	}

	private static int compareDates(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			// Both null gives 0; otherwise the null side sorts first, e.g. (null, date) gives -1
			// and (date, null) gives 1.
			return date1 == date2 ? 0 : (date1 == null ? -1 : 1);
		}
		return date1.compareTo(date2);
	}

	@Override
	public void onDestroy() {
		view.showLoading();
		service.getCountryList2( new CardEventListener() {
			@Override
			public void OnError( final Object errorData ) {
				view.hideLoading();
				view.showFooter( errorData );
			}

			@Override
			public void onSuccess( final Object successData ) {
				view.hideLoading();
				view.navigateToTripDetails(successData);
			}
		});
	}

	@Override
	public void onCountrySelected(String countryCode) {
		// deleteTrips takes a list, so the single country code is wrapped in a one-element list.
		ArrayList<String> travelContryId = new ArrayList<String>();
		travelContryId.add(countryCode);
		try{
		service.deleteTrips( new CardEventListener(){
			@Override
			public void onSuccess( final Object successData ){
				view.showTripCount(successData);
			}
			
			@Override
			public void OnError( final Object errorData ){
				view.showDeleteConfirm(errorData);
			}
		}, travelContryId );
		
		} catch ( JSONException e ){
			// A JSONException thrown by deleteTrips while the request is being built sends the
			// view to trip editing.
			view.navigateToEditTrip(); 
		} 
	}

	@Override
	public ScheduledTrips loadScheduledTrips( final CardShareDataStore dataStore, final String freshnessTimeStamp ) {
		return TfUtil.getScheduledTrips(dataStore, freshnessTimeStamp);
	}
}
