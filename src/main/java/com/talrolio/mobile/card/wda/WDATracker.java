/*
 * Sends analytics identifiers and events to the RocketFuelAPI library, all gated by one static
 * flag that disable() and enable() switch. init reads the key resource and hands a config built
 * from it to the library: for a CardDrawerActivity on its UI thread, for a LoginActivity on a
 * worker thread once the advertising ID and the limit-ad-tracking setting have been passed as IDs.
 * Each track method picks an event name and label and goes through sendEvent, which logs failures
 * instead of throwing. The deals and 5-percent page methods keep first-visit flags in Globals, so
 * a first visit and a return visit send different events.
 */
package com.talrolio.mobile.card.wda;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.Globals;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dalmetro.api.Event;
import com.dalmetro.api.ID;
import com.dalmetro.api.RocketFuelAPI;
import com.dalmetro.api.RocketFuelConfig;

/**
 * Handle all WDA related tracking task, here
 */
public class WDATracker extends Event {

	/**
	 * Whether WDA tracking is enabled
	 */
	private static boolean trackingEnabled = true;

	/**
	 * Call when Login Activity is launched
	 */
	public static void init(final Context context) {

		// The key is read before the flag is checked and is captured by both runnables below.
		final String string = context.getResources().getString(R.string.wda_key);
		
		try {

			if (trackingEnabled) {

				// Only a CardDrawerActivity is configured here, on its UI thread; other contexts
				// skip this step.
				if (context instanceof CardDrawerActivity) {

					final CardDrawerActivity mainActivity = (CardDrawerActivity) context;

					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							RocketFuelAPI.a(RocketFuelConfig.a(string)
									.a(true), mainActivity);
						}
					});
				} 

				com.talrolio.mobile.card.common.utils.Utils.log(WDAConstants.misc.TAG, "Starting setting up WDA lib");

				// The advertising ID lookup runs on its own thread because AdvertisingIdClient
				// must not be called on the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {

							AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
							String advertisingId = adInfo.getId();
							boolean limitAdTracking = adInfo.isLimitAdTrackingEnabled();

							// The opt-out entry carries the limit-ad-tracking setting as the
							// string "true" or "false".
							ID advertisingIdEntry = ID.a(
									"androidadvertisingid", advertisingId);
							ID optOutEntry = ID.a(
									"id_adoptout",
									String.valueOf(limitAdTracking));
							RocketFuelAPI.a(advertisingIdEntry);
							RocketFuelAPI.a(optOutEntry);

							// A LoginActivity is configured only after both IDs have been passed,
							// and on this worker thread rather than the UI thread.
							if (context instanceof LoginActivity) {
								RocketFuelAPI.a(
										RocketFuelConfig.a(string)
												.a(true),
										(LoginActivity) context);
							}
						} catch (Exception e) {
							// Any failure here, such as Play services being unavailable, is
							// printed and swallowed, and the LoginActivity step is skipped.
							e.printStackTrace();
						}
					}
				}).start();

				
				// Logged as soon as the thread is started, not when its work finishes.
				com.talrolio.mobile.card.common.utils.Utils.log(WDAConstants.misc.TAG, "Setup Done. ");

			}
		} catch (Exception e) {
			com.talrolio.mobile.card.common.utils.Utils.log(WDAConstants.misc.TAG, e.getLocalizedMessage());

		}
	}

	/**
	 * Track the user
	 * @param userId user id
	 */
	public static void setUniqueUserId(String userId){
		// A null ID is ignored; unlike the event methods, this call does not check
		// trackingEnabled.
		if(userId != null)
			RocketFuelAPI.a(ID.a("UniqueUserID",userId));
	}

	/**
	 * Log-In event tracking
	 * @param string event label
	 */
	public static void logLogin(String string) {

		if(trackingEnabled)
			sendEvent(Event.EventTypeInternal.Custom, "Log in", string, 0.0d);
	}

	/**
	 * Track 5% page entry.
	 */
	public static void track5PercentPage() {

		if (trackingEnabled) {

			// The first call sets the shared flag and sends "5percent page land"; each later call
			// while the flag stays true sends "5percent view sign up".
			if(Globals.fivePercentPageVisited)
				sendEvent(Event.EventTypeInternal.Custom, "5percent view sign up", "", 0.0d);
			else{
				Globals.fivePercentPageVisited = true;
				sendEvent(Event.EventTypeInternal.Custom, "5percent page land", "", 0.0d);
			}
		}
	}

	/**
	 * Track 5% signup call.
	 */
	public static void track5PercentSignUp() {

		if (trackingEnabled) {
			sendEvent(Event.EventTypeInternal.Custom, "5percent sign up", "", 0.0d);
		}
	}

	/**
	 * Track Deals page entry.
	 */
	public static void trackDealsPage() {

		if (trackingEnabled){
			// Same first-visit scheme: "deals page" once, then "deals return page".
			if(Globals.dealsPageVisited)
				sendEvent(Event.EventTypeInternal.Custom, "deals return page", "", 0.0d);
			else{
				Globals.dealsPageVisited = true;
				sendEvent(Event.EventTypeInternal.Custom, "deals page", "", 0.0d);
			}
		}


	}

	/**
	 * Track deals offer detail view.
	 */
	public static void trackDealsOfferDetail(String offer) {

		if (trackingEnabled)
			sendEvent(Event.EventTypeInternal.Custom, "deals offer detail", offer, 0.0d);

	}

	/**
	 * Track eCerts
	 */
	public static void trackEcerts(String string) {

		if (trackingEnabled)
			sendEvent(Event.EventTypeInternal.Custom, "Ecerts",string, 0.0d);
	}

	/**
	 * Track App getting foreground
	 */
	public static void trackFocusGain() {
		com.talrolio.mobile.card.common.utils.Log.d("WDATracker", " app is in background"+trackingEnabled);
		if (trackingEnabled)
			sendEvent(Event.EventTypeInternal.Foreground, "Focus Gain", "", 0.0d);
	}

	/**
	 *  Call to disable WDA tracking
	 */
	public static void disable() {
		// Takes effect at the next call of any gated method.
		trackingEnabled = false;
	}

	/**
	 *  Call to Enable WDA tracking
	 */
	public static void enable() {
		trackingEnabled = true;
	}

	/**
	 * sends given data to WDA 
	 */
	static void sendEvent(Event.EventTypeInternal eventTypeInternal, String name,
			String label, Double value) {

		try {

			// Checked again so that direct calls to sendEvent also obey the flag.
			if (trackingEnabled){

				// A null value would throw while unboxing and end up in the catch's log.
				RocketFuelAPI.a(Event.a(name, label, value.doubleValue()));

				Utils.log(WDAConstants.misc.TAG, " Tracking done normal. "+name+" : "+ label );
			}

		} catch (Exception e) {
			// Failures are logged with the type, name and label rather than passed to the caller.
			Utils.log(WDAConstants.misc.TAG, "Exception while sending WDA event :"
					+e.getMessage()+" :"+eventTypeInternal+" :"+name+" :"+ label );
		}
	}

}
