/*
 * Turns deeplink strings into in-app navigation. handleDeeplink lazily builds a static
 * name-to-code table, looks up the incoming name and switches on the code. Depending on the code
 * it shows a fragment, starts an activity or runs a helper on the given activity. resolveAlias
 * separately converts service codes such as CC_FICO into deeplink names, building and discarding
 * its own alias table on each call. The code table is a static field that lives for the process,
 * and it grows whenever a new linktoextras deeplink arrives. A name with no table entry, or whose
 * code has no case, causes no navigation.
 */
package com.talrolio.mobile.card.common.utils;

import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.ui.RecentActivityMasterFragment;
import com.talrolio.mobile.card.account.searchtransaction.ui.SerachTransactionMasterFragment;
import com.talrolio.mobile.card.account.statements.ui.StatementsMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.chipandpin.ChipAndPinMasterFragment;
import com.talrolio.mobile.card.cli.ui.CLIMasterFragment;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.contactus.fragments.ContactUsMasterFragment;
import com.talrolio.mobile.card.dynamicplacement.DynamicPlacementConstant;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.ficocreditscore.FicoCreditScoreMasterFragment;
import com.talrolio.mobile.card.fingerprint.utils.CardFingerPrintUtils;
import com.talrolio.mobile.card.freezeaccount.fragments.FreezeAccMasterFragment;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountFlow;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils.FreezeAccountState;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.fragments.MopMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.passcode.PasscodeMasterFrag;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentMasterFragment;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpMasterFrag;
import com.talrolio.mobile.card.profile.quickview.QuickViewMasterFrag;
import com.talrolio.mobile.card.redeemcashbackbonus.PayWithCBBRedirectFragment;
import com.talrolio.mobile.card.referAFriend.ui.ReferAFriendMasterFragment;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui.CashbackBonusPromosMasterFragment;
import com.talrolio.mobile.card.rewards.pay_cbb.ui.PayWithCBBMasterFragment;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.PartnerGiftCardsMasterFragment;
import com.talrolio.mobile.card.rewards.redeemmiles.ui.RedeemMilesMasterFragment;
import com.talrolio.mobile.card.rewards.redemptionhistory.ui.RedemptionHistoryMasterFragment;
import com.talrolio.mobile.card.rewards.redemptionoptions.ui.RedemptionOptionsFragment;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.card.smc.util.SmcHelper;
import com.talrolio.mobile.card.statementpreference.ui.StatementPreferenceMasterFragment;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagsMasterFragment;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagMasterFrag;
import com.talrolio.mobile.card.wallet.fragments.WalletMasterFragment;
import com.talrolio.mobile.card.wallet.utils.WalletUtils.AppProvisioningFlow;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants.LoginType;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import java.util.HashMap;

/**
 * Class to decode incoming deeplink intents and navigate to the corresponding page.
 */
public class DeeplinkHelper {

	/**
	 * Set by every handleDeeplink call to the raw incoming value, null included, before any lookup
	 * happens.
	 */
	private static String currentDeeplink = "";
	/**
	 * Non-null only while resolveAlias runs; it is rebuilt at the start of each call and set back
	 * to null at the end.
	 */
	private static HashMap<String, String> deeplinkAliases;
	/**
	 * Null until the first handleDeeplink call; after that it keeps its entries and gains one more
	 * for each distinct linktoextras deeplink handled.
	 */
	private static HashMap<String, Integer> deeplinkCodes;

	private static final String LOG_TAG = DeeplinkHelper.class.getSimpleName();

	/**
	 * initialize incoming codes to a page value
	 */
	private static void initDeeplinkCodes() {
		// Builds a fresh map each time it runs, but handleDeeplink calls it only while the field
		// is null. Keys are case-sensitive, so linkToPortalPage matches but linktoportalpage does
		// not.
		deeplinkCodes = new HashMap<String, Integer>();

		deeplinkCodes.put("linktoinbox", 1);
		deeplinkCodes.put("linktotravelflag", 2);
		deeplinkCodes.put("linktoexpandedalerts", 3);
		deeplinkCodes.put("dlhmnew", 4);
		deeplinkCodes.put("dlsvexp", 5);
		deeplinkCodes.put("linktomngcards", 6);
		deeplinkCodes.put("linktomanagecards", 7);
		deeplinkCodes.put("linktohlftrs", 8);
		deeplinkCodes.put("linktofico", 9);
		deeplinkCodes.put("acstmt", 10);
		deeplinkCodes.put("payment", 11);
		deeplinkCodes.put("payhist", 12);
		deeplinkCodes.put("linktogotopayments", 13);
		deeplinkCodes.put("acact", 14);
		deeplinkCodes.put("redeemcbb", 15);
		deeplinkCodes.put("cbbrem", 16);
		deeplinkCodes.put("pushhist", 17);
		deeplinkCodes.put("actsum", 18);
		deeplinkCodes.put("linktoficofaq", 19);
		deeplinkCodes.put("linktocbb", 20);
		deeplinkCodes.put("linktoqview", 21);
		deeplinkCodes.put("linktopscde", 22);
		deeplinkCodes.put("linktoalerts", 23);
		deeplinkCodes.put("linktoincptr", 24);
		deeplinkCodes.put("linktoextras", 25);
		deeplinkCodes.put("linktoraf", 26);
		deeplinkCodes.put("linktoecert", 27);
		deeplinkCodes.put("linktopaycbb", 28);
		deeplinkCodes.put("linktostmt", 29);
		deeplinkCodes.put("linktocashpin", 30);
		deeplinkCodes.put("linktoincptredit", 31);
		deeplinkCodes.put("linktotouchid", 32);
		deeplinkCodes.put("linktomanagealerts", 33);
		deeplinkCodes.put("linktohome", 34);
		deeplinkCodes.put("linktocrdlmt", 35);
		deeplinkCodes.put("linktofaqs", 36);
		deeplinkCodes.put("linktoactivity", 37);
		deeplinkCodes.put("linktopayment", 38);
		deeplinkCodes.put("redeemmiles", 39);
		deeplinkCodes.put("linktoredemptionoptions", 40);

		deeplinkCodes.put("linktoyourbillingrights", 41);

		deeplinkCodes.put("linktocontactus", 42);
		deeplinkCodes.put("linktosmc", 43);
		deeplinkCodes.put("linktotflag", 44);

		deeplinkCodes.put("linktocashpin", 30);
		deeplinkCodes.put("linktopayments", 46);
		deeplinkCodes.put("wnrpasscode", 47);
		deeplinkCodes.put("wnrquickview", 48);
		deeplinkCodes.put("wnrcli", 49);
		deeplinkCodes.put("linktowearsettings", 53);
		deeplinkCodes.put("linktobalxfer", 50);
		deeplinkCodes.put("linktowearsettings", 53);
		deeplinkCodes.put("linktoreporter", 51);
		deeplinkCodes.put("linktofreeze", 52);
		deeplinkCodes.put("linkToHighlightesFeatures", 54);
		deeplinkCodes.put("linkToTransactionTagsFeatures", 55);
		deeplinkCodes.put("linkToPortalPage", 56);
		deeplinkCodes.put("linktoPayWithCBB", 57);
		deeplinkCodes.put("linktoAndroidPay", 58);
		deeplinkCodes.put("linktoAndroidPay", 58);
		deeplinkCodes.put("androidpaysetup", 71);
		deeplinkCodes.put("searchtransactions", 68);
		deeplinkCodes.put("linktopaywithcbb", 69);
		// These keys were already put above, and HashMap keeps the last value. So linktohlftrs
		// ends at 73, linktoqview at 75, linktopscde at 76, linktofico at 77 and linktobalxfer at
		// 78; further down, linktoraf ends at 84 and linktotouchid at 85.
		deeplinkCodes.put("linktohlftrs", 73);
		deeplinkCodes.put("linktoqview", 75);
		deeplinkCodes.put("linktopscde", 76);
		deeplinkCodes.put("linktofico", 77);
		deeplinkCodes.put("linktobalxfer", 78);
		deeplinkCodes.put("linktopymtprograms",79);
		deeplinkCodes.put("dlhmnewgf", 70);
		deeplinkCodes.put("passcode", 72);
		deeplinkCodes.put("linktostmtpref", 81);
		deeplinkCodes.put("linktopushalerts", 82);
		deeplinkCodes.put("linktoredeemhist", 83);
		deeplinkCodes.put("linktoraf", 84);
		deeplinkCodes.put("linktoSamsungPay", 86);
		deeplinkCodes.put("linktotouchid", 85);
	}

	/**
	 * mapping from CC service codes to deeplink names
	 */
	private void initDeeplinkAliases() {
		// Values are deeplink names, and several aliases share one: EX_DEALS and EX_DEALHM both
		// give dlhmnew, CC_BALANTHR and CC_RECACT both give acact, and CC_BXFRSTORE and CC_BALXFER
		// both give linktobalxfer. linktoapplepayprovisioningflow and redirectToAppStore are not
		// keys in deeplinkCodes, so handleDeeplink takes no action for them.
		deeplinkAliases = new HashMap<String, String>();
		deeplinkAliases.put("CC_BXFRSTORE", "linktobalxfer");
		deeplinkAliases.put("EX_SMC", "linktosmc");
		deeplinkAliases.put("CC_CONTACTUS", "linktocontactus");
		deeplinkAliases.put("CC_APPLEPAY", "linktoapplepayprovisioningflow");

		deeplinkAliases.put("CC_QVIEW", "linktoqview");
		deeplinkAliases.put("CC_ALERTS", "linktoalerts");
		deeplinkAliases.put("CC_FICO", "linktofico");
		deeplinkAliases.put("CC_RDMKT", "redeemcbb");

		deeplinkAliases.put("EX_DEALS", "dlhmnew");
		deeplinkAliases.put("EX_DEALHM", "dlhmnew");
		deeplinkAliases.put("CC_BALXFER", "linktobalxfer");
		deeplinkAliases.put("CC_SMC", "linktosmc");
		deeplinkAliases.put("CC_BALANTHR", "acact");
		deeplinkAliases.put("CC_DEALS", "linktoextras");
		deeplinkAliases.put("CC_RECACT", "acact");
		deeplinkAliases.put("CC_REDEEM", "redeemcbb");
		deeplinkAliases.put("CC_MAP", "payment");
		deeplinkAliases.put("CC_STMT", "acstmt");
		deeplinkAliases.put("CC_GOTOSTORE", "redirectToAppStore");

		deeplinkAliases.put("CC_REDEMHIST", "linktoredeemhist");
		deeplinkAliases.put("CC_TRANS", "searchtransactions");
		deeplinkAliases.put("CC_CBBPROMO", "cbbrem");

		deeplinkAliases.put("CC_ECERT", "linktoecert");
		deeplinkAliases.put("CC_RAF", "linktoraf");
		deeplinkAliases.put("CC_HOME", "linktohome");
	}

	/**
	 * Returns the deeplink for the given alias, or null if the alias is unknown.
	 */
	public String resolveAlias(final String js) {
		// Stays null for an unknown alias, and also for a null argument because no null key is
		// ever put into the table.
		String result = null;

		// The table is rebuilt on every call and the field is cleared before returning, so nothing
		// is kept between calls; this needs an instance even though the field is static.
		initDeeplinkAliases();
		if (deeplinkAliases.containsKey(js)) {
			result = deeplinkAliases.get(js);

		}
		deeplinkAliases = null;

		return result;
	}

	/**
	 * 
	 * @param drawerActObj medium to navigate to new pages
	 */
	public static void handleDeeplink(final DiscoverBaseActivity drawerActObj, final String tempDeeplink) {
		// first create deeplinks
		if (deeplinkCodes == null) {
			// One-time lazy setup; later calls reuse the same map, including any offer deeplinks
			// added below.
			initDeeplinkCodes();
		}

		currentDeeplink = tempDeeplink;

		// deeplinks of the form linktoextras_<offerId> are registered so they
		// open the extras page
		if (currentDeeplink != null && currentDeeplink.contains("linktoextras")) {
			// The match is a substring test and the entry is permanent: linktoextras_1234 becomes
			// its own key mapped to 25, and so does any other name containing linktoextras.
			deeplinkCodes.put(currentDeeplink, 25);
		}

		// A null deeplink skips the lookup, so its only effect is setting currentDeeplink to null.
		if (tempDeeplink != null) {
			if (deeplinkCodes.containsKey(tempDeeplink)) {

				// There is no default branch, so a code without a case does nothing; examples are
				// 18 for actsum and 24 for linktoincptr.
				switch (deeplinkCodes.get(tempDeeplink).intValue()) {
				case 1:
				case 43: {
					drawerActObj.makeFragmentVisible(new SMCMasterFragment(), true, false);
					break;
				}
				case 2:
				case 44: {
					drawerActObj.makeFragmentVisible(new TravelFlagMasterFrag(), true, false);
					break;
				}

				case 6: {
					drawerActObj.makeFragmentVisible(new ManageCardsMasterFragment(), true, false);
					break;
				}
				case 7: {
					// Opens the same fragment as code 6, but through the single-argument overload
					// of makeFragmentVisible instead of the three-argument one.
					drawerActObj.makeFragmentVisible(new ManageCardsMasterFragment());
					break;
				}

				case 8:
				case 54:
				case 73: {
					// Shows the highlighted-features screen for card login rather than a fragment;
					// after the table overrides, linktohlftrs reaches this case through 73.
					HFUtils.showHighlightedFeatures(drawerActObj, LoginType.CARD);
					break;
				}

				case 55: {
					drawerActObj.makeFragmentVisible(new TransactionTagsMasterFragment(), true, false);
					break;
				}
				case 56: {
					// Navigates through the portal utility and does not use the activity passed
					// in.
					com.talrolio.mobile.common.portalpage.utils.PortalUtils.navToPortalPage();
					break;
				}
				case 58:
				case 71: {
					WalletMasterFragment androidPayFragment = new WalletMasterFragment();
					// Both shared-store values are written before the wallet fragment is shown;
					// code 86 follows the same steps but sets payment_mode to SMPY instead of
					// ANPY.
					CardShareDataStore
					.getInstance(drawerActObj)
					.putValue("app_ewallet_flow", AppProvisioningFlow.HIGHLIGHTEDFEATURES);
					CardShareDataStore.getInstance(drawerActObj).putValue("payment_mode", "ANPY");
					drawerActObj.makeFragmentVisible(androidPayFragment, true, false);
					break;
				}
				case 57: {
					drawerActObj.makeFragmentVisible(new PayWithCBBRedirectFragment(), true, false);
					break;
				}
				case 23:
				case 3:
				case 17:
				case 33: {
					// These alert codes open no screen. They only hide the alert bell, and only
					// when the activity is a CardDrawerActivity.
					if (drawerActObj instanceof CardDrawerActivity) {
						CardDrawerActivity drawerActivity = (CardDrawerActivity) drawerActObj;
						drawerActivity.hideAlertBell();

					}
					break;
				}

				case 53: {
					// Opens wear setup unless the kill-switch string for it is listed in
					// Utils.disabledFeatures; in that case nothing happens.
					if (!Utils.disabledFeatures.contains(drawerActObj.getString(R.string.killSwitchConst_AndroidWear))) {
						drawerActObj.makeFragmentVisible(new WearSetUpMasterFrag(), true, false);
					}
					break;
				}
				case 45:
				case 30: {
					drawerActObj.makeFragmentVisible(new ChipAndPinMasterFragment(), true, false);
					break;
				}

				case 29:
				case 10: {
					drawerActObj.makeFragmentVisible(new StatementsMasterFragment(), true, false);
					break;
				}

				case 13:
				case 46:
				case 38: {
					drawerActObj.makeFragmentVisible(new MakePaymentMasterFragment(), true, false);
					break;
				}
				case 11: {
					drawerActObj.makeFragmentVisible(new MakePaymentMasterFragment(), true, false);
					break;
				}
				case 12: {
					drawerActObj.makeFragmentVisible(new PaymentActivityMasterFragment(),
							true, false);
					break;
				}
				case 14:
				case 37: {
					drawerActObj.makeFragmentVisible(new RecentActivityMasterFragment(), true, false);
					break;
				}

				case 15:
				case 40: {
					drawerActObj.makeFragmentVisible(new RedemptionOptionsFragment(), true, false);
					break;
				}
				case 16:
				case 20: {
					drawerActObj.makeFragmentVisible(new CashbackBonusPromosMasterFragment(), true, false);
					break;
				}
				case 21:
				case 48:
				case 75: {
					drawerActObj.makeFragmentVisible(new QuickViewMasterFrag(), true, false);
					break;
				}
				case 25:
					// This is dealsDP, check if [tempDeeplink] already contains
					// offerId. If yes then open the offer else show the hub
					if (tempDeeplink.contains("linktoextras_")) {
						final OffersExtraItem dealInfo = new OffersExtraItem();
						// The offer id is the last four characters, so linktoextras_1234 gives
						// 1234. Any string reaching here has at least thirteen characters, so the
						// substring start is never negative.
						dealInfo.setOfferId(tempDeeplink.substring(tempDeeplink.length() - 4));
						dealInfo.setMerchantName(DynamicPlacementConstant.merchantName);

						MopMasterFragment fragment = new MopMasterFragment();
						Bundle bundle = new Bundle();
						// The offer item and the fromDP flag reach the MOP fragment only through
						// its arguments bundle.
						bundle.putSerializable("DealsBundle", dealInfo);
						bundle.putBoolean("fromDP", Boolean.TRUE);
						fragment.setArguments(bundle);
						drawerActObj.makeFragmentVisible(fragment, true, false);

					} else {
						// A plain linktoextras, with no underscore suffix, opens the MOP fragment
						// with no arguments.
						drawerActObj.makeFragmentVisible(new MopMasterFragment(), true, false);
					}
					break;
				case 27:
					drawerActObj.makeFragmentVisible(new PartnerGiftCardsMasterFragment(), true, false);
					break;
				case 4:
				case 70: {
					// Add pushNotification key to bundle when opening MOP
					MopMasterFragment fragment = new MopMasterFragment();
					Bundle bundle = new Bundle();
					// Both dlhmnew and dlhmnewgf (code 70) pass dlhmnew as the pushNotification
					// value; like codes 5 and 7, this case uses the single-argument overload.
					bundle.putString("pushNotification", "dlhmnew");
					fragment.setArguments(bundle);
					drawerActObj.makeFragmentVisible(fragment);

					break;
				}
				case 5: {
					MopMasterFragment fragment = new MopMasterFragment();
					Bundle bundle = new Bundle();
					// Same as the dlhmnew case, except that the pushNotification value is dlsvexp.
					bundle.putString("pushNotification", "dlsvexp");
					fragment.setArguments(bundle);
					drawerActObj.makeFragmentVisible(fragment);

					break;
				}
				case 28: {
					drawerActObj.makeFragmentVisible(new PayWithCBBMasterFragment(), true, false);
					break;
				}
				case 19: {
					// Opens the FAQ fragment built with the FICO credit score section title; code
					// 36 constructs it with no argument.
					drawerActObj.makeFragmentVisible(
							new FAQMasterFragment(drawerActObj.getResources().getString(
									R.string.section_title_fico_credit_score)), true, false);
					break;
				}

				case 9: {

					drawerActObj.makeFragmentVisible(new FicoCreditScoreMasterFragment(),
							true, false);
					break;

				}

				case 77: {
					// linktofico reaches this case because its final table value is 77. It records
					// a tracking action for the FICO button, then opens the same fragment as code
					// 9.
					HashMap<String, Object> trackingData = new HashMap<String, Object>();
					trackingData.put("my.prop1", "AndroidHS_ACCT_SUMM_FICO_CREDIT_SCORE_BTN");
					trackingData.put("pe", "lnk_o");
					trackingData.put("pev1", "AndroidHS_ACCT_SUMM_FICO_CREDIT_SCORE_BTN");
					TrackingHelper.trackAction("AndroidHS_ACCT_SUMM_FICO_CREDIT_SCORE_BTN",
							"AndroidHS_ACCT_SUMM_FICO_CREDIT_SCORE_BTN", trackingData);
					drawerActObj.makeFragmentVisible(new FicoCreditScoreMasterFragment(),
							true, false);
					break;
				}

				case 35:
				case 49: {
					drawerActObj.makeFragmentVisible(new CLIMasterFragment(), true, false);
					break;
				}

				case 34: {
					drawerActObj.makeFragmentVisible(new HomeSummaryMasterFragment(),
							true, false);
					break;
				}
				case 36: {
					drawerActObj.makeFragmentVisible(new FAQMasterFragment(), true, false);
					break;
				}
				case 39: {
					drawerActObj.makeFragmentVisible(new RedeemMilesMasterFragment(), true, false);
					break;
				}

				case 42: {
					drawerActObj.makeFragmentVisible(new ContactUsMasterFragment(), true, false);
					break;
				}

				case 72:
				case 76:
				case 47: {
					// Reached by passcode (72), by wnrpasscode (47) and by linktopscde (76 after
					// the override).
					drawerActObj.makeFragmentVisible(new PasscodeMasterFrag(), true, false);
					break;
				}
				case 22: {
					// do not navigate to new fragment
					break;
				}
				case 41: {
					final SmcHelper smcHelper = new SmcHelper();
					// Billing rights are shown through SmcHelper, not through makeFragmentVisible.
					smcHelper.showBillingRights(drawerActObj);
					break;
				}
				case 52: {

					// Every deeplink reaching this case gets the same fixed setup: the back flag,
					// the UNFREEZE state and the normal flow.
					Bundle bundle = new Bundle();
					bundle.putBoolean("extra_back_to_m_card", true);
					FreezeAccMasterFragment freezAndUnfreezeMasterFragment = new FreezeAccMasterFragment(
							FreezeAccountState.UNFREEZE,
							FreezeAccountFlow.NORMAL_FLOW);
					freezAndUnfreezeMasterFragment.setArguments(bundle);
					drawerActObj.makeFragmentVisible(freezAndUnfreezeMasterFragment, true,
							false);
					break;
				}
				case 85: {
					// linktotouchid lands here because its later table entry, 85, replaced 32.
					CardFingerPrintUtils.showFingerprintMasterFragment(drawerActObj);
					break;
				}
				case 50:
				case 78: {
					BTMasterFragment fragment = new BTMasterFragment();
					drawerActObj.makeFragmentVisible(fragment, true, false);
					break;
				}
				case 68: {
					drawerActObj.makeFragmentVisible(new SerachTransactionMasterFragment(),
							true, false);
					break;
				}
				case 69: {
					drawerActObj.makeFragmentVisible(new PayWithCBBRedirectFragment(),
							true, false);
					break;
				}
				case 79: {
					// Unlike the other cases, this starts a new activity and passes the deeplink
					// name as the deepLinks extra.
					Intent pymtPgmIntent = new Intent(drawerActObj,BBRedirectFrame.class);
					pymtPgmIntent.putExtra("deepLinks","linktopymtprograms");

					drawerActObj.startActivity(pymtPgmIntent);
					break;
				}
				case 81: {
					StatementPreferenceMasterFragment statementPreferenceMasterFragment = new StatementPreferenceMasterFragment();
					drawerActObj.makeFragmentVisible(statementPreferenceMasterFragment, true,
							false);
					break;
				}
				case 82: {
					ManageAlertsLandingFragment  manageAlertsLandingFragment= new ManageAlertsLandingFragment();
					drawerActObj.makeFragmentVisible(manageAlertsLandingFragment, true,
							false);
					break;
				}
				case 83: {
					RedemptionHistoryMasterFragment redemptionHistoryMasterFragment = new RedemptionHistoryMasterFragment();
					drawerActObj.makeFragmentVisible(redemptionHistoryMasterFragment, true,
							false);
					break;
				}
				case 84: {
					final ReferAFriendMasterFragment referAFrndMasterFrg = new ReferAFriendMasterFragment();
					drawerActObj.makeFragmentVisible(referAFrndMasterFrg, true, false);
					break;
				}
				case 86: {
					// Mirrors codes 58 and 71, except that payment_mode is SMPY.
					WalletMasterFragment androidPayFragment = new WalletMasterFragment();
					CardShareDataStore
					.getInstance(drawerActObj)
					.putValue("app_ewallet_flow", AppProvisioningFlow.HIGHLIGHTEDFEATURES);
					CardShareDataStore.getInstance(drawerActObj).putValue("payment_mode", "SMPY");
					drawerActObj.makeFragmentVisible(androidPayFragment, true, false);
					break;
				}
				}
			}
		}
	}

}
