package com.talrolio.mobile.common.nav;

public class NavigationRootActivity extends DiscoverBaseActivity {
}
