package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a failed sign-in (account details) answer: its status and, for the sign-in
 * errors, what the server tells about the user, each as text ("true" or "false" for the flags).
 */
public class AccountV2ErrorDataBean extends ErrorResponseDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/** One entry of what the server tells about the user. */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("isSSOUser")
		public String isSSOUser;

		@SerializedName("isSSOUidDLinkable")
		public String isSSOUidDLinkable;

		@SerializedName("isSSNMatched")
		public String isSSNMatched;

		@SerializedName("bankSummaryStatus")
		public String bankSummaryStatus;

		@SerializedName("status")
		public String status;

		@SerializedName("phoneNumber")
		public String phoneNumber;

		@SerializedName("cardTypeIndicator")
		public String cardTypeIndicator;

		@SerializedName("isSuccessfulTempPass")
		public String isSuccessfulTempPass;

		@SerializedName("isTempLocked")
		public String isTempLocked;
	}
}
