package com.talrolio.mobile.bank.ui.refreshableListView;

import java.io.Serializable;

/**
 * TODO
 */
public class RefreshableListView implements Serializable {

	private static final long serialVersionUID = 1L;
}
