package com.talrolio.mobile.common;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

public class NotLoggedInRoboActivity extends DiscoverBaseActivity {
}
