/*
 * Registers the FICO credit score section by pairing its title string with the fragment class that
 * shows it.
 */
package com.talrolio.mobile.card.ficocreditscore;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.nav.section.FragmentComponentInfo;

/**
 * Fico Credit Score Info object
 *
 */
public class FicoCreditScoreInfo extends FragmentComponentInfo {

	public FicoCreditScoreInfo() {
		super(R.string.section_title_fico_credit_score,
				FicoCreditScoreMasterFragment.class);
	}
}
