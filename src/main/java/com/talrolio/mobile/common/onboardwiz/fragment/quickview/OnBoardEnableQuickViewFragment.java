package com.talrolio.mobile.common.onboardwiz.fragment.quickview;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardEnableQuickViewFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
