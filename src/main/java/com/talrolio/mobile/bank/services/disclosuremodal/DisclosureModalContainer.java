package com.talrolio.mobile.bank.services.disclosuremodal;

import java.io.Serializable;

/**
 * A modal's text as the disclosures service sends it (the trial deposit verification's help, the
 * change password help): its title, message and button, under "modal" or "content".
 */
public class DisclosureModalContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	public Disclosure modal;

	public Disclosure content;

	/** One modal's text. */
	public static class Disclosure implements Serializable {

		private static final long serialVersionUID = 1L;

		public String title;
		public String message;
		public String buttonText;
	}
}
