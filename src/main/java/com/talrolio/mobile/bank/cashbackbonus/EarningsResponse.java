/*
 * One monthly earnings entry, with helpers that split intervalStart into year and month numbers.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class EarningsResponse implements Serializable {

	private static final long serialVersionUID = 8405655218449719018L;
	@JsonProperty("amount")
	public Money amount;
	@JsonProperty("intervalEnd")
	public String intervalEnd;
	@JsonProperty("intervalStart")
	public String intervalStart;
	@JsonProperty("types")
	public List<EarningTypes> types;

	String startYear = null;
	String month = null;

	public int getIntervalYear() {
		// Takes the text before the first "-": "2015-03-01" gives 2015; a string without "-"
		// throws.
		startYear = intervalStart.substring(0, intervalStart.indexOf("-"));
		return Integer.parseInt(startYear);
	}

	public int getIntervalMonth() {
		// Takes the text between the first and last "-": "2015-03-01" gives 3; needs two dashes.
		month = intervalStart.substring(intervalStart.indexOf("-") + 1,
				intervalStart.lastIndexOf("-"));
		return Integer.parseInt(month);
	}
}
