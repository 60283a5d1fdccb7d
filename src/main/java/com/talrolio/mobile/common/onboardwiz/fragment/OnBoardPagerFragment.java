package com.talrolio.mobile.common.onboardwiz.fragment;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardPagerFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
