package com.talrolio.mobile.common.nav;

public class DrawerBaseActivity extends DiscoverBaseActivity {
}
