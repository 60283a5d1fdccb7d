package com.talrolio.mobile.bank.ui.fragments;

import java.io.Serializable;

/**
 * TODO
 */
public class BankLevel2Fragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
