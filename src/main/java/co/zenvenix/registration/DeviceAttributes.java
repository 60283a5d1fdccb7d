package co.zenvenix.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.attribute.NumberAttribute;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * store and manage attributes of the device
 */
public class DeviceAttributes {

	private static final String TAG = "DeviceAttributes"; //$NON-NLS-1$

	/**
	 * @return the SDK version of the framework
	 */
	private static int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * @return {@link android.os.Build#MODEL} plus {@link android.os.Build#DEVICE}
	 */
	private static String getDeviceModel() {
		// The model and device are joined by one space, so model "ModelX" and device "devx" give
		// "ModelX devx".
		return Build.MODEL + ' ' + Build.DEVICE;
	}

	/**
	 * @return SDK version number
	 */
	private static String getSdkVersion() {
		return MceSdk.getSdkVerNumber();
	}

	/**
	 * @return {@link java.util.Locale#getDisplayName()}
	 */
	private static String getLocale() {
		// This is the display name in the default locale's own language, so the same device gives
		// a different text after a language change.
		return Locale.getDefault().getDisplayName();
	}

	/**
	 * @param context
	 *            application context
	 * @return version name of this application
	 * @throws PackageManager.NameNotFoundException
	 */
	private static String getApplicationVersion(final Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * @param context
	 *            application context
	 * @return Returns the name of the current SIM operator, or the network operator name, or
	 *         a default value
	 */
	private static String getCarrier(final Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = manager.getSimOperatorName();
		String carrier;
		// in case there is no SIM operator there may be a network operator
		if ((simOperator == null) || (simOperator.length() == 0)) {
			carrier = manager.getNetworkOperatorName();
			if ((carrier == null) || (carrier.length() == 0)) {
				carrier = StringDecoder.decryptStringChecked("3163"); //$NON-NLS-1$
			}
		} else {
			carrier = simOperator;
		}
		return carrier;
	}

	/**
	 * @return {@link NumberAttribute} of the device:<br/>
	 *         {@code value={@link #getOSVersion()}}
	 */
	public static Attribute getOsVersionAttribute() {
		return new NumberAttribute(StringDecoder.decryptStringChecked("3164"), Integer.valueOf(getOSVersion())); //$NON-NLS-1$
	}

	/**
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getDeviceModel()}} <br/>
	 *         {@code name=deviceModel}
	 */
	public static Attribute getDeviceModelAttribute() {
		return new StringAttribute("deviceModel", getDeviceModel()); //$NON-NLS-1$
	}

	/**
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getSdkVersion()}} <br/>
	 *         {@code name=sdkVersion}
	 */
	public static Attribute getSdkVersionAttribute() {
		return new StringAttribute("sdkVersion", getSdkVersion()); //$NON-NLS-1$
	}

	/**
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getLocale()}} <br/>
	 *         {@code name=locale}
	 */
	public static Attribute getLocaleAttribute() {
		return new StringAttribute("locale", getLocale()); //$NON-NLS-1$
	}

	/**
	 * @param context
	 *            application context
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getLocale()}} <br/>
	 *         {@code name=locale}
	 */
	public static Attribute getAndStoreLocaleAttribute(final Context context) {
		// store locale value.
		SharedPrefs.setString(context, "locale", getLocale()); //$NON-NLS-1$
		return new StringAttribute("locale", getLocale()); //$NON-NLS-1$
	}

	/**
	 * @param context
	 *            application context
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getApplicationVersion(Context)}} <br/>
	 *         {@code name=applicationVersion}
	 * @throws PackageManager.NameNotFoundException
	 */
	public static Attribute getApplicationVersionAttribute(final Context context) throws PackageManager.NameNotFoundException {
		return new StringAttribute("applicationVersion", getApplicationVersion(context)); //$NON-NLS-1$
	}

	/**
	 * @param context
	 *            application context
	 * @return {@link StringAttribute} of the device:<br/>
	 *         {@code value={@link #getCarrier(Context)}} <br/>
	 *         {@code name=carrier}
	 */
	public static Attribute getCarrierAttribute(final Context context) {
		return new StringAttribute("carrier", getCarrier(context)); //$NON-NLS-1$
	}

	/**
	 * @param context
	 *            application context
	 * @return List of constant device attributes: Locale, Os, Model, Carrier etc. <br/>
	 * @throws PackageManager.NameNotFoundException
	 */
	public static List<Attribute> getAllAttributes(final Context context) throws PackageManager.NameNotFoundException {
		// Caches values under the same keys that getUpdatedAttributes reads. A following
		// getUpdatedAttributes call therefore reports only values that change later.
		List<Attribute> attributes = new ArrayList<Attribute>(5);
		Attribute attribute = getOsVersionAttribute();
		SharedPrefs.setString(context, "osVersion", String.valueOf(attribute.getValue())); //$NON-NLS-1$
		attributes.add(attribute);
		attribute = getDeviceModelAttribute();
		SharedPrefs.setString(context, "deviceModel", String.valueOf(attribute.getValue())); //$NON-NLS-1$
		attributes.add(attribute);
		attribute = getSdkVersionAttribute();
		SharedPrefs.setString(context, "sdkVersion", String.valueOf(attribute.getValue())); //$NON-NLS-1$
		attributes.add(attribute);
		// locale is not stored here
		attribute = getLocaleAttribute();
		attributes.add(attribute);
		attribute = getApplicationVersionAttribute(context);
		String versionName = String.valueOf(attribute.getValue());
		SharedPrefs.setString(context, StringDecoder.decryptStringChecked("3168"), versionName); //$NON-NLS-1$
		attributes.add(attribute);
		attribute = getCarrierAttribute(context);
		SharedPrefs.setString(context, "carrier", String.valueOf(attribute.getValue())); //$NON-NLS-1$
		attributes.add(attribute);
		return attributes;
	}

	/**
	 * check if the updated attributes are different from the ones stored in memory.
	 * 
	 * @param context
	 *            application context
	 * @return all the attributes that were changed from last time
	 * @throws PackageManager.NameNotFoundException
	 *             thrown from {@link #getApplicationVersion(Context)}
	 */
	public static List<Attribute> getUpdatedAttributes(final Context context) throws PackageManager.NameNotFoundException {
		List<Attribute> attributes = new ArrayList<Attribute>(5);
		// application version
		String appVersion = getApplicationVersion(context);
		String cachedVersion = SharedPrefs.getString(context, "applicationVersion", null); //$NON-NLS-1$
		String logTag = StringDecoder.decryptStringChecked("3165"); //$NON-NLS-1$
		Logger.d(logTag, "Comparing app version: old: " + cachedVersion + " current: " + appVersion); //$NON-NLS-1$ //$NON-NLS-2$
		// With nothing cached, cachedVersion is null, so the app version is reported as changed on
		// the first comparison.
		if (!appVersion.equals(cachedVersion)) {
			// app version changed.
			SharedPrefs.setString(context, "applicationVersion", appVersion); //$NON-NLS-1$
			attributes.add(getApplicationVersionAttribute(context));
		}
		// OS Version
		int osVersion = getOSVersion();
		// cached os version, -1 if none is stored
		int hasCachedVersion = Integer.parseInt(SharedPrefs.getString(context, "osVersion", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
		Logger.d(logTag, "Comparing os version: old: " + hasCachedVersion + " current: " + osVersion); //$NON-NLS-1$ //$NON-NLS-2$
		if (hasCachedVersion != osVersion) {
			// OS Version changed.
			attributes.add(getOsVersionAttribute());
			SharedPrefs.setString(context, "osVersion", String.valueOf(osVersion)); //$NON-NLS-1$
		}
		// Device Model
		String deviceModel = getDeviceModel();
		String cachedDeviceModel = SharedPrefs.getString(context, "deviceModel", null); //$NON-NLS-1$
		Logger.d(logTag, new StringBuilder(StringDecoder.decryptStringChecked("3166")) //$NON-NLS-1$
				.append(cachedDeviceModel).append(" current: ").append(deviceModel).toString()); //$NON-NLS-1$
		// A null cached model makes equals false, so the model is reported on the first
		// comparison.
		if (!deviceModel.equals(cachedDeviceModel)) {
			// Device model changed.
			SharedPrefs.setString(context, "deviceModel", deviceModel); //$NON-NLS-1$
			attributes.add(getDeviceModelAttribute());
		}
		// SDK Version
		String sdkVersion = getSdkVersion();
		String cachedSdkVersion = SharedPrefs.getString(context, "sdkVersion", null); //$NON-NLS-1$
		Logger.d(logTag, "Comparing sdk versions: old: " + cachedSdkVersion + " current: " + sdkVersion); //$NON-NLS-1$ //$NON-NLS-2$
		if (!sdkVersion.equals(cachedSdkVersion)) {
			// SDK Version changed.
			SharedPrefs.setString(context, "sdkVersion", sdkVersion); //$NON-NLS-1$
			attributes.add(getSdkVersionAttribute());
		}

		// Carrier
		String carrier = getCarrier(context);
		String cachedCarrier = SharedPrefs.getString(context, "carrier", null); //$NON-NLS-1$
		Logger.d(logTag, "Comparing carrier: old: " + cachedCarrier + " current: " + carrier); //$NON-NLS-1$ //$NON-NLS-2$
		if (!carrier.equals(cachedCarrier)) {
			// Carrier changed.
			SharedPrefs.setString(context, "carrier", carrier); //$NON-NLS-1$
			attributes.add(getCarrierAttribute(context));
		}

		// Locale is not compared.

		Logger.d(logTag, new StringBuilder(StringDecoder.decryptStringChecked("3167")).append(attributes.size()).append(" updated device attributes").toString()); //$NON-NLS-1$ //$NON-NLS-2$

		// The list is empty when nothing changed. RegistrationClient queues an upload only for a
		// non-empty list.
		return attributes;
	}

}
