/*
 * Builds the JSON request body for the dynamic placement view call. The constructor reads three
 * availability flags from stored credentials and keeps the optional TargetMarketing. It then calls
 * initializePageDetails, which turns each account page into a PageDetails with its area ids and
 * copies the flags and marketing values into that page's InputData. Gson serializes the public
 * pages list and the three flag fields under their SerializedName keys.
 */
package com.talrolio.mobile.card.dynamicplacement;

import android.content.Context;

import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.push.PushPreferences;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.auth.AccountDetails.Areas;
import com.talrolio.mobile.card.services.auth.AccountDetails.Pages;
import com.talrolio.mobile.common.portalpage.beans.TargetMarketing;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicPlacementRequestDetails implements Serializable {

    private static final long serialVersionUID = 39102480782961035L;

    @SerializedName("pages")
    public ArrayList<PageDetails> pages = new ArrayList<>();

    /**
     * Set once in the constructor from stored state. It is sent as a top-level boolean and also,
     * as a string, inside every page's InputData.
     */
    @SerializedName("isQVTokenAvailable")
    private boolean isQVTokenAvailable = false;

    @SerializedName("isPasscodeTokenAvailable")
    private boolean isPasscodeTokenAvailable = false;

    @SerializedName("isXIDAvailable")
    private boolean isXIDAvailable = false;

    /**
     * Transient, so Java serialization omits it and Gson skips it by default; only the values
     * copied into each InputData reach the request.
     */
    private transient TargetMarketing mTargetMarketing;

    public DynamicPlacementRequestDetails(
            final Context context, final ArrayList<AccountDetails.Pages> pages,
            final TargetMarketing targetMarketing) {
        // PasscodeUtils supplies the saved passcode token and PushPreferences the push XID; only
        // whether each one is null matters here.
        final PasscodeUtils savedTokenUtils = new PasscodeUtils(context, true);
        final String xid = PushPreferences.getInstance(context).getXid();

        isQVTokenAvailable = FastcheckUtil.getToken(context, false) != null ? true
                : false;
        isPasscodeTokenAvailable = (savedTokenUtils
                .getPasscodeToken() != null) ? true : false;
        isXIDAvailable = (xid != null) ? true : false;

        // Must be assigned before initializePageDetails runs, because that method reads it for
        // every page; the three flags above must likewise be set first.
        mTargetMarketing = targetMarketing;

        initializePageDetails(pages);
    }

    /**
     * This Method is used to set the page & area details in the format as
     * expected in the request.
     */
    private void initializePageDetails(final ArrayList<AccountDetails.Pages> pages) {
        // Creates one PageDetails per input page, in input order, so an empty list yields an empty
        // pages array.
        for (final AccountDetails.Pages page : pages) {
            final PageDetails pageDetails = new PageDetails();
            pageDetails.pageId = page.achpageId;
            // For each area the ACH area id is always appended, then the reporter, match-delimit
            // and match ids only when non-null. An area with an ACH id and a match id therefore
            // adds two entries, and duplicates across areas are kept.
            for (final AccountDetails.Areas area : page.areas) {
                pageDetails.areaIds.add(area.achAreaId);
                if (area.reporterAreaId != null) {
                    pageDetails.areaIds.add(area.reporterAreaId);
                }
                if (area.matchDelimitAreaId != null) {
                    pageDetails.areaIds.add(area.matchDelimitAreaId);
                }
                if (area.matchAreaId != null) {
                    pageDetails.areaIds.add(area.matchAreaId);
                }
            }
            this.pages.add(pageDetails);
        }

        if (this.pages != null) {
            for (final PageDetails pageDetails : this.pages) {
                // The booleans are sent as the strings "true" and "false" because InputData holds
                // them in String fields.
                pageDetails.inputData.qvTokenAvailable = isQVTokenAvailable ? "true"
                        : "false";
                pageDetails.inputData.passcodeTokenAvailable = isPasscodeTokenAvailable ? "true"
                        : "false";
                pageDetails.inputData.xidAvailable = isXIDAvailable ? "true"
                        : "false";
                // Without target marketing the tm values stay null, and Gson's default settings
                // leave null fields out of the JSON.
                if (mTargetMarketing != null) {
                    setTargetMarketing(pageDetails.inputData);
                }
            }
        }
    }

    /**
     * Copies fifteen TargetMarketing values one-to-one into the given InputData. The caller only
     * calls it when mTargetMarketing is non-null.
     */
    private void setTargetMarketing(InputData inputData) {
        inputData.logicalDate = mTargetMarketing.getTmLogicalDate();
        inputData.isMatchOfferAvailable = mTargetMarketing.getTmIsMatchOfferAvailable();
        inputData.acctQualEffectiveDate = mTargetMarketing.getTmAcctQualEffectiveDate();
        inputData.acctQualEndDate = mTargetMarketing.getTmAcctQualEndDate();
        inputData.expectedPayoutCycleDate = mTargetMarketing.getTmExpectedPayoutCycleDate();
        inputData.accumulatedPayout = mTargetMarketing.getTmAccumulatedPayout();
        inputData.acquisitionOffer = mTargetMarketing.getTmAcquisitionOffer();
        inputData.releasedOfferPayoutValue = mTargetMarketing.getTmReleasedOfferPayoutValue();
        inputData.lastEarnCycleDate = mTargetMarketing.getTmLastEarnCycleDate();
        inputData.lastEarnCycleDatePlusOneMonth = mTargetMarketing.getTmLastEarnCycleDatePlusOneMonth();
        inputData.promoQualFreqCount = mTargetMarketing.getTmPromoQualFreqCount();
        inputData.faq = mTargetMarketing.getTmFaq();
        inputData.releasedOfferPayoutValueFmt = mTargetMarketing.getTmReleasedOfferPayoutValueFmt();
        inputData.accumulatedPayoutFmt = mTargetMarketing.getTmAccumulatedPayoutFmt();
        inputData.expectedPayoutCycleDateFmt = mTargetMarketing.getTmExpectedPayoutCycleDateFmt();
    }
}
