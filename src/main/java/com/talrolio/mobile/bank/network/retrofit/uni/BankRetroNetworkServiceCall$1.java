package com.talrolio.mobile.bank.network.retrofit.uni;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

class BankRetroNetworkServiceCall$1 extends DeviceIdentifiers {
	BankRetroNetworkServiceCall$1(final BankRetroNetworkServiceCall obj) {
		// Up to API 22, identifiers come from TelephonyManager. Later versions use ANDROID_ID and
		// no serial, so X-SID is then omitted. In both branches the UUID equals the device ID.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			final TelephonyManager mngr = (TelephonyManager) obj.objContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.deviceId = mngr.getDeviceId();
			this.deviceSerial = mngr.getSimSerialNumber();
			this.deviceUuid = mngr.getDeviceId();
		} else {
			this.deviceId = Settings.Secure.getString(
					obj.objContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			this.deviceSerial = null;
			this.deviceUuid = this.deviceId;
		}
	}
}
