package com.talrolio.mobile.common.portalpage.beans;

import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A card account of the signed-in customer, as the account details service lists it: its
 * balances and payment (the service's formatted text), the card and its product, the card member,
 * what the account hides and its outage modes.
 */
public class CardAccount implements PortalBoxInterface, Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("acctKey")
	private String acctKey;

	@SerializedName("lastFourAcctNbr")
	private String lastFourAcctNbr;

	@SerializedName("currentBalance")
	private String currentBalance;

	@SerializedName("availableCredit")
	private String availableCredit;

	@SerializedName("creditLimit")
	private String creditLimit;

	@SerializedName("statementBalance")
	private String statementBalance;

	@SerializedName("minimumPaymentDue")
	private String minimumPaymentDue;

	@SerializedName("paymentDueDate")
	private String paymentDueDate;

	@SerializedName("lastPaymentAmount")
	private String lastPaymentAmount;

	@SerializedName("lastPaymentDate")
	private String lastPaymentDate;

	@SerializedName("earnRewardAmount")
	private String earnRewardAmount;

	@SerializedName("newlyEarnedRewards")
	private String newlyEarnedRewards;

	@SerializedName("rewardType")
	private String rewardType;

	@SerializedName("cardType")
	private String cardType;

	@SerializedName("cardTypeName")
	private String cardTypeName;

	@SerializedName("cardImage")
	private String cardImage;

	@SerializedName("cardTypeIndicator")
	private String cardTypeIndicator;

	@SerializedName("cardProductGroupCode")
	private String cardProductGroupCode;

	@SerializedName("incentiveCode")
	private String incentiveCode;

	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;

	@SerializedName("optionCode")
	private String optionCode;

	@SerializedName("internalStatus")
	private String internalStatus;

	@SerializedName("externalStatus")
	private String externalStatus;

	@SerializedName("externalStatusMessage")
	private ExternalStatusMessage externalStatusMessage;

	@SerializedName("freezeFlag")
	private Boolean freezeFlag;

	@SerializedName("freezeChangeDate")
	private String freezeChangeDate;

	@SerializedName("isVerified")
	private boolean isVerified;

	@SerializedName("statementsTransaction")
	private String statementsTransaction;

	@SerializedName("outageModeVal")
	private String outageModeVal;

	@SerializedName("acLiteOutageMode")
	private boolean acLiteOutageMode;

	@SerializedName("cardProductGroupOutageMode")
	private boolean cardProductGroupOutageMode;

	@SerializedName("paperlessOutageMode")
	private boolean paperlessOutageMode;

	@SerializedName("rewardOutage")
	private boolean rewardOutage;

	@SerializedName("smcOutageMode")
	private boolean smcOutageMode;

	@SerializedName("hideScreens")
	private ArrayList<String> hideScreens;

	@SerializedName("primaryCardmember")
	private PrimaryCardmember primaryCardmember;

	@SerializedName("mailingAddress")
	private MailingAddress mailingAddress;

	@SerializedName("targetMarketing")
	private TargetMarketing targetMarketing;

	public String getAcctKey() {
		return acctKey;
	}

	public String getLastFourAcctNbr() {
		return lastFourAcctNbr;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public String getAvailableCredit() {
		return availableCredit;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public String getStatementBalance() {
		return statementBalance;
	}

	public String getMinimumPaymentDue() {
		return minimumPaymentDue;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}

	public String getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public String getLastPaymentDate() {
		return lastPaymentDate;
	}

	public String getEarnRewardAmount() {
		return earnRewardAmount;
	}

	public String getNewlyEarnedRewards() {
		return newlyEarnedRewards;
	}

	public String getRewardType() {
		return rewardType;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public String getCardImage() {
		return cardImage;
	}

	public String getCardTypeIndicator() {
		return cardTypeIndicator;
	}

	public String getCardProductGroupCode() {
		return cardProductGroupCode;
	}

	public String getIncentiveCode() {
		return incentiveCode;
	}

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public String getOptionCode() {
		return optionCode;
	}

	public String getInternalStatus() {
		return internalStatus;
	}

	public String getExternalStatus() {
		return externalStatus;
	}

	public ExternalStatusMessage getExternalStatusMessage() {
		return externalStatusMessage;
	}

	public Boolean getFreezeFlag() {
		return freezeFlag;
	}

	public String getFreezeChangeDate() {
		return freezeChangeDate;
	}

	public boolean getIsVerified() {
		return isVerified;
	}

	public String getStatementsTransaction() {
		return statementsTransaction;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public boolean getAcLiteOutageMode() {
		return acLiteOutageMode;
	}

	public boolean getCardProductGroupOutageMode() {
		return cardProductGroupOutageMode;
	}

	public boolean getPaperlessOutageMode() {
		return paperlessOutageMode;
	}

	public boolean getRewardOutage() {
		return rewardOutage;
	}

	public boolean getSmcOutageMode() {
		return smcOutageMode;
	}

	public ArrayList<String> getHideScreens() {
		return hideScreens;
	}

	public PrimaryCardmember getPrimaryCardmember() {
		return primaryCardmember;
	}

	public MailingAddress getMailingAddress() {
		return mailingAddress;
	}

	public TargetMarketing getTargetMarketing() {
		return targetMarketing;
	}

	/** The primary card member: the name on the card and the email. */
	public static class PrimaryCardmember implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("nameOnCard")
		private String nameOnCard;

		@SerializedName("emailAddress")
		private String emailAddress;

		public String getNameOnCard() {
			return nameOnCard;
		}

		public String getEmailAddress() {
			return emailAddress;
		}
	}

	/** Where the account's mail goes. */
	public static class MailingAddress implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("firstName")
		private String firstName;

		@SerializedName("middleName")
		private String middleName;

		@SerializedName("lastName")
		private String lastName;

		@SerializedName("line1")
		private String line1;

		@SerializedName("line2")
		private String line2;

		@SerializedName("city")
		private String city;

		@SerializedName("state")
		private String state;

		@SerializedName("postalCode")
		private String postalCode;

		public String getFirstName() {
			return firstName;
		}

		public String getMiddleName() {
			return middleName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getLine1() {
			return line1;
		}

		public String getLine2() {
			return line2;
		}

		public String getCity() {
			return city;
		}

		public String getState() {
			return state;
		}

		public String getPostalCode() {
			return postalCode;
		}
	}
}
