/*
 * Registers the device with the push service and later updates that registration, each by sending
 * a JSON body through HttpHelper.a and judging response.b(). register needs a 200 reply that
 * carries an xid; when SdkData.k gives null or an empty string it also records an install metric
 * and schedules metrics work, and it then queues re-adding of tags fetched from the server.
 * updateRegistration needs a 204 reply. Both return false rather than throw on JSON, URL or I/O
 * errors.
 */
package com.ralnevan.sdk.alarm;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralnevan.sdk.DeliveryChannel;
import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.location.LocationManger;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.HttpHelper.Response;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class RalnevanRegistrationManager {

	private static final String className = "RalnevanRegistrationManager";

	/**
	 * Returns true only when response.b() is 200 and extractXid finds an xid; a 200 without an
	 * xid, any other code, or a caught exception all fall through to false.
	 */
	public static boolean register(Context context) {
		Logger.c(className, "---- Attempt to register with PushCo servers.");
		try {
			String regJsonStr = buildRegistrationData(context);
			Logger.a(className, "registrationData= " + regJsonStr);
			Response response = HttpHelper.a("https://sdk.api.pushco.example/2.0/users/register", regJsonStr);
			Logger.a(className, response.c());
			if (response.b() == 200) {
				String xid = extractXid(response, context);
				if (xid != null) {
					// Tested before SdkData.f receives the new xid; the metric and alarm steps
					// below run only while SdkData.k gives null or an empty string.
					if (SdkData.k(context) == null || SdkData.k(context).length() == 0) {
						Logger.a(className, "registered successfully with pushco servers.");
						Logger.a(Logger.LogEvent.RALNEVAN_REG, "success", regJsonStr);
						if (SdkData.h(context)) {
							LocationManger.scheduleAlarm(context);
						}
						// SdkData.b picks which install metric, AINE or AIND, is recorded; either
						// one is stamped with the current time.
						if(SdkData.b(context)) {
							RalnevanMetricsManager.addMetric(context, MetricAction.AINE, ISO8601.a(new Date()));
						} else {
							RalnevanMetricsManager.addMetric(context, MetricAction.AIND, ISO8601.a(new Date()));
						}
						AlarmScheduler alarmHelper = new AlarmScheduler(context);
						alarmHelper.scheduleAlarmWithoutExtras(new MetricsIntentService(),
								true, true);
					}
					SdkData.f(context, xid);
					DeliveryChannel.a(context, "com.ralnevan.sdk.SDK_REGISTERED", null, null);
					// Queue any tags the server still holds for the saved IDs to be added again.

					if(SdkData.m(context) != null && SdkData.n(context) != null) {
						ArrayList<String> tags = RalnevanTagManager.getTags(context,SdkData.m(context),SdkData.n(context));
						if(tags != null) {
							Logger.c(className,"Tags from getTags"+tags.toString());
							//add the tags to server
							for(String tag : tags) {
								HashMap<String, String> tagQueueAction = new HashMap<String, String>();
								tagQueueAction.put("tag", tag);
								tagQueueAction.put("TAG_ACTION_TYPE", TagIntentService.TagActionType.ADD_TAG.name());
								(new TagQueueManger(context)).addTask(new TagIntentService(), tagQueueAction);
							}
						} else {
							Logger.c(className, "No Tags....");
						}
					}
					//save the current user environment data.
					SdkData.a(context, Build.VERSION.SDK_INT);
					SdkData.j(context, "2.3.2.1");
					return true;
				} else {
					Log.i(className, "Error retrieving XID from the response. Recsudule registration retry with backoff.");
				}
			} else {
				Logger.b(className, "---- Error Registering with PushCo: " + response.toString());
				if (response != null) {
					Logger.b(className, "HTTP CODE="
							+ response.b() + " ,HTTP Response= " + response.a());
				}
			}
		} catch (JSONException ex) {
			Logger.a(className, "Error while registering with PushCo", ex);
		} catch (MalformedURLException ex) {
			Logger.a(className, "Error while registering with PushCo. Malformed registration URL.", ex);
		} catch (IOException ex) {
			Logger.a(className, "Error while registering with PushCo", ex);
		}
		return false;
	}

	/**
	 * Parses response.c() as JSON and reads "xid"; a body that is not JSON or lacks that key
	 * raises JSONException, which is logged and turns into a null return.
	 */
	public static String extractXid(Response response, Context context) {
		String xid = null;
		JSONObject tempObj = null;
		try {
			tempObj = new JSONObject(response.c());
			xid = tempObj.getString("xid");
		} catch (JSONException ex) {
			Logger.b(className + "JSON Exception in reg response: HttpCode:" +
					response.b() + " ,HttpResponseMsg: " + response.a(), ex.getMessage());
		}
		return xid;
	}

	/**
	 * Succeeds only on a 204 reply. The URL carries SdkData.k and an appKey taken from SdkData.j
	 * when that is non-null, otherwise from SdkData.f.
	 */
	public static boolean updateRegistration(Context context) {
		Logger.c(className, "---- Attempt to update registration with pushco servers.");
		try{
			String updateJasonStr = buildUpdateData(context);
			String authkey = (SdkData.j(context) != null) ? SdkData.j(context) : SdkData.f(context);
			String updateUrl = "https://sdk.api.pushco.example/2.0/users/"
					+ SdkData.k(context)
					+ "/update?appKey=" + authkey;
			Logger.a(className, "updateData= " + updateJasonStr + " ,and the update url is: " + updateUrl);
			Response response = HttpHelper.a(updateUrl, updateJasonStr);
			if ((response != null) 
					&& (response.b() == 204)){
				Logger.c(className, "---- update successfully");
				Logger.a(Logger.LogEvent.RALNEVAN_REG_UPDATE, "success", updateJasonStr);
				Logger.a(className, "updateData= " + updateJasonStr);
				// Example: with j "A" and f "B", the URL used appKey=A, the body carried appKey
				// "B", and SdkData.e now gets "B"; with j null no call is made.
				if (SdkData.j(context) != null) {
					SdkData.e(context, SdkData.f(context));
				}
				return true;
			} else {
				Logger.b(className, "Error Registering with PushCo");
				if (response != null) {
					Logger.b(className, "HTTP CODE=" + response.b() + " ,HTTP Response= " + response.a());
				}
			}
		} catch (JSONException ex) {
			Logger.a(className, "Error while updating registration with PushCo. " +
					"The SDK was not able to create update request", ex);
		} catch (MalformedURLException ex) {
			Logger.a(className, "Error while updating registration with PushCo. Malformed update URL.", ex);
		} catch (IOException ex){
			Logger.a(className, "Error while updating registration with PushCo", ex);
		}
		return false;
	}

	/**
	 * Unlike buildUpdateData, always includes appKey, installID and the type from
	 * DeliveryChannel.b(), along with an install date set to the current time.
	 */
	public static String buildRegistrationData(Context c) throws JSONException {
		JSONObject regData = new JSONObject();
		regData.put("appKey", SdkData.f(c));
		regData.put("installID", SdkData.i(c));
		regData.put("type", DeliveryChannel.b());
		regData.put("registrationID", SdkData.g(c));
		// The default zone's offset from UTC in milliseconds at this instant, daylight saving
		// included; a zone at UTC+2 gives 7200000.
		regData.put("offset", TimeZone.getDefault().getOffset(new Date().getTime()));
		regData.put("installDate", ISO8601.a(new Date()));
		regData.put("vOS", Build.VERSION.SDK_INT);
		regData.put("model", Build.MODEL);
		regData.put("vSDK", "2.3.2.1");
		TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = telephonyManager.getNetworkOperatorName();
		// The carrier key is left out entirely when the operator name is null or empty.
		if ((carrierName != null) && (carrierName.length() > 0)) {
			regData.put("carrier", carrierName);
		}
		return regData.toString();
	}

	public static String buildUpdateData(Context c) throws JSONException {
		JSONObject updateData = new JSONObject();
		updateData.put("vSDK", "2.3.2.1");
		updateData.put("vOS", Build.VERSION.SDK_INT);
		updateData.put("registrationID", SdkData.g(c));
		updateData.put("offset", TimeZone.getDefault().getOffset(new Date().getTime()));
		// appKey is added only when SdkData.j is non-null and differs from SdkData.f, the case
		// where updateRegistration's URL and body carry different keys.
		if ((SdkData.j(c) != null) 
				&& (!SdkData.j(c).equals(SdkData.f(c)))) {
			updateData.put("appKey", SdkData.f(c));
		}
		return updateData.toString();
	}
}
