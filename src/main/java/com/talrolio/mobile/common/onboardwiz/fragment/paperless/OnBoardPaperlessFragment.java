package com.talrolio.mobile.common.onboardwiz.fragment.paperless;

import java.io.Serializable;

/**
 * TODO
 */
public class OnBoardPaperlessFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
