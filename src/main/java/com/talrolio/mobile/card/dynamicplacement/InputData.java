/*
 * Carries the per-page input values placed in each PageDetails. The three availability fields hold
 * "true" or "false" strings. The tm fields are copied from TargetMarketing and stay null when none
 * was given.
 */
package com.talrolio.mobile.card.dynamicplacement;

import com.google.gson.annotations.SerializedName;

/**
 *This class provides the input details to be sent in the request for dynamic placement call
 */
class InputData {

	/**
	 * Filled from the request's boolean flags as the string "true" or "false", never left null
	 * once DynamicPlacementRequestDetails builds the page.
	 */
	@SerializedName("tmQVTokenAvailable")
    public String qvTokenAvailable = null;

	@SerializedName("tmPasscodeTokenAvailable")
    public String passcodeTokenAvailable = null;
	
    @SerializedName("tmXIDAvailable")
    public String xidAvailable = null;

    /**
     * This and the following tm fields are set only by setTargetMarketing. Those left null are
     * omitted from the JSON under Gson's default settings.
     */
    @SerializedName("tmLogicalDate")
    public String logicalDate = null;

    @SerializedName("tmIsMatchOfferAvailable")
    public String isMatchOfferAvailable = null;

    @SerializedName("tmAcctQualEffectiveDate")
    public String acctQualEffectiveDate = null;

    @SerializedName("tmAcctQualEndDate")
    public String acctQualEndDate = null;

    @SerializedName("tmExpectedPayoutCycleDate")
    public String expectedPayoutCycleDate = null;

    @SerializedName("tmAccumulatedPayout")
    public String accumulatedPayout = null;

    @SerializedName("tmAcquisitionOffer")
    public String acquisitionOffer = null;

    @SerializedName("tmReleasedOfferPayoutValue")
    public String releasedOfferPayoutValue = null;

    @SerializedName("tmLastEarnCycleDate")
    public String lastEarnCycleDate = null;

    @SerializedName("tmLastEarnCycleDatePlusOneMonth")
    public String lastEarnCycleDatePlusOneMonth = null;

    @SerializedName("tmPromoQualFreqCount")
    public String promoQualFreqCount = null;

    @SerializedName("tmFaq")
    public String faq = null;

    /**
     * The Fmt fields carry TargetMarketing's formatted variants of the payout date and amounts,
     * alongside the raw values above.
     */
    @SerializedName("tmExpectedPayoutCycleDateFmt")
    public String expectedPayoutCycleDateFmt = null;

    @SerializedName("tmAccumulatedPayoutFmt")
    public String accumulatedPayoutFmt = null;

    @SerializedName("tmReleasedOfferPayoutValueFmt")
    public String releasedOfferPayoutValueFmt = null;

}
