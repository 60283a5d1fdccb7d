package com.talrolio.mobile.card.navigation;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.nav.NavigationRootActivity;

/**
 * The card screens' host with the sliding menu (the what's new and highlighted features flows).
 */
public class CardNavigationRootActivity extends NavigationRootActivity {

	@Override
	public int getBehindContentView() {
		return R.layout.card_menu_behind;
	}
}
