package com.talrolio.mobile.common.portalpage;

import android.os.Bundle;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.beans.BankErrorAccount;
import com.talrolio.mobile.common.portalpage.beans.CardErrorAccount;
import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.shared.Globals;

import java.util.ArrayList;

/**
 * The portal: after a sign-in with several accounts, a box for each of the customer's card, deposit,
 * IRA and loan accounts (PortalPageListFragment); choosing one opens it in the card or bank app.
 */
public class PortalPageActivity extends DiscoverBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_page_activity);
		final AccountV2Details details = PortalCacheDataUtils.getInstance().getAccountDetails();
		if (savedInstanceState != null || details == null || details.getCardAccountsMap() == null) {
			return;
		}
		final Bundle arguments = new Bundle();
		arguments.putSerializable("portal_account_list_sorted", sortedPortalBoxes(details));
		final PortalPageListFragment fragment = new PortalPageListFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.portal_accounts, fragment).commit();
	}

	/** The screen in front: the calls that it starts answer here (their progress, their errors). */
	@Override
	protected void onResume() {
		super.onResume();
		DiscoverActivityManager.setActiveActivity(this);
	}

	/**
	 * The boxes by kind, each kind in the cache's order: cards, deposit accounts, IRA plans, loans,
	 * and a box for each side whose accounts could not be read (the bank's also when its summary
	 * is invalid or in error).
	 */
	private static ArrayList<PortalBoxInterface> sortedPortalBoxes(final AccountV2Details details) {
		final ArrayList<PortalBoxInterface> boxes = new ArrayList<PortalBoxInterface>(details.getCardAccountsMap().values());
		if (details.getErrorRetrievingCardData()) {
			boxes.add(new CardErrorAccount());
		}
		if (details.getDepositAccountsMap() != null) {
			boxes.addAll(details.getDepositAccountsMap());
		}
		if (details.getIraPlansMap() != null) {
			boxes.addAll(details.getIraPlansMap());
		}
		if (details.getLoanAccountsMap() != null) {
			boxes.addAll(details.getLoanAccountsMap());
		}
		final String bankStatus = details.getBankSummaryStatus();
		if (details.isErrorRetrievingBankData() || "invalid".equalsIgnoreCase(bankStatus)
				|| "error".equalsIgnoreCase(bankStatus)) {
			boxes.add(new BankErrorAccount());
		}
		return boxes;
	}

	/** Opens the privacy and terms page of the app that the user signed in to. */
	public void showPrivacyTerms() {
		if (Globals.isBankLogin()) {
			FacadeFactory.getBankLoginFacade().openPrivacyAndTermsPortalPage();
		} else {
			FacadeFactory.getCardFacade().navToPrivacyTerms(this);
		}
	}

	/** Opens the feedback page of the app that the user signed in to. */
	public void showProvideFeedback() {
		if (Globals.isBankLogin()) {
			FacadeFactory.getBankLoginFacade().navigateToFeedback();
		} else {
			FacadeFactory.getCardFacade().navToProvideFeedback(this);
		}
	}
}
