/*
 * Mutable per-month summary: an int year and month plus boxed Float amounts for earned, pending,
 * bonus and total cash back and for each earning type. Each amount setter also raises the changed
 * flag, which callers can read to tell whether any amount was written. The class computes nothing
 * itself, so total is not derived from the other amounts.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

public class EarningsModal{
	
	public int year;
	public int month;
	/**
	 * Only the amount setters set this. Direct field writes, setYear and setMonth leave it
	 * false, and nothing here clears it.
	 */
	public boolean changed = false;
	/**
	 * Amounts start at 0.0f, but the setters accept null, so a getter can return null afterwards
	 * and unboxing it to float would throw.
	 */
	public Float earnedAmount = 0.0f;
	public Float pendingAmount = 0.0f;
	public Float bonusAmount = 0.0f;
	public Float totalAmount = 0.0f;
	
	public EarningsModal(){
		
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public Float getEarnedAmount() {
		return earnedAmount;
	}

	public void setEarnedAmount(Float earnedAmount) {
		this.earnedAmount = earnedAmount;
		// Set on every call, even when the new value equals the old one, so the flag records a
		// write rather than a difference.
		changed = true;
	}

	public Float getPendingAmount() {
		return pendingAmount;
	}

	public void setPendingAmount(Float pendingAmount) {
		this.pendingAmount = pendingAmount;
		changed = true;
	}

	public Float getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(Float bonusAmount) {
		this.bonusAmount = bonusAmount;
		changed = true;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Float totalAmount) {
		this.totalAmount = totalAmount;
		changed = true;
	}
	
	

	/* The month's cash back by how it was earned (the earnings' types: debit, check, bill pay, other). */
	private Float debit = 0.0f;
	private Float check = 0.0f;
	private Float billPay = 0.0f;
	private Float other = 0.0f;

	public Float getDebit() {
		return debit;
	}

	public void setDebit(final Float debit) {
		this.debit = debit;
		changed = true;
	}

	public Float getCheck() {
		return check;
	}

	public void setCheck(final Float check) {
		this.check = check;
		changed = true;
	}

	public Float getBillPay() {
		return billPay;
	}

	public void setBillPay(final Float billPay) {
		this.billPay = billPay;
		changed = true;
	}

	public Float getOther() {
		return other;
	}

	public void setOther(final Float other) {
		this.other = other;
		changed = true;
	}
}
