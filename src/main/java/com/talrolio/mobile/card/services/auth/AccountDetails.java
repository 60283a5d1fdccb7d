package com.talrolio.mobile.card.services.auth;

import com.talrolio.mobile.common.portalpage.beans.DynamicBannerMessages;
import com.talrolio.mobile.common.portalpage.beans.ExternalStatusMessage;
import com.talrolio.mobile.common.portalpage.beans.TargetMarketing;
import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in card account as the card screens read it: its balances and payment, the card and
 * its product, the card member, what the account shows or hides, and its outage modes. Amounts and
 * dates are the service's formatted text.
 */
@Struct
public class AccountDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String acctKey;

	public String lastFourAcctNbr;

	public String currentBalance;

	public String availableCredit;

	public String creditLimit;

	public String statementBalance;

	public String minimumPaymentDue;

	public String paymentDueDate;

	public String lastPaymentAmount;

	public String lastPaymentDate;

	public String earnRewardAmount;

	public String newlyEarnedRewards;

	public String rewardType;

	public String cardType;

	public String cardTypeName;

	public String cardImage;

	public String cardTypeIndicator;

	public String cardProductGroupCode;

	public String incentiveCode;

	public String incentiveTypeCode;

	public String optionCode;

	public String internalStatus;

	public String externalStatus;

	public ExternalStatusMessage externalStatusMessage;

	public boolean freezeFlag;

	public String freezeChangeDate;

	public boolean isVerified;

	public boolean isSSOUser;

	/** whether the card's SSN matches the bank account's, for the switch to the bank */
	public boolean isSSNMatched;

	public String payLoadSSOText;

	public String bankSummaryStatus;

	public String statementsTransaction;

	public String outageModeVal;

	public boolean acLiteOutageMode;

	public boolean cardProductGroupOutageMode;

	public boolean paperlessOutageMode;

	public boolean rewardOutage;

	public boolean smcOutageMode;

	public ArrayList<String> hideScreens;

	public PrimaryCardMember primaryCardMember;

	public MailingAddress mailingAddress;

	public DynamicProperties dynamicProperties;

	private TargetMarketing targetMarketing;

	private DynamicBannerMessages dynamicBannerMessages;

	public TargetMarketing getTargetMarketing() {
		return targetMarketing;
	}

	public void setTargetMarketing(final TargetMarketing targetMarketing) {
		this.targetMarketing = targetMarketing;
	}

	public DynamicBannerMessages getDynamicBannerMessages() {
		return dynamicBannerMessages;
	}

	public void setDynamicBannerMessages(final DynamicBannerMessages dynamicBannerMessages) {
		this.dynamicBannerMessages = dynamicBannerMessages;
	}

	/** The primary card member's name on the card and email. */
	public static class PrimaryCardMember implements Serializable {

		private static final long serialVersionUID = 1L;

		public String nameOnCard;

		public String emailAddress;
	}

	/** Where the account's mail goes. */
	public static class MailingAddress implements Serializable {

		private static final long serialVersionUID = 1L;

		public String name;

		public String firstName;

		public String middleName;

		public String lastName;

		public String line1;

		public String line2;

		public String city;

		public String state;

		public String postalCode;
	}

	/** Reminders and the pages whose areas the server fills. */
	public static class DynamicProperties implements Serializable {

		private static final long serialVersionUID = 1L;

		public String whatsNewReminder;

		public String remindMeLater;

		/** days the what's new reminder waits after "no thanks" */
		public String noThanksDays;

		/** days the what's new reminder waits after "remind me later" */
		public String reminderLaterDays;

		public ArrayList<Pages> pages;
	}

	public static class Pages implements Serializable {

		private static final long serialVersionUID = 1L;

		public String achpageId;

		public ArrayList<Areas> areas;
	}

	public static class Areas implements Serializable {

		private static final long serialVersionUID = 1L;

		public String achAreaId;

		public String reporterAreaId;

		public String matchDelimitAreaId;

		public String matchAreaId;
	}
}
