package com.talrolio.mobile.common.services;

import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.util.ArrayList;

/**
 * The refer-a-friend service's error body: its HTTP status and error code, and the parameters the
 * error is about (the recipients it refused).
 */
public class RAFErrorDetails extends ErrorResponseDetails {

	private static final long serialVersionUID = 1L;

	/** The values an error is about. */
	public static class Parameters implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private ArrayList<String> values;

		public ArrayList<String> getValues() {
			return values;
		}
	}

	private String httpStatusCode;
	private String code;
	private Parameters parameters;

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getCode() {
		return code;
	}

	public Parameters getParameters() {
		return parameters;
	}
}
