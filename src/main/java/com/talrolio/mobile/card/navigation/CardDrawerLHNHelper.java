/*
 * Resolves a navigation drawer key into a Launcher whose target is a new fragment instance, and
 * sends analytics events for some selections. resolveLauncher takes the text before the first
 * separator as the section. For single-screen sections it builds the launcher itself; otherwise it
 * hands the whole key to that section's private resolver, which matches it exactly against the
 * composed keys. A key that matches nothing yields null rather than an exception. The Resources
 * given at construction are read only to turn string resources into analytics map keys for
 * TrackingHelper.
 */
package com.talrolio.mobile.card.navigation;

import android.content.res.Resources;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.ui.RecentActivityMasterFragment;
import com.talrolio.mobile.card.account.searchtransaction.ui.SerachTransactionMasterFragment;
import com.talrolio.mobile.card.account.statements.ui.StatementsMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.cli.ui.CLIMasterFragment;
import com.talrolio.mobile.card.customerservice.CustomerServiceLandingFragment;
import com.talrolio.mobile.card.ficocreditscore.FicoCreditScoreMasterFragment;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.manageprofile.ManageProfileMasterFragment;
import com.talrolio.mobile.card.mop1d.fragments.MopMasterFragment;
import com.talrolio.mobile.card.payment.autopayment.AutoPaymentRedirectFragment;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsMasterFragment;
import com.talrolio.mobile.card.payment.changepaymentduedate.ChangePaymentDueDateFragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentMasterFragment;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.card.redeemcashbackbonus.PayWithCBBRedirectFragment;
import com.talrolio.mobile.card.referAFriend.ui.ReferAFriendMasterFragment;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui.CashbackBonusPromosMasterFragment;
import com.talrolio.mobile.card.rewards.directdeposit.ui.DirectDepositMasterFragment;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.PartnerGiftCardsMasterFragment;
import com.talrolio.mobile.card.rewards.redeemmiles.ui.RedeemMilesMasterFragment;
import com.talrolio.mobile.card.rewards.redemptionhistory.ui.RedemptionHistoryMasterFragment;
import com.talrolio.mobile.card.rewards.rewardsdetails.fragments.RewardsDetailsMasterFragment;
import com.talrolio.mobile.card.rewards.statement_credit.ui.StatementCreditMasterFragment;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagsMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.listener.ILHNHelper;
import com.talrolio.mobile.common.nav.utils.Launcher;

import java.util.HashMap;

/**
 * Serving as the helper class for Card LHN items
 */
public class CardDrawerLHNHelper implements ILHNHelper {

	private final String homeKey         = "HOME";
	
	//Account detail items
	private final String accountKey           = "ACC";
	/**
	 * Item keys are the section key plus an underscore and an item code, e.g. "ACC" + "_RECACT"
	 * gives "ACC_RECACT". Being final Strings built only from constants, they are compile-time
	 * constants and can serve as switch case labels.
	 */
	private final String recentActivityKey    = accountKey + "_RECACT";
	private final String searchTransactionKey = accountKey + "_SRCHTX";
    private final String transactionTagsKey = accountKey + "_TRATAG";
	private final String statementsKey        = accountKey + "_STMNTS";
	private final String balanceTransferKey   = accountKey + "_BALTNF";
	private final String creditLineIncreaseKey =accountKey + "_CLI";
	
	//Payment detail items
	private final String paymentKey               = "PAY";
	private final String makePaymentKey           = paymentKey + "_MAKPAY";
	private final String paymentActivityKey       = paymentKey + "_ACTIVT";
	private final String autoPaymentKey           = paymentKey + "_AUTOPAY";
	private final String changePaymentDueDateKey  = paymentKey + "_CDATE";
	private final String bankAccountsKey          = paymentKey + "_BANACC";
	
	//Earn cashback Bonus item
	private final String cashbackBonusKey        = "ECBB";
	private final String cashbackPromosKey       = cashbackBonusKey + "_PROMOS";
	private final String cashbackDirectDealsKey  = cashbackBonusKey + "_DDEALS";
	private final String referAFriendKey  = cashbackBonusKey + "_RAF";
	/**
	 * This code holds a second underscore, giving "ECBB_REW_DET". Only the part before the first
	 * underscore picks the section and the full key is matched later, so the extra underscore does
	 * not change resolution.
	 */
	private final String cashbackRewardsDetailsKey        = cashbackBonusKey + "_REW_DET";
	
	//Redeem cashback bonus item
	private final String redeemCashbackKey       = "RCBB";	
	private final String statementCreditKey      = redeemCashbackKey + "_STMCRD";
	private final String electronicDepositKey    = redeemCashbackKey + "_EDEPO";
	private final String partnerGiftCardsKey     = redeemCashbackKey + "_ECERTS";
	private final String payWithCashbackBonusKey = redeemCashbackKey + "_PAYCBB";	
	private final String redemptionHistoryKey    = redeemCashbackKey + "_REDHIS";
	
	//Miles item
	private final String milesKey         = "MILES";
	private final String milesDealsKey    = milesKey + "_DEALS";//Direct deals that are miles specific
	private final String milesRedeemKey   = milesKey + "_REDEEM";
	
	/**
	 * These four keys, like homeKey, carry no item code, and resolveLauncher opens each of their
	 * screens directly.
	 */
	private final String ficoKey                 = "FICO";
	private final String profileSettingsKey      = "PROFNSET";
	private final String activeCardsKey          = "ACTCARDS";
	private final String customerServiceKey      = "CUSSERV";
	
	/**
	 * Used both to test for and to split on; String.split treats it as a regular expression, in
	 * which an underscore matches only itself.
	 */
	private final String separatorKey      = "_";	
	
	/**
	 * Read only to look up the analytics map keys prop1, pev1 and pe, so it must be non-null
	 * whenever a tracked item is resolved.
	 */
	private final Resources resources;
	
	public CardDrawerLHNHelper(final Resources res){
		resources = res;
	}	
	
	/**
	 * Returns either a Launcher with its target set or null; a null key throws
	 * NullPointerException at the contains call.
	 */
	@Override
	public Launcher resolveLauncher(final String key) {
		
		Launcher launcher = null;
		
		// Example: "PAY_CDATE" splits to "PAY", while "HOME" has no underscore and is used whole.
		// A key starting with an underscore gives an empty first piece, which no case matches.
		final String primaryKey = key.contains(separatorKey)?
				key.split(separatorKey)[0] : key;
		
		/**
		 * Determine the primary identifier here. Keys that name a sub item
		 * are passed to the corresponding section launcher.
		 */
		switch(primaryKey){
		
			// Section resolvers receive the original key, not the suffix, so their cases compare
			// against full keys such as "ACC_STMNTS".
			case accountKey: {
				launcher = getAccountLauncher(key);
				break;
			}
			case paymentKey: {			
				launcher = getPaymentLauncher(key);
				break;
			}
			case cashbackBonusKey: {			
				launcher = getCashbackBonusLauncher(key);
				break;
			}
			case redeemCashbackKey: {
				// This section event is sent before the item is resolved, so it fires for any key
				// beginning with "RCBB", even one that then yields null. Items that have their own
				// event therefore send two.
				trackDrawerItem(Drawer_Items.REDEEM_CBB);
				launcher = getRedeemCashbackLauncher(key);
				break;
			}
			case milesKey: {
				launcher = getMilesLauncher(key);
				break;
			}
			// Single-screen sections ignore whatever follows the separator, so "FICO_X" still
			// opens the score screen.
			case ficoKey: {
				launcher = new Launcher();
				launcher.setTarget(new FicoCreditScoreMasterFragment());
				break;
			}
			case profileSettingsKey: {
				launcher = new Launcher();
				launcher.setTarget(new ManageProfileMasterFragment());
				break;
			}
			case activeCardsKey: {
				launcher = new Launcher();
				launcher.setTarget(new ManageCardsMasterFragment());
				trackDrawerItem(Drawer_Items.MANAGE_CARDS);
				break;
			}
			case customerServiceKey: {
				launcher = new Launcher();
				launcher.setTarget(new CustomerServiceLandingFragment());
				break;
			}
			case homeKey: {
				launcher = new Launcher();
				launcher.setTarget(new HomeSummaryMasterFragment());
				break;
			}
		}
		
		// Null means the section was unknown or its resolver matched no item; no resolver has a
		// case for the bare keys ACC, PAY, ECBB, RCBB or MILES.
		return launcher;
	}
	
	/**
	 * Return the launcher for item under Account detail
	 * 
	 * @param accountItemKey
	 */
	private Launcher getAccountLauncher(final String accountItemKey){
		
		Launcher launcher = null;
		
		// Matches the full key, e.g. "ACC_CLI"; any other ACC key falls to default and returns
		// null.
		switch(accountItemKey){
		
			case recentActivityKey: {
				launcher = new Launcher();
				launcher.setTarget(new RecentActivityMasterFragment());			
				break;
			}
			case searchTransactionKey: {
				launcher = new Launcher();
				launcher.setTarget(new SerachTransactionMasterFragment());			
				break;
			}
			case transactionTagsKey: {
				launcher = new Launcher();
				launcher.setTarget(new TransactionTagsMasterFragment());
				break;
			}
			
			case statementsKey: {
				launcher = new Launcher();
				launcher.setTarget(new StatementsMasterFragment());
				break;
			}
			
			case balanceTransferKey: {
                launcher = new Launcher();
				launcher.setTarget(new BTMasterFragment());
				break;
			}
			case creditLineIncreaseKey: {
				launcher = new Launcher();
				launcher.setTarget(new CLIMasterFragment());	
				 // The credit line increase event is sent while the key is resolved, before the
				 // returned launcher is used. prop1 and pev1 share one label, and pe is "lnk_o",
				 // the same value trackDrawerItem gives every event.
				 final HashMap<String, Object> map = new HashMap<>();
				 map.put(resources.getString(R.string.prop1),"NavDrawerItem_Credit Line Increase");
				 map.put(resources.getString(R.string.pev1),"NavDrawerItem_Credit Line Increase");
				 map.put(resources.getString(R.string.pe),"lnk_o");
				 //Save user enters Credit line increase
				 TrackingHelper.trackEvent(null, map);
				break;
			}			
			default: {
				
				//Do nothing here.
				break;
			}
		}
		return launcher;
	}
	
	/**
	 * Return the launcher for item under Payment detail
	 * 
	 * @param paymentItemKey
	 */
	private Launcher getPaymentLauncher(final String paymentItemKey){
		
		Launcher launcher = null;
		
		// With no default branch, an unmatched PAY key leaves launcher null.
		switch(paymentItemKey){
			case makePaymentKey: {
				launcher = new Launcher();
				launcher.setTarget(new MakePaymentMasterFragment());			
				break;
			}
			case paymentActivityKey: {
				launcher = new Launcher();
				launcher.setTarget(new PaymentActivityMasterFragment());
				break;
			}
			case autoPaymentKey: {
				launcher = new Launcher();
				launcher.setTarget(new AutoPaymentRedirectFragment());
				break;
			}
			case changePaymentDueDateKey: {
				launcher = new Launcher();
				launcher.setTarget(new ChangePaymentDueDateFragment());
				break;
			}
			case bankAccountsKey: {
				launcher = new Launcher();
				launcher.setTarget(new BankAccountsMasterFragment());
				break;
			}
		}
		
		return launcher;		
	}
	
	/**
	 * Returns the launcher for cashback bonus
	 * 
	 * @param cashbackBonusItemKey
	 */
	private Launcher getCashbackBonusLauncher(final String cashbackBonusItemKey){
		
		Launcher launcher = null;
		
		switch(cashbackBonusItemKey){
				
			case cashbackPromosKey:	{
				launcher = new Launcher();
				launcher.setTarget(new CashbackBonusPromosMasterFragment());
				break;
			}
			case cashbackDirectDealsKey:{
				launcher = new Launcher();
				// Direct deals use the same offers fragment class as milesDealsKey.
				launcher.setTarget(new MopMasterFragment());
				break;
			}
			case referAFriendKey:{
				launcher = new Launcher();
				// Refer a friend is tracked as a link through trackLink rather than
				// trackDrawerItem, and the event is sent before the target is set.
				trackReferAFriend();
				launcher.setTarget(new ReferAFriendMasterFragment());
				break;
			}
			case cashbackRewardsDetailsKey: {
				
				launcher = new Launcher();
				launcher.setTarget(new RewardsDetailsMasterFragment());
				break;
			}								
		}
		
		return launcher;
	}
	
	/**
	 * Returns the launcher for redeem cashback bonus
	 * 
	 * @param redeemCashbackItemKey
	 */
	private Launcher getRedeemCashbackLauncher(final String redeemCashbackItemKey){
		
		Launcher launcher = null;
		
		// Four of the five items send their own event through trackDrawerItem, after the
		// REDEEM_CBB event resolveLauncher already sent; pay with Cashback Bonus sends only that
		// section event.
		switch (redeemCashbackItemKey) {
			case statementCreditKey: {
				launcher = new Launcher();
				launcher.setTarget(new StatementCreditMasterFragment());
				trackDrawerItem(Drawer_Items.STATEMENT_CREDIT);
				break;
			}
			case electronicDepositKey: {
				launcher = new Launcher();
				launcher.setTarget(new DirectDepositMasterFragment());
				trackDrawerItem(Drawer_Items.DIRECT_DEPOSIT);
				break;
			}
			case partnerGiftCardsKey: {
				launcher = new Launcher();
				launcher.setTarget(new PartnerGiftCardsMasterFragment());
				trackDrawerItem(Drawer_Items.PARTNER_EGIFT);
				break;
			}
			case payWithCashbackBonusKey: {
				launcher = new Launcher();
				launcher.setTarget(new PayWithCBBRedirectFragment());
				break;
			}
			case redemptionHistoryKey: {
				launcher = new Launcher();
				launcher.setTarget(new RedemptionHistoryMasterFragment());
				trackDrawerItem(Drawer_Items.REDEMPTION_HISTORY);
				break;
			}
		}
		return launcher;
	}
	
	/**
	 * Return launcher for Miles
	 * 
	 * @param milesIndicator
	 */
	private Launcher getMilesLauncher(final String milesIndicator){
		
		Launcher launcher = null;
		
			// Only the two MILES item keys produce a launcher; any other key returns null.
			switch(milesIndicator){
			
			case milesDealsKey: {
				launcher = new Launcher();
				launcher.setTarget(new MopMasterFragment());
				break;
			}
			
			case milesRedeemKey: {
				launcher = new Launcher();
				launcher.setTarget(new RedeemMilesMasterFragment());
				break;
			}
			
		}
		
		return launcher;
	}	
	
	/**
	 * Builds one analytics map per call and sends it with TrackingHelper.trackEvent. The map's
	 * keys come from string resources and its values name the drawer item.
	 */
	private void trackDrawerItem(final Drawer_Items item) {
		final HashMap<String, Object> map = new HashMap<>();		
		switch (item) {
			case DIRECT_DEPOSIT:
				map.put(resources.getString(R.string.prop1),"NavDrawerItem_Electronic Deposit");
				map.put(resources.getString(R.string.pev1),"NavDrawerItem_Electronic Deposit");
				break;
			case PARTNER_EGIFT:
				map.put(resources.getString(R.string.prop1),"NavDrawerItem_Partner Gift Cards & eCerts");
				map.put(resources.getString(R.string.pev1),"NavDrawerItem_Partner Gift Cards & eCerts");
				break;
			case STATEMENT_CREDIT:
				map.put(resources.getString(R.string.prop1),"NavDrawerItem_Statement Credit");
				map.put(resources.getString(R.string.pev1),"NavDrawerItem_Statement Credit");
				break;
			case REDEMPTION_HISTORY:
				map.put(resources.getString(R.string.prop1),"NavDrawerItem_Redemption History");
				map.put(resources.getString(R.string.pev1),"NavDrawerItem_Redemption History");
				break;
			case REDEEM_CBB:
				map.put(resources.getString(R.string.prop1),"NavDrawerSection_NavDrawerItem_Cashback Bonus");
				map.put(resources.getString(R.string.pev1),"NavDrawerSection_NavDrawerItem_Cashback Bonus");
				break;
			case MANAGE_CARDS:
				map.put(resources.getString(R.string.prop1),"LHN_PROFILE_SETTING_CARD_STATUS_BTN");
				// pe is written again after the switch with the same value, so this map ends with
				// three entries.
				map.put(resources.getString(R.string.pe),"lnk_o");
				map.put(resources.getString(R.string.pev1),"LHN_PROFILE_SETTING_CARD_STATUS_BTN");
				break;
		}
		
		// Placed after the switch so every event, whatever the item, carries pe set to "lnk_o".
		map.put(resources.getString(R.string.pe), "lnk_o");
		TrackingHelper.trackEvent(null, map);
		
	}
	
	/**
	 * Sends a link event labelled with the drawer item; its map holds only prop1, unlike the maps
	 * built in trackDrawerItem.
	 */
	private void trackReferAFriend()
	{
		final HashMap<String, Object> map = new HashMap<>();
		map.put(resources.getString(R.string.prop1),"NavDrawerSection_NavDrawerItem_Refer A Friend");
		TrackingHelper.trackLink("NavDrawerSection_NavDrawerItem_Refer A Friend", null, "o", map);
	}
	
	/**
	 * Keys for the drawer item 
	 */
	enum Drawer_Items {
		/**
		 * Selects which label trackDrawerItem writes into the analytics map.
		 */
		STATEMENT_CREDIT,
		DIRECT_DEPOSIT,
		REDEMPTION_HISTORY,
		REDEEM_CBB,
		PARTNER_EGIFT,
		MANAGE_CARDS,
		CBB_RAF
			
	}	
}
