package com.talrolio.mobile.common.onboardwiz.fragment.passcode;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardPasscodeContainerFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
