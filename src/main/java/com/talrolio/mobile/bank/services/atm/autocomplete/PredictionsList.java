package com.talrolio.mobile.bank.services.atm.autocomplete;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The places autocomplete service's answer: its suggestions for the typed text.
 */
public class PredictionsList {

	@SerializedName("predictions")
	public List<Prediction> predicationList = new ArrayList<Prediction>();
}
