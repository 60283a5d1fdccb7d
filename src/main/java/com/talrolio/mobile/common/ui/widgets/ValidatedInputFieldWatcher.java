package com.talrolio.mobile.common.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class ValidatedInputFieldWatcher implements Serializable {

	private static final long serialVersionUID = 1L;
}
