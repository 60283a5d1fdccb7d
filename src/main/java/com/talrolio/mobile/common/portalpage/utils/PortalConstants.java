/*
 * Groups empty nested holder classes for error, miscellaneous and request constants.
 */
package com.talrolio.mobile.common.portalpage.utils;

public class PortalConstants {
	
	public static class Error{
	}

	public static class Misc{
	}

	public static class RequestConstant{
	}

}
