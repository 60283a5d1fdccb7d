package com.talrolio.mobile.common.onboardwiz.utils;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class BankOnBoardingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Object> mPaperlessAccountlist;
}
