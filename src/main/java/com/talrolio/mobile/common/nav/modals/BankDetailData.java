package com.talrolio.mobile.common.nav.modals;

import java.io.Serializable;

/**
 * The bank's part of the navigation menu's JSON ("BankTypeDetails"); the menu reads nothing of it.
 */
public class BankDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
}
