/*
 * Collects a period's cash back earnings per category as four three-slot series, each slot one
 * month of a three-month window. Each setter maps a month number to a slot by intervalMonth % 3
 * and sets data to true, so data shows whether any amount was stored. Slots never written stay 0,
 * and the getters return the arrays themselves.
 */
package com.talrolio.mobile.bank.cashbackbonus;

public class EarningsModal {

	public int month;
	public int year;
	public String specificPeriodCalc;
 	public String specificPeriod;
	public boolean data = false;
	/**
	 * Slots start at 0 so months without an amount chart as zero.
	 */
	public Number[] debitSeries = {0,0,0};
	public Number[] checkSeries = {0,0,0};
	public Number[] billPaySeries = {0,0,0};
	public Number[] otherValSeries = {0,0,0};


	public String getSpecificPeriod() {
		return specificPeriod;
	}

	public void setSpecificPeriod(String specificPeriod) {
		this.specificPeriod = specificPeriod;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getSpecificPeriodCalc() {
		return specificPeriodCalc;
	}

	public void setSpecificPeriodCalc(String specificPeriodCalc) {
		this.specificPeriodCalc = specificPeriodCalc;
	}

	public void setCheckSeries(int intervalMonth, Float amount) {
		// Month to slot: remainder 1 goes to slot 0, remainder 2 to slot 1 and remainder 0 to slot
		// 2, so months 1, 4, 7 and 10 fill slot 0 and months 3, 6, 9 and 12 fill slot 2; a
		// negative month gives a negative remainder and an out-of-range index.
		int checkValue = intervalMonth % 3;
		if (checkValue != 0) {
			checkSeries[checkValue - 1] = amount;
		} else {
			checkSeries[2] = amount;
		}
		System.out.println("checkSeries");
		System.out.println(checkValue + " " + amount);
		data = true;
	}

	/**
	 * Uses the same month-to-slot mapping as setCheckSeries, for debit amounts.
	 */
	public void setDebitSeries(int intervalMonth, Float amount) {
		int debitValue = intervalMonth % 3;
		if (debitValue != 0) {
			debitSeries[debitValue - 1] = amount;
		} else {
			debitSeries[2] = amount;
		}
		System.out.println("debitSeries");
		System.out.println(debitValue + " " + amount);
		data = true;
	}

	/**
	 * Uses the same month-to-slot mapping, for bill pay amounts.
	 */
	public void setBillPaySeries(int intervalMonth, Float amount) {
		int billPay = intervalMonth % 3;
		if (billPay != 0) {
			billPaySeries[billPay - 1] = amount;
		} else {
			billPaySeries[2] = amount;
		}
		System.out.println("billSeries");
		System.out.println(billPay + " " + amount);
		data = true;
	}

	/**
	 * Uses the same month-to-slot mapping, for all other amounts.
	 */
	public void setOtherValSeries(int intervalMonth, Float amount) {
		int otherVal = intervalMonth % 3;
		if (otherVal != 0) {
			otherValSeries[otherVal - 1] = amount;
		} else {
			otherValSeries[2] = amount;
		}
		System.out.println("otherSeries");
		System.out.println(otherVal + " " + amount);
		data = true;
	}

	/**
	 * Returns the array itself, so writes by the caller change this model.
	 */
	public Number[] getDebitSeries() {
		return debitSeries;
	}

	public Number[] getCheckSeries() {
		return checkSeries;
	}

	public Number[] getBillPaySeries() {
		return billPaySeries;
	}

	public Number[] getOtherValSeries() {
		return otherValSeries;
	}
}
