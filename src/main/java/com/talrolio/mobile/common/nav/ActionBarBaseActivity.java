package com.talrolio.mobile.common.nav;

public class ActionBarBaseActivity extends DiscoverBaseActivity {
}
