package com.talrolio.mobile.common.portalpage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.beans.CardAccount;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;

import java.util.Map;

/**
 * The portal: after a sign-in with several accounts, one row for each of the customer's card
 * accounts; choosing one opens its home.
 */
public class PortalPageActivity extends DiscoverBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_page_activity);
		final LinearLayout list = (LinearLayout) findViewById(R.id.portal_accounts);
		final AccountV2Details details = PortalCacheDataUtils.getInstance().getAccountDetails();
		if (details == null || details.getCardAccountsMap() == null) {
			return;
		}
		for (final Map.Entry<String, CardAccount> account : details.getCardAccountsMap().entrySet()) {
			final Button row = new Button(this);
			row.setText(getString(R.string.portal_card_account, account.getValue().getCardTypeName(),
					account.getValue().getLastFourAcctNbr()));
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					PortalCacheDataUtils.getInstance().setAccountKey(account.getKey());
					FacadeFactory.getPortalPageFacade().navToCardHome(PortalPageActivity.this, account.getKey());
				}
			});
			list.addView(row);
		}
	}
}
