package com.talrolio.mobile.common.ui.chipView;

/**
 * One chip of a ChipView: a short text, such as an e-mail address entered.
 */
public interface Chip {

	String getText();
}
