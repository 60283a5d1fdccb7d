package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean for offers
 *
 */
public class BtOffersItem implements BtOfferListItemInterface, Serializable {

    /**
     * serial version of this class
     */
    private static final long serialVersionUID = -1501587708177284822L;

    @SerializedName("cliDuration")
    private String cliDuration;

    @SerializedName("gotoRate")
    private String gotoRate;

    /**
     * Fees, rates, amounts and dates are kept as the text received. Nothing in this class parses,
     * trims or checks them, so callers doing arithmetic must handle null and non-numeric text. A
     * JSON number is accepted too: 3.99 is stored as "3.99" and 5 as "5".
     */
    @SerializedName("stdMaxFee")
    private String stdMaxFee;

    @SerializedName("stdMinFee")
    private String stdMinFee;

    /**
     * Accessors for this flag are isGotoVariable and setGotoVariable, while most other flags here
     * use getIs/setIs names. Gson ignores accessors, so either pattern reads the same field, but
     * each name has to be looked up rather than derived.
     */
    @SerializedName("isGotoVariable")
    private boolean isGotoVariable;

    @SerializedName("aprText")
    private String aprText;

    @SerializedName("promoText")
    private String promoText;

    @SerializedName("standardText")
    private String standardText;

    @SerializedName("gotoRateText")
    private String gotoRateText;

    @SerializedName("transferFeeText")
    private String transferFeeText;

    @SerializedName("transferText")
    private String transferText;

    /**
     * Dates stay in whatever text format the payload uses. Comparing two of these strings orders
     * them correctly only if that format puts the year first.
     */
    @SerializedName("expirationDate")
    private String expirationDate;

    /**
     * The key and field contain "Bt", but the accessors getIsHasPendAmount4Click2Call and
     * setIsHasPendAmount4Click2Call leave it out, so search by the key when tracing this value.
     */
    @SerializedName("isHasPendBtAmount4Click2Call")
    private boolean isHasPendBtAmount4Click2Call;

    @SerializedName("offerId")
    private String offerId;

    @SerializedName("offerNumber")
    private String offerNumber;

    @SerializedName("ruleCode")
    private String ruleCode;

    @SerializedName("loadDate")
    private String loadDate;

    @SerializedName("feeCode")
    private String feeCode;

    @SerializedName("respondByDate")
    private String respondByDate;

    /**
     * The rank is text, so sorting offers by it compares characters: "10" sorts before "9" unless
     * the caller parses it first.
     */
    @SerializedName("offerRankNumber")
    private String offerRankNumber;

    @SerializedName("npvCode")
    private String npvCode;

    @SerializedName("offerLoadTypeCode")
    private String offerLoadTypeCode;

    @SerializedName("isCLIOfferAttached")
    private boolean isCLIOfferAttached;

    @SerializedName("isCheckingAllowed")
    private boolean isCheckingAllowed;

    @SerializedName("isContingentRetrieved")
    private boolean isContingentRetrieved;

    @SerializedName("isUseShadowLine")
    private boolean isUseShadowLine;

    /**
     * This amount is held independently of isUseShadowLine and nothing here clears it when the
     * flag is false. A non-null amount therefore does not mean the shadow line is in use.
     */
    @SerializedName("btShadowLineAmt")
    private String btShadowLineAmt;

    @SerializedName("feeBox")
    private String feeBox;

    @SerializedName("disclosureType")
    private String disclosureType;

    /**
     * monthlyRate and annualRate are separate strings. This class never computes one from the
     * other, so they disagree whenever the payload does.
     */
    @SerializedName("monthlyRate")
    private String monthlyRate;

    @SerializedName("feePercent")
    private String feePercent;

    @SerializedName("maxFee")
    private String maxFee;

    @SerializedName("minFee")
    private String minFee;

    @SerializedName("duration")
    private String duration;

    @SerializedName("availableCredit")
    private String availableCredit;

    @SerializedName("isEsign")
    private boolean isEsign;

    @SerializedName("annualRate")
    private String annualRate;

    @SerializedName("tempLineDurationOfCLIOffer")
    private String tempLineDurationOfCLIOffer;

    @SerializedName("lineIncreaseType")
    private String lineIncreaseType;

    @SerializedName("offerQualifierMinAmt")
    private String offerQualifierMinAmt;

    @SerializedName("originalCrdtLnAmt")
    private String originalCrdtLnAmt;

    @SerializedName("originalCrdtLnDt")
    private String originalCrdtLnDt;

    /**
     * Despite the plural name this is a single String. Gson accepts a JSON string or number under
     * this key, and a JSON array or object there makes parsing of the whole offer fail.
     */
    @SerializedName("disclosureTxtLines")
    private String disclosureTxtLines;


    @SerializedName("exterRespByDate")
    private String exterRespByDate;


    /**
     * Standard-fee values are stored apart from feeBox, feePercent, minFee and maxFee; nothing
     * here derives one set from the other.
     */
    @SerializedName("stdFeeBox")
    private String stdFeeBox;

    @SerializedName("ftyp_STANDARD")
    private String ftyp_STANDARD;

    @SerializedName("isMasterAcctAvail")
    private boolean isMasterAcctAvail;

    @SerializedName("isOfferRequireESign")
    private boolean isOfferRequireESign;

    @SerializedName("stdFeePercent")
    private String stdFeePercent;

    @SerializedName("genericIndicator")
    private boolean genericIndicator;


    /**
     * No setter exists, so only Gson or Java deserialization writes this flag; code holding the
     * object can read it but not change it.
     */
    @SerializedName("isOfferBICEligible")
    private boolean isOfferBICEligible;
    private boolean isAccountBICEligible;

    /**
     * @return the cliDuration
     */
    public String getCliDuration() {
        return cliDuration;
    }

    /**
     * @param cliDuration the cliDuration to set
     */
    public void setCliDuration(String cliDuration) {
        this.cliDuration = cliDuration;
    }

    /**
     * @return the gotoRate
     */
    public String getGotoRate() {
        return gotoRate;
    }

    /**
     * @param gotoRate the gotoRate to set
     */
    public void setGotoRate(String gotoRate) {
        this.gotoRate = gotoRate;
    }

    /**
     * @return the stdMaxFee
     */
    public String getStdMaxFee() {
        return stdMaxFee;
    }

    /**
     * @param stdMaxFee the stdMaxFee to set
     */
    public void setStdMaxFee(String stdMaxFee) {
        this.stdMaxFee = stdMaxFee;
    }

    /**
     * @return the stdMinFee
     */
    public String getStdMinFee() {
        return stdMinFee;
    }

    /**
     * @param stdMinFee the stdMinFee to set
     */
    public void setStdMinFee(String stdMinFee) {
        this.stdMinFee = stdMinFee;
    }

    /**
     * @return the isGotoVariable
     */
    public boolean isGotoVariable() {
        return isGotoVariable;
    }

    /**
     * @param isGotoVariable the isGotoVariable to set
     */
    public void setGotoVariable(boolean isGotoVariable) {
        this.isGotoVariable = isGotoVariable;
    }

    /**
     * @return the aprText
     */
    public String getAprText() {
        return aprText;
    }

    /**
     * @param aprText the aprText to set
     */
    public void setAprText(String aprText) {
        this.aprText = aprText;
    }

    /**
     * @return the promoText
     */
    public String getPromoText() {
        return promoText;
    }

    /**
     * @param promoText the promoText to set
     */
    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    /**
     * @return the standardText
     */
    public String getStandardText() {
        return standardText;
    }

    /**
     * @param standardText the standardText to set
     */
    public void setStandardText(String standardText) {
        this.standardText = standardText;
    }

    /**
     * @return the gotoRateText
     */
    public String getGotoRateText() {
        return gotoRateText;
    }

    /**
     * @param gotoRateText the gotoRateText to set
     */
    public void setGotoRateText(String gotoRateText) {
        this.gotoRateText = gotoRateText;
    }

    /**
     * @return the transferFeeText
     */
    public String getTransferFeeText() {
        return transferFeeText;
    }

    /**
     * @param transferFeeText the transferFeeText to set
     */
    public void setTransferFeeText(String transferFeeText) {
        this.transferFeeText = transferFeeText;
    }

    /**
     * @return the transferText
     */
    public String getTransferText() {
        return transferText;
    }

    /**
     * @param transferText the transferText to set
     */
    public void setTransferText(String transferText) {
        this.transferText = transferText;
    }

    /**
     * @return the expirationDate
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * @return the offerId
     */
    public String getOfferId() {
        return offerId;
    }

    /**
     * @param offerId the offerId to set
     */
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * @return the isHasPendBtAmount4Click2Call
     */
    public boolean getIsHasPendAmount4Click2Call() {
        return isHasPendBtAmount4Click2Call;
    }

    /**
     * @param isHasPendBtAmount4Click2Call the isHasPendBtAmount4Click2Call to set
     */
    public void setIsHasPendAmount4Click2Call(
            boolean isHasPendBtAmount4Click2Call) {
        this.isHasPendBtAmount4Click2Call = isHasPendBtAmount4Click2Call;
    }

    /**
     * @return the offerNumber
     */
    public String getOfferNumber() {
        return offerNumber;
    }

    /**
     * @param offerNumber the offerNumber to set
     */
    public void setOfferNumber(String offerNumber) {
        this.offerNumber = offerNumber;
    }

    /**
     * @return the ruleCode
     */
    public String getRuleCode() {
        return ruleCode;
    }

    /**
     * @param ruleCode the ruleCode to set
     */
    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    /**
     * @return the loadDate
     */
    public String getLoadDate() {
        return loadDate;
    }

    /**
     * @param loadDate the loadDate to set
     */
    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    /**
     * @return the feeCode
     */
    public String getFeeCode() {
        return feeCode;
    }

    /**
     * @param feeCode the feeCode to set
     */
    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    /**
     * @return the respondByDate
     */
    public String getRespondByDate() {
        return respondByDate;
    }

    /**
     * @param respondByDate the respondByDate to set
     */
    public void setRespondByDate(String respondByDate) {
        this.respondByDate = respondByDate;
    }

    /**
     * @return the offerRankNumber
     */
    public String getOfferRankNumber() {
        return offerRankNumber;
    }

    /**
     * @param offerRankNumber the offerRankNumber to set
     */
    public void setOfferRankNumber(String offerRankNumber) {
        this.offerRankNumber = offerRankNumber;
    }

    /**
     * @return the npvCode
     */
    public String getNpvCode() {
        return npvCode;
    }

    /**
     * @param npvCode the npvCode to set
     */
    public void setNpvCode(String npvCode) {
        this.npvCode = npvCode;
    }

    /**
     * @return the offerLoadTypeCode
     */
    public String getOfferLoadTypeCode() {
        return offerLoadTypeCode;
    }

    /**
     * @param offerLoadTypeCode the offerLoadTypeCode to set
     */
    public void setOfferLoadTypeCode(String offerLoadTypeCode) {
        this.offerLoadTypeCode = offerLoadTypeCode;
    }

    /**
     * @return the isCLIOfferAttached
     */
    public boolean getIsCLIOfferAttached() {
        return isCLIOfferAttached;
    }

    /**
     * @param isCLIOfferAttached the isCLIOfferAttached to set
     */
    public void setIsCLIOfferAttached(boolean isCLIOfferAttached) {
        this.isCLIOfferAttached = isCLIOfferAttached;
    }

    /**
     * @return the isCheckingAllowed
     */
    public boolean getIsCheckingAllowed() {
        return isCheckingAllowed;
    }

    /**
     * @param isCheckingAllowed the isCheckingAllowed to set
     */
    public void setIsCheckingAllowed(boolean isCheckingAllowed) {
        this.isCheckingAllowed = isCheckingAllowed;
    }

    /**
     * @return the genericIndicator
     */
    public boolean getGenericIndicator() {
        return genericIndicator;
    }

    /**
     * @param genericIndicator the genericIndicator to set
     */
    public void setGenericIndicator(boolean genericIndicator) {
        this.genericIndicator = genericIndicator;
    }


    /**
     * @return the isContingentRetrieved
     */
    public boolean getIsContingentRetrieved() {
        return isContingentRetrieved;
    }

    /**
     * @param isContingentRetrieved the isContingentRetrieved to set
     */
    public void setIsContingentRetrieved(boolean isContingentRetrieved) {
        this.isContingentRetrieved = isContingentRetrieved;
    }

    /**
     * @return the isUseShadowLine
     */
    public boolean getIsUseShadowLine() {
        return isUseShadowLine;
    }

    /**
     * @param isUseShadowLine the isUseShadowLine to set
     */
    public void setIsUseShadowLine(boolean isUseShadowLine) {
        this.isUseShadowLine = isUseShadowLine;
    }

    /**
     * @return the btShadowLineAmt
     */
    public String getBtShadowLineAmt() {
        return btShadowLineAmt;
    }

    /**
     * @param btShadowLineAmt the btShadowLineAmt to set
     */
    public void setBtShadowLineAmt(String btShadowLineAmt) {
        this.btShadowLineAmt = btShadowLineAmt;
    }

    /**
     * @return the feeBox
     */
    public String getFeeBox() {
        return feeBox;
    }

    /**
     * @param feeBox the feeBox to set
     */
    public void setFeeBox(String feeBox) {
        this.feeBox = feeBox;
    }

    /**
     * @return the disclosureType
     */
    public String getDisclosureType() {
        return disclosureType;
    }

    /**
     * @param disclosureType the disclosureType to set
     */
    public void setDisclosureType(String disclosureType) {
        this.disclosureType = disclosureType;
    }

    /**
     * @return the monthlyRate
     */
    public String getMonthlyRate() {
        return monthlyRate;
    }

    /**
     * @param monthlyRate the monthlyRate to set
     */
    public void setMonthlyRate(String monthlyRate) {
        this.monthlyRate = monthlyRate;
    }

    /**
     * @return the feePercent
     */
    public String getFeePercent() {
        return feePercent;
    }

    /**
     * @param feePercent the feePercent to set
     */
    public void setFeePercent(String feePercent) {
        this.feePercent = feePercent;
    }

    /**
     * @return the maxFee
     */
    public String getMaxFee() {
        return maxFee;
    }

    /**
     * @param maxFee the maxFee to set
     */
    public void setMaxFee(String maxFee) {
        this.maxFee = maxFee;
    }

    /**
     * @return the minFee
     */
    public String getMinFee() {
        return minFee;
    }

    /**
     * @param minFee the minFee to set
     */
    public void setMinFee(String minFee) {
        this.minFee = minFee;
    }

    /**
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * @return the availableCredit
     */
    public String getAvailableCredit() {
        return availableCredit;
    }

    /**
     * @param availableCredit the availableCredit to set
     */
    public void setAvailableCredit(String availableCredit) {
        this.availableCredit = availableCredit;
    }

    /**
     * @return the isEsign
     */
    public boolean isEsign() {
        return isEsign;
    }

    /**
     * @param isEsign the isEsign to set
     */
    public void setEsign(boolean isEsign) {
        this.isEsign = isEsign;
    }

    /**
     * @return the annualRate
     */
    public String getAnnualRate() {
        return annualRate;
    }

    /**
     * @param annualRate the annualRate to set
     */
    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    /**
     * @return the tempLineDurationOfCLIOffer
     */
    public String getTempLineDurationOfCLIOffer() {
        return tempLineDurationOfCLIOffer;
    }

    /**
     * @param tempLineDurationOfCLIOffer the tempLineDurationOfCLIOffer to set
     */
    public void setTempLineDurationOfCLIOffer(String tempLineDurationOfCLIOffer) {
        this.tempLineDurationOfCLIOffer = tempLineDurationOfCLIOffer;
    }

    /**
     * @return the lineIncreaseType
     */
    public String getLineIncreaseType() {
        return lineIncreaseType;
    }

    /**
     * @param lineIncreaseType the lineIncreaseType to set
     */
    public void setLineIncreaseType(String lineIncreaseType) {
        this.lineIncreaseType = lineIncreaseType;
    }

    /**
     * @return the offerQualifierMinAmt
     */
    public String getOfferQualifierMinAmt() {
        return offerQualifierMinAmt;
    }

    /**
     * @param offerQualifierMinAmt the offerQualifierMinAmt to set
     */
    public void setOfferQualifierMinAmt(String offerQualifierMinAmt) {
        this.offerQualifierMinAmt = offerQualifierMinAmt;
    }

    /**
     * @return the originalCrdtLnAmt
     */
    public String getOriginalCrdtLnAmt() {
        return originalCrdtLnAmt;
    }

    /**
     * @param originalCrdtLnAmt the originalCrdtLnAmt to set
     */
    public void setOriginalCrdtLnAmt(String originalCrdtLnAmt) {
        this.originalCrdtLnAmt = originalCrdtLnAmt;
    }

    /**
     * @return the originalCrdtLnDt
     */
    public String getOriginalCrdtLnDt() {
        return originalCrdtLnDt;
    }

    /**
     * @param originalCrdtLnDt the originalCrdtLnDt to set
     */
    public void setOriginalCrdtLnDt(String originalCrdtLnDt) {
        this.originalCrdtLnDt = originalCrdtLnDt;
    }

    /**
     * @return the disclosureTxtLines
     */
    public String getDisclosureTxtLines() {
        return disclosureTxtLines;
    }

    /**
     * @param disclosureTxtLines the disclosureTxtLines to set
     */
    public void setDisclosureTxtLines(String disclosureTxtLines) {
        this.disclosureTxtLines = disclosureTxtLines;
    }

    /**
     * @return the exterRespByDate
     */
    public String getExterRespByDate() {
        return exterRespByDate;
    }

    /**
     * @param exterRespByDate the exterRespByDate to set
     */
    public void setExterRespByDate(String exterRespByDate) {
        this.exterRespByDate = exterRespByDate;
    }

    /**
     * @return the stdFeeBox
     */
    public String getStdFeeBox() {
        return stdFeeBox;
    }

    /**
     * @param stdFeeBox the stdFeeBox to set
     */
    public void setStdFeeBox(String stdFeeBox) {
        this.stdFeeBox = stdFeeBox;
    }

    /**
     * @return the ftyp_STANDARD
     */
    public String getFtyp_STANDARD() {
        return ftyp_STANDARD;
    }

    /**
     * @param ftyp_STANDARD the ftyp_STANDARD to set
     */
    public void setFtyp_STANDARD(String ftyp_STANDARD) {
        this.ftyp_STANDARD = ftyp_STANDARD;
    }

    /**
     * @return the isMasterAcctAvail
     */
    public boolean isMasterAcctAvail() {
        return isMasterAcctAvail;
    }

    /**
     * @param isMasterAcctAvail the isMasterAcctAvail to set
     */
    public void setMasterAcctAvail(boolean isMasterAcctAvail) {
        this.isMasterAcctAvail = isMasterAcctAvail;
    }

    /**
     * @return the isOfferRequireESign
     */
    public boolean isOfferRequireESign() {
        return isOfferRequireESign;
    }

    /**
     * @param isOfferRequireESign the isOfferRequireESign to set
     */
    public void setOfferRequireESign(boolean isOfferRequireESign) {
        this.isOfferRequireESign = isOfferRequireESign;
    }

    /**
     * @return the stdFeePercent
     */
    public String getStdFeePercent() {
        return stdFeePercent;
    }

    /**
     * @param stdFeePercent the stdFeePercent to set
     */
    public void setStdFeePercent(String stdFeePercent) {
        this.stdFeePercent = stdFeePercent;
    }

    public boolean isOfferBICEligible() {
        return isOfferBICEligible;
    }

    /**
     * The account-flag accessors: the offer list's adapter sets the account's eligibility on each
     * offer it shows.
     */
    public boolean isAccountBICEligible() {
        return isAccountBICEligible;
    }

    public void setIsAccountBICEligible(boolean isAccountBICEligible) {
        this.isAccountBICEligible = isAccountBICEligible;
    }
}
