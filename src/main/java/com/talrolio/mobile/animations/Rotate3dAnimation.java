package com.talrolio.mobile.animations;

import java.io.Serializable;

/**
 * TODO
 */
public class Rotate3dAnimation implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setDuration(final int arg0) {
	}
	public void setFillAfter(final boolean arg0) {
	}
	public void setInterpolator(final AccelerateInterpolator arg0) {
	}
}
