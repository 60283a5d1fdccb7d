/*
 * Holds one set of computed credit-line figures as a Gson-mapped bean: the increase amount, plus
 * the resulting credit line, cash line and the available amount of each. Each field is a boxed
 * Double bound to a JSON key of the same name. The getters and setters only read and store the
 * field, so any figure can be null if it was never set.
 */
package com.talrolio.mobile.card.cli.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CLICalculatedValue implements Serializable {

	@SerializedName("lineIncreaseAmount")	
	private Double lineIncreaseAmount;
	
	@SerializedName("newCreditLine")
	private Double newCreditLine;
	
	@SerializedName("newCreditLineAvail")
	private Double newCreditLineAvail;
	
	@SerializedName("newCashLine")
	private Double newCashLine;
	
	@SerializedName("newCashLineAvail")
	private Double newCashLineAvail;

	public Double getLineIncreaseAmount() {
		return lineIncreaseAmount;
	}

	public void setLineIncreaseAmount(Double lineIncreaseAmount) {
		this.lineIncreaseAmount = lineIncreaseAmount;
	}

	public Double getNewCreditLine() {
		return newCreditLine;
	}

	public void setNewCreditLine(Double newCreditLine) {
		this.newCreditLine = newCreditLine;
	}

	public Double getNewCreditLineAvail() {
		return newCreditLineAvail;
	}

	public void setNewCreditLineAvail(Double newCreditLineAvail) {
		this.newCreditLineAvail = newCreditLineAvail;
	}

	public Double getNewCashLine() {
		return newCashLine;
	}

	public void setNewCashLine(Double newCashLine) {
		this.newCashLine = newCashLine;
	}

	public Double getNewCashLineAvail() {
		return newCashLineAvail;
	}

	public void setNewCashLineAvail(Double newCashLineAvail) {
		this.newCashLineAvail = newCashLineAvail;
	}
}
