package com.talrolio.mobile.common.appupdate.ui;

import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;

/**
 * The highlighted features as they show after the app has been updated: the same screen as after
 * sign-in.
 */
public class ShowHighlightedFeatureActivity extends HighlightedFeaturePreLoginActivity {
}
