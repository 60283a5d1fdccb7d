package com.talrolio.mobile.bank.deposit.helper.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class RenbedexMIDIData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String CaptureMode;
	public String Flash;
	public Object Parameters;
}
