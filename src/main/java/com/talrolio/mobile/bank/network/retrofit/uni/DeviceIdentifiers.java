package com.talrolio.mobile.bank.network.retrofit.uni;

/**
 * The identifiers of the device a call is made on, sent hashed as X-DID, X-SID and X-OID
 * (BankRequestInterceptor); a call reads them from the device when it is set up.
 */
abstract class DeviceIdentifiers {

	String deviceId;

	String deviceSerial;

	String deviceUuid;
}
