package com.ralnevan.sdk.metrics;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.db.MetricsDataAccess;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.HttpHelper.Response;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.util.Logger.LogEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stored metrics are uploaded as one batch and deleted only after the server accepts them. Failed
 * sends leave them stored for the next attempt.
 */
public class RalnevanMetricsManager {
	
	
	/**
	 * Builds the metrics request body.
	 * @param context
	 * @param metrics
	 * @return JSONObject, or null on error
	 */
	private static JSONObject buildMetricsJson(Context context, ArrayList<Metric> metrics) {
		
		// Null on any error, so sendMetrics skips the upload and the stored metrics are kept.
		JSONObject finalJsonObject = null;

		try {
			finalJsonObject = new JSONObject();
			finalJsonObject.put("appKey", SdkData.getAppKey(context));
			JSONArray statsArray = new JSONArray();
			
			for (Metric metric : metrics)
			{
				JSONObject metricJson = new JSONObject();
				metricJson.put("action", metric.getAction());
				metricJson.put("value", metric.getValue());
				metricJson.put("timeStamp", ISO8601.format(metric.getTimeStamp()));
				statsArray.put(metricJson);
			}
			finalJsonObject.put("events", statsArray);

		} catch (Exception e) {
			Logger.logException("", "error in stats Json", e);
			finalJsonObject = null;
		}
		
		
		return finalJsonObject;
	}
	
	/**
	 * To send metric.
	 * @param context
	 */
	public static void sendMetrics(Context context) {
		// addMetric holds the same class lock, so no metric can be stored between reading the
		// batch and clearing it, where it would be deleted unsent.
		synchronized (RalnevanMetricsManager.class) {
			Logger.logDebug("RalnevanMetricsManager", "Trying to send metrics");
			MetricsDataAccess dataAccess = new MetricsDataAccess(context);
			
			ArrayList<Metric> metrics = dataAccess.getMetrics();
			
			if(metrics != null && metrics.size() > 0 ){
					JSONObject metricsJson = buildMetricsJson(context, metrics);
					
					if (metricsJson != null) {
					try 
					{
						Logger.logInfo("RalnevanMetricsManager", "Sending the following metrics json: " + metricsJson.toString());
						
						Response response = HttpHelper
								.post("https://push-service.example/2.0/metrics/user/"	+ SdkData.getUserId(context),
										metricsJson.toString());

						// A 204 status or a body of "SUCCESS" counts as accepted. Anything else
						// keeps the metrics stored.
						if (response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT || response.getBody().equalsIgnoreCase("SUCCESS")) {
							dataAccess.clear();
							Logger.logInfo("RalnevanMetricsManager", "metrics sent successfully");
							Logger.logEventWithDetail(LogEvent.RALNEVAN_SEND_METRICS, "success", metricsJson.toString());
						}
						
					} catch (IOException ioe) {
						// The metrics stay stored after an IO failure.
						Logger.logException("RalnevanMetricsManager", "Error while trying to send all metrics", ioe);
						Logger.logEvent(LogEvent.RALNEVAN_SEND_METRICS, "failed");
					}
					
				}
			}else{
				Logger.logDebug("RalnevanMetricsManager", "No Metrics to send.");
				
			}
		}
	}

	/**
	 * Stores a metric.
	 * @param context
	 * @param metricAction
	 * @param value
	 */
	public static void addMetric(Context context, MetricAction metricAction, String value)
	{
	    synchronized (RalnevanMetricsManager.class) {
	           Logger.logDebug("RalnevanMetricsManager", "***~~~ Adding metric with this action = " + metricAction.getMetricName() + ", and this value = " + value);
	           MetricsDataAccess dataAccess = new MetricsDataAccess(context);
	           dataAccess.addMetric(metricAction.getMetricName(), value, new Date()); 
		}
	}
	
	/**
	 * Clears stored metrics.
	 *
	 * @param context
	 */
	public static void clearMetrics(Context context) {
		MetricsDataAccess dataAccess = new MetricsDataAccess(context);
		dataAccess.clear();
	}
	
}
