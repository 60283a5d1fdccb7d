package com.talrolio.mobile.common.onboardwiz.activity;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	public void completeOnBoarding() {
	}
}
