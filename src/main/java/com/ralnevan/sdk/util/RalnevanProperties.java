/*
 * Loads the GCM and ADM push settings once from the app's "ralnevan.properties" asset and shares
 * them through one cached instance. getInstance builds that instance through loadProperties on the
 * first call and returns the same object afterwards. The public two-argument constructor instead
 * builds an unshared, GCM-enabled object without reading the file. Keys missing from the file
 * leave the matching strings null, while the enable flags fall back to defaults.
 */
package com.ralnevan.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is a singleton, use AS IS. It contains the push credentials settings (GCM, ADM)
 * loaded from ralnevan.properties.
 */
public class RalnevanProperties {
	private String gcmAppKey;
	private String gcmProjectNumber;
	private String admAppKey;
	private boolean gcmEnabled;
	private boolean admEnabled;
	private static RalnevanProperties instance;
	
	/**
	 * Synchronized so that concurrent first calls read the file only once; after that the context
	 * argument is ignored. If loading throws, instance stays null and the next call tries again.
	 */
	public static synchronized RalnevanProperties getInstance(Context context) {
		RalnevanProperties manager;
		if (instance != null) {
			manager = instance;
		} else {
			manager = (RalnevanProperties.loadProperties(context));
			instance = manager;
		}
		return manager;
	}

	/**
	 * Simple constructor, GCM is enabled
	 * 
	 * @param gcmAppKey
	 *           GCM application key
	 * @param gcmProjectNumber
	 *           GCM project number
	 */
	public RalnevanProperties(String gcmAppKey, String gcmProjectNumber) {
		this.gcmAppKey = gcmAppKey;
		this.gcmProjectNumber = gcmProjectNumber;
		this.gcmEnabled = true;
	}
	private RalnevanProperties() {

	}

	
/**
	 * Load credentials properties file from the assets
	 * 
	 * @param context
	 *           the context to load properties store
	 */
	private static RalnevanProperties loadProperties(Context context) {
		InputStream in = null;
		RalnevanProperties ralnevanSettings = null;
		try {
			in = context.getResources().getAssets()
					.open("ralnevan.properties");
			Properties p = new Properties();
			p.load(in);

			ralnevanSettings = new RalnevanProperties();
			// GCM defaults to enabled when its key is absent, and ADM defaults to disabled.
			ralnevanSettings.setGcmEnabled(p.getProperty("enable.gcm"), true);
			ralnevanSettings.setGcmAppKey(p.getProperty("gcm.app.key"));
			ralnevanSettings.setGcmProjectNumber(p
					.getProperty("gcm.project.number"));

			ralnevanSettings.setAdmEnabled(p.getProperty("enable.adm"),false);
			ralnevanSettings.setAdmAppKey(p.getProperty("adm.app.key"));
		} catch (IOException ioException) {
			// Any read failure, including a missing asset, surfaces from getInstance as an
			// unchecked IllegalArgumentException.
			throw new IllegalArgumentException("Error loading ralnevan.properties file", ioException);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}

		return ralnevanSettings;
	}
	
	private void setGcmAppKey(String appKey) {
		this.gcmAppKey = appKey;
	}

	private void setGcmProjectNumber(String pProjectNumber) {
		this.gcmProjectNumber = pProjectNumber;
	}

	/**
	 * Boolean.valueOf yields true only for "true" in any case, so "TRUE" enables the flag while
	 * "yes" or "1" disables it; a null value keeps the given default.
	 */
	private void setGcmEnabled(String isGcmEnabled, boolean default_value) {
		this.gcmEnabled = isGcmEnabled != null ? Boolean.valueOf(isGcmEnabled) : default_value;
	}

	private void setAdmAppKey(String appKey) {
		this.admAppKey = appKey;
	}

	private void setAdmEnabled(String isAdmEnabled, boolean default_value) {
		this.admEnabled = isAdmEnabled != null ? Boolean.valueOf(isAdmEnabled) : default_value;
	}

	public boolean isGcmEnabled() {
		return gcmEnabled;
	}

	public String getGcmAppKey() {
		return this.gcmAppKey;
	}

	public String getGcmProjectNumber() {
		return this.gcmProjectNumber;
	}

	public boolean isAdmEnabled() {
		return admEnabled;
	}

	public String getAdmAppKey() {
		return this.admAppKey;
	}
}
