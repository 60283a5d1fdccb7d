package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account's target marketing (offer) values that the dynamic placements show, as text.
 */
public class TargetMarketing implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("tmLogicalDate")
	private String tmLogicalDate;

	@SerializedName("tmIsMatchOfferAvailable")
	private String tmIsMatchOfferAvailable;

	@SerializedName("tmAcctQualEffectiveDate")
	private String tmAcctQualEffectiveDate;

	@SerializedName("tmAcctQualEndDate")
	private String tmAcctQualEndDate;

	@SerializedName("tmExpectedPayoutCycleDate")
	private String tmExpectedPayoutCycleDate;

	@SerializedName("tmAccumulatedPayout")
	private String tmAccumulatedPayout;

	@SerializedName("tmAcquisitionOffer")
	private String tmAcquisitionOffer;

	@SerializedName("tmReleasedOfferPayoutValue")
	private String tmReleasedOfferPayoutValue;

	@SerializedName("tmLastEarnCycleDate")
	private String tmLastEarnCycleDate;

	@SerializedName("tmLastEarnCycleDatePlusOneMonth")
	private String tmLastEarnCycleDatePlusOneMonth;

	@SerializedName("tmPromoQualFreqCount")
	private String tmPromoQualFreqCount;

	@SerializedName("tmFaq")
	private String tmFaq;

	@SerializedName("tmReleasedOfferPayoutValueFmt")
	private String tmReleasedOfferPayoutValueFmt;

	@SerializedName("tmAccumulatedPayoutFmt")
	private String tmAccumulatedPayoutFmt;

	@SerializedName("tmExpectedPayoutCycleDateFmt")
	private String tmExpectedPayoutCycleDateFmt;

	public String getTmLogicalDate() {
		return tmLogicalDate;
	}

	public String getTmIsMatchOfferAvailable() {
		return tmIsMatchOfferAvailable;
	}

	public String getTmAcctQualEffectiveDate() {
		return tmAcctQualEffectiveDate;
	}

	public String getTmAcctQualEndDate() {
		return tmAcctQualEndDate;
	}

	public String getTmExpectedPayoutCycleDate() {
		return tmExpectedPayoutCycleDate;
	}

	public String getTmAccumulatedPayout() {
		return tmAccumulatedPayout;
	}

	public String getTmAcquisitionOffer() {
		return tmAcquisitionOffer;
	}

	public String getTmReleasedOfferPayoutValue() {
		return tmReleasedOfferPayoutValue;
	}

	public String getTmLastEarnCycleDate() {
		return tmLastEarnCycleDate;
	}

	public String getTmLastEarnCycleDatePlusOneMonth() {
		return tmLastEarnCycleDatePlusOneMonth;
	}

	public String getTmPromoQualFreqCount() {
		return tmPromoQualFreqCount;
	}

	public String getTmFaq() {
		return tmFaq;
	}

	public String getTmReleasedOfferPayoutValueFmt() {
		return tmReleasedOfferPayoutValueFmt;
	}

	public String getTmAccumulatedPayoutFmt() {
		return tmAccumulatedPayoutFmt;
	}

	public String getTmExpectedPayoutCycleDateFmt() {
		return tmExpectedPayoutCycleDateFmt;
	}
}
