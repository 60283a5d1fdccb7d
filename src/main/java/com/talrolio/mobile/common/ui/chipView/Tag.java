package com.talrolio.mobile.common.ui.chipView;

/**
 * A chip with a type that the adapter shows it by (0 by default; the refer-a-friend screen marks an
 * invalid address with 1).
 */
public class Tag implements Chip {

	private final String text;

	private final int type;

	public Tag(final String text) {
		this(text, 0);
	}

	public Tag(final String text, final int type) {
		this.text = text;
		this.type = type;
	}

	@Override
	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
}
