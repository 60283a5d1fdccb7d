package com.talrolio.mobile.common.highlightedfeatures.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.beans.FeatureContent;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

/**
 * The highlighted features (what's new) of the app the user signed in to, one under the other,
 * and a button that continues to the app's home (signed in with several accounts, none chosen yet,
 * to the portal page).
 */
public class HighlightedFeaturePreLoginActivity extends DiscoverBaseActivity {

	/** the extra naming the app (HFConstants.LoginType) whose features show */
	public static final String LOGIN_TYPE = "login_type";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highlighted_features_activity);
		HFConstants.LoginType type = (HFConstants.LoginType) getIntent().getSerializableExtra(LOGIN_TYPE);
		if (type == null) {
			type = HFConstants.LoginType.CARD;
		}
		final LinearLayout list = (LinearLayout) findViewById(R.id.highlighted_features_list);
		for (final FeatureContent feature : HFUtils.getWhatsNewFeatures(this, type)) {
			final TextView item = new TextView(this);
			item.setText(feature.getTitle() + "\n" + feature.getContent());
			item.setPadding(0, 16, 0, 16);
			list.addView(item);
		}
		findViewById(R.id.highlighted_features_continue).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// signed in with several accounts, none chosen yet: the portal, where one is chosen
				if (PortalCacheDataUtils.getInstance().getMultipleAccounts()
						&& PortalCacheDataUtils.getInstance().getAccountKey() == null) {
					PortalUtils.navToPortalPage();
				} else {
					FacadeFactory.getHighlightedFeaturesFacade().navigateToCardHome(HighlightedFeaturePreLoginActivity.this,
							new Bundle());
				}
				finish();
			}
		});
	}

	/** The screen in front: the calls that it starts answer here (their progress, their errors). */
	@Override
	protected void onResume() {
		super.onResume();
		DiscoverActivityManager.setActiveActivity(this);
	}
}
