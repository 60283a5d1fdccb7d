package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in customer's accounts as the app keeps them (PortalCacheDataUtils), copied from
 * the account details service's answer.
 */
public class AccountV2Details implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankSummaryStatus;

	private boolean ssoUser;

	private DynamicProperties dynamicProperties;

	private String partyId;

	private boolean errorRetrievingCardData;

	private boolean errorRetrievingBankData;

	private boolean userIdAvailable;

	private LinkedHashMap<String, CardAccount> cardAccountsMap;
	private String payLoadSSOText;

	private List<LoanAccount> loanAccountsMap;

	private List<DepositAccount> depositAccountsMap;

	private List<IraPlan> iraPlansMap;

	private String customerFirstName;

	private boolean isEDSFiltered;

	private boolean isMergeEligible;

	private List<String> jointCardsLastFourDigitList;

	private boolean isForceMerge;

	private DynamicBannerMessages dynamicBannerMessages;

	public String getBankSummaryStatus() {
		return bankSummaryStatus;
	}

	public void setBankSummaryStatus(final String bankSummaryStatus) {
		this.bankSummaryStatus = bankSummaryStatus;
	}

	public boolean getSSOUser() {
		return ssoUser;
	}

	public void setSSOUser(final boolean ssoUser) {
		this.ssoUser = ssoUser;
	}

	public DynamicProperties getDynamicProperties() {
		return dynamicProperties;
	}

	public void setDynamicProperties(final DynamicProperties dynamicProperties) {
		this.dynamicProperties = dynamicProperties;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(final String partyId) {
		this.partyId = partyId;
	}

	public boolean getErrorRetrievingCardData() {
		return errorRetrievingCardData;
	}

	public void setErrorRetrievingCardData(final boolean errorRetrievingCardData) {
		this.errorRetrievingCardData = errorRetrievingCardData;
	}

	public boolean isErrorRetrievingBankData() {
		return errorRetrievingBankData;
	}

	public void setErrorRetrievingBankData(final boolean errorRetrievingBankData) {
		this.errorRetrievingBankData = errorRetrievingBankData;
	}

	public boolean getUserIdAvailable() {
		return userIdAvailable;
	}

	public void setUserIdAvailable(final boolean userIdAvailable) {
		this.userIdAvailable = userIdAvailable;
	}

	public LinkedHashMap<String, CardAccount> getCardAccountsMap() {
		return cardAccountsMap;
	}

	public void setCardAccountsMap(final LinkedHashMap<String, CardAccount> cardAccountsMap) {
		this.cardAccountsMap = cardAccountsMap;
	}

	public List<LoanAccount> getLoanAccountsMap() {
		return loanAccountsMap;
	}

	public void setLoanAccountsMap(final List<LoanAccount> loanAccountsMap) {
		this.loanAccountsMap = loanAccountsMap;
	}

	public List<DepositAccount> getDepositAccountsMap() {
		return depositAccountsMap;
	}

	public void setDepositAccountsMap(final List<DepositAccount> depositAccountsMap) {
		this.depositAccountsMap = depositAccountsMap;
	}

	public List<IraPlan> getIraPlansMap() {
		return iraPlansMap;
	}

	public void setIraPlansMap(final List<IraPlan> iraPlansMap) {
		this.iraPlansMap = iraPlansMap;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public void setCustomerFirstName(final String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public boolean getIsEDSFiltered() {
		return isEDSFiltered;
	}

	public void setIsEDSFiltered(final boolean isEDSFiltered) {
		this.isEDSFiltered = isEDSFiltered;
	}

	public boolean getIsMergeEligible() {
		return isMergeEligible;
	}

	public void setIsMergeEligible(final boolean isMergeEligible) {
		this.isMergeEligible = isMergeEligible;
	}

	public List<String> getJointCardsLastFourDigitList() {
		return jointCardsLastFourDigitList;
	}

	public void setJointCardsLastFourDigitList(final List<String> jointCardsLastFourDigitList) {
		this.jointCardsLastFourDigitList = jointCardsLastFourDigitList;
	}

	public boolean getIsForceMerge() {
		return isForceMerge;
	}

	public void setIsForceMerge(final boolean isForceMerge) {
		this.isForceMerge = isForceMerge;
	}

	public DynamicBannerMessages getDynamicBannerMessages() {
		return dynamicBannerMessages;
	}

	public void setDynamicBannerMessages(final DynamicBannerMessages dynamicBannerMessages) {
		this.dynamicBannerMessages = dynamicBannerMessages;
	}

	/** @return the single sign-on payload's text, for the bank's sign-in from the card */
	public String getPayLoadSSOText() {
		return payLoadSSOText;
	}

	public void setPayLoadSSOText(final String payLoadSSOText) {
		this.payLoadSSOText = payLoadSSOText;
	}

	/** @return the deposit account at the place that the portal's list gives it */
	public DepositAccount getDepositAccountsMapOnIndex(final int index) {
		return depositAccountsMap.get(index);
	}

	/** @return the loan at the place that the portal's list gives it */
	public LoanAccount getLoanAccountsMapOnIndex(final int index) {
		return loanAccountsMap.get(index);
	}

	/** @return the IRA plan at the place that the portal's list gives it */
	public IraPlan getIraPlansMapOnIndex(final int index) {
		return iraPlansMap.get(index);
	}
}
