package com.talrolio.mobile.bank.deposit.helper.uni;

import java.io.Serializable;

/**
 * What the check camera reports of a capture (its MIBI data, JSON): how the picture was taken
 * (CaptureMode "1" manual, "2" automatic), whether the light was on (Flash "ON" or "OFF") and the
 * parameters it was started with, among them the side of the check (Name "CheckFront" or
 * "CheckBack"). Gson fills the fields from the keys of the same names.
 */
public class RenbedexMIDIData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String CaptureMode;
	public String Flash;
	public CaptureParameters Parameters;

	/** The parameters the capture was started with. */
	public static class CaptureParameters implements Serializable {

		private static final long serialVersionUID = 1L;

		public String CaptureMode;
		public String Name;
	}
}
