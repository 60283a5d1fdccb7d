package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class CustomSeekBar implements Serializable {

	private static final long serialVersionUID = 1L;
}
