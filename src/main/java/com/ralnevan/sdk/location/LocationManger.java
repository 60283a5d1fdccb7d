package com.ralnevan.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.LocationIntentService;
import com.ralnevan.sdk.api.RalnevanLocation;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.HttpHelper.Response;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.util.Logger.LogEvent;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.net.HttpURLConnection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one location request at a time: it listens on the network provider, posts the first fix it
 * gets to the server, and reports the outcome to the listener passed to requestLocation.
 */
public class LocationManger {

	Context appContext;
	LocationManager locationManager;
	private Handler timeoutHandler;
	private Runnable timeoutTask;
	private RalnevanLocation.LocationUpdateListener updateListener;	
	/**
	 * Set by the first fix of a request so that later fixes are ignored; sendLocation clears it
	 * again on every path that returns.
	 */
	boolean locationHandled = false;
	
	public LocationManger(Context context) {
		this.appContext = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Schedules an alarm to request location updates.
	 * @param context
	 */
	public static void scheduleAlarm(Context context) {
		AlarmScheduler alarm = new AlarmScheduler(context);
		alarm.scheduleAlarmWithoutExtras(new LocationIntentService(), true, true);
		
	}
	
	private LocationListener platformListener = new LocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		    // No-op
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			// No-op
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		    // Losing the provider ends the request as a failure with no location.
		    finishUpdate(false , null);
		}
		
		@Override
		synchronized public void onLocationChanged(final Location location) {
		    Logger.logDebug("LocationManger", "Got location .. ");
		    
		    // With minTime and minDistance of 0, fixes can arrive back to back. Only the first one
		    // is sent, and this method is synchronized so two fixes cannot both pass the check.
		    if (!locationHandled) {
		        locationHandled = true;
		        // Updates are stopped before the send starts, so no more fixes queue up while the
		        // network call runs.
		        locationManager.removeUpdates(this);
		        
		        Logger.logInfo("LocationManger", "Location is, Lat: " + Double.toString(location.getLatitude()) + "Lon: " + Double.toString(location.getLongitude()));
		        
		        /*
		         * Send the location on a background thread, then finish the update
		         * with the result.
		         */
		        new Thread(new Runnable() {
		            public void run() {
		                // Stays false if sendLocation throws, so the listener is still told the
		                // request failed.
		                boolean completed = false;
		                try {
		                    completed = sendLocation(appContext, location);
		                } catch (Exception e) {
		                    Logger.logException("LocationManger", "Error while trying to send location: ", e);
		                }
		                finishUpdate( completed , location);
		               
		            }
		        }).start();
		    }
		}
	};

	/**
	 * Shared end of a request, reached on success, timeout or provider loss. It relies on
	 * requestLocation having set timeoutHandler, timeoutTask and updateListener first.
	 */
	private void finishUpdate( boolean completed , Location location) {
	    
	    Logger.logInfo("LocationManger", "Location update finished...");
	    
		timeoutHandler.removeCallbacks(timeoutTask);
		
		locationManager.removeUpdates(platformListener);
		
		updateListener.onLocationUpdated(completed , location);
	}


	/**
	 * "ts" is the time the body is built, not the time of the fix.
	 */
	private static String buildLocationJson(Context context, Location location) throws JSONException {
		JSONObject j = new JSONObject();
		j.put("appKey", SdkData.getAppKey(context));
		j.put("lat", location.getLatitude());
		j.put("lng", location.getLongitude());
		j.put("alt", location.getAltitude());
		j.put("accuracy", location.getAccuracy());
		j.put("provider", location.getProvider());
		j.put("speed", location.getSpeed());
		j.put("course", location.getBearing());
		j.put("ts", ISO8601.format(new Date()));
		return j.toString();
	}

	
	 /**
	  * Must run on a thread with a Looper, because new Handler() binds the timeout to the calling
	  * thread's Looper.
	  */
	 public void requestLocation(int numberOfSeconds , RalnevanLocation.LocationUpdateListener updateListener) {
	        String locationProvider = LocationManager.NETWORK_PROVIDER;
	            if (locationProvider == null) {
	                Logger.logError("LocationManger", "Error occured while updating location. location proivder is null.");
	            }else{

	                this.updateListener = updateListener;
	                this.timeoutHandler = new Handler();
	                timeoutTask = new Runnable() {
	                    public void run() {
	                        finishUpdate( false , null);
	                    }
	                };

	                
	                locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
	                try{
	                    // The timeout is posted only after registration succeeds.
	                    locationManager.requestLocationUpdates(locationProvider, 0 /* minTime */, 0 /* minDistance */, platformListener);
	                    timeoutHandler.postDelayed(timeoutTask, numberOfSeconds);
	                    
	                }catch(Exception ex){
	                    // If registration throws, the caller gets a failure here directly and no
	                    // timeout is armed.
	                    updateListener.onLocationUpdated( false , null);
	                }
	            }
	    }
	   
	
	/**
	 * Returns true only for an HTTP 204 reply. Any other status, or an exception, gives false.
	 */
	public boolean sendLocation(Context context, Location location){

		boolean result = false;
		
		String userId = SdkData.getUserId(context);
		
		// Without a user id there is no URL to post to, so nothing is sent.
		if (userId == null || userId.length() == 0) {
			locationHandled = false;
			return result;
		}
		
		try{
			
		
			String url = "https://push-service.example/2.0/location/" + SdkData.getUserId(context) + "/update" ;
			String postData = buildLocationJson(context, location);
			
			Logger.logDebug("LocationManger", "Sending location using this url: " + url + "  , and posting this data: " + postData);
			Response response = HttpHelper.post(url, postData);
			
			if(response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT ){
			    result = true;
			    Logger.logEventWithDetail(LogEvent.RALNEVAN_LOC_UPDATE, "success", postData);
			}else{
			    result = false;
			    
			}
			
			Logger.logDebug("LocationManger", "Response: " + response.toString());
		
		}catch(Exception ex){
			Logger.logEvent(LogEvent.RALNEVAN_LOC_UPDATE, "failed");
			Logger.logException("LocationManger", "Error while sending location.", ex);
		}
		locationHandled  = false;
		
		return result;		
	}


	
}
