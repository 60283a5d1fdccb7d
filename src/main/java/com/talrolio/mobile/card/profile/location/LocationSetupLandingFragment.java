/*
 * Builds the location-services settings screen: it inflates the layout, sets the toggle from what
 * LocationFacade reports, and sends one page-view event tagged with that on or off state. Once the
 * toggle's listener is attached, each user change stores the new preference, sends a toggle-on or
 * toggle-off page view, and then copies the facade's reported state into the drawer settings
 * through saveLocationSetting.
 */
package com.talrolio.mobile.card.profile.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.geofence.LocationFacade;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;

import java.util.HashMap;

public class LocationSetupLandingFragment extends Fragment {
	 private View rootView;
     private DiscoverToggleSwitch toggleSwitch;
     private View faqImage;
     private View locationInfo;
     /**
      * Package-private and assigned after the toggle's initial state is read from a separate
      * LocationFacade instance; the change listener uses this field for both storing and
      * re-reading.
      */
     LocationFacade locationFacade;

     @Override
     public View onCreateView(final LayoutInflater inflater,
                     final ViewGroup container, final Bundle savedInstanceState)
                     {
         super.onCreate(savedInstanceState);
         
         rootView = inflater.inflate(R.layout.location_settings, null);
         
         toggleSwitch = (DiscoverToggleSwitch) rootView
         .findViewById(R.id.location_toggle);
         rootView.findViewById(R.id.faqimage);
         
         faqImage = rootView.findViewById(R.id.faqimage);
         locationInfo = rootView.findViewById(R.id.location_info);     
         // The switch is set before the listener is attached, so this initial value does not store
         // a preference or send a toggle event.
         toggleSwitch.setChecked(new LocationFacade(getActivity())
                         .isLocationOn());
         locationFacade = new LocationFacade(getActivity());

         
         HashMap<String, Object> contextDataTobeTracked = new HashMap<String, Object>();
 		// Both branches write the same two keys, pagename and prop5, and differ only in the prop5
 		// value that records the state.
 		if (toggleSwitch.isChecked()) {
 			contextDataTobeTracked.put(
 					getActivity().getString(R.string.pagename),
 					"Location_Service-pg");
 			contextDataTobeTracked.put(
 					getActivity().getString(R.string.prop5),
 					"Location Service:State:On");
 			TrackingHelper.trackPageView(
 					"Location_Service-pg",
 					contextDataTobeTracked);
 		} else {
 			contextDataTobeTracked.put(
 					getActivity().getString(R.string.pagename),
 					"Location_Service-pg");
 			contextDataTobeTracked.put(
 					getActivity().getString(R.string.prop5),
 					"Location Service:State:Off");
 			TrackingHelper.trackPageView(
 					"Location_Service-pg",
 					contextDataTobeTracked);

 		}
         toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                 public void onCheckedChanged(CompoundButton buttonView,
                		 boolean isChecked) {
                	
                	 // The preference is stored first so that the isLocationOn read below reflects
                	 // it.
                	 locationFacade.storeLocationPreference(isChecked);
					if (isChecked) {
						HashMap<String, Object> contextDataTobeTracked = new HashMap<String, Object>();
						contextDataTobeTracked.put(
								getActivity().getString(R.string.pagename),
								"Location_Service_ToggleOn-pg");
						TrackingHelper
								.trackPageView("Location_Service_ToggleOn-pg",
										contextDataTobeTracked);

					} else {
						HashMap<String, Object> contextDataTobeTracked = new HashMap<String, Object>();
						contextDataTobeTracked.put(
								getActivity().getString(R.string.pagename),
								"Location_Service_ToggleOff-pg");
						TrackingHelper
								.trackPageView("Location_Service_ToggleOff-pg",
										contextDataTobeTracked);
					}
                	 // The value saved comes from the facade after the store, not from isChecked,
                	 // so the drawer setting matches what the facade reports.
                	 saveLocationSetting(locationFacade.isLocationOn());
                 }
         });
         Utils.setupView(rootView, getActivity());
         return rootView;
     }
     

     /**
      * Writes the value to the drawer helper obtained for this fragment's activity, under the
      * LOCATION_SERVICES profile key.
      */
     final void saveLocationSetting(final boolean settingValue) {
 		CardDrawerHelper.getInstance(this.getActivity()).setSetting(
 				PROFILE_SETTINGS_KEY.LOCATION_SERVICES, settingValue);
 	}


    
}
