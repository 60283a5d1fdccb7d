package com.talrolio.mobile.common.onboardwiz.fragment.fingerprint;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardFingerprintFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
