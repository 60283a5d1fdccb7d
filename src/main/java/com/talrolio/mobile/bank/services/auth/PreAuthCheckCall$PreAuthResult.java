package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.common.shared.Struct;

/**
 * Plain data holder filled by PreAuthCheckCall; it keeps no header except VersionInfo.
 */
@Struct
public class PreAuthCheckCall$PreAuthResult {

	/**
	 * The HTTP status code of the response from the server.
	 */
	public int statusCode;

	/**
	 * The version info of the server response, as provided in the VersionInfo
	 * header. 
	 * null if there was no such header on the server response.
	 */
	public String versionInfo = null;
}
