package com.talrolio.mobile.common.shared.utils.image;

import java.io.Serializable;

/**
 * TODO
 */
public class ImageLoader2 implements Serializable {

	private static final long serialVersionUID = 1L;

	public void loadImage(final String arg0, final ImageView arg1) {
	}
	public void setPlaceholder(final int arg0) {
	}
}
