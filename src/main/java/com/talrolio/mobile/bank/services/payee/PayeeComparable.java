package com.talrolio.mobile.bank.services.payee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

/**
 * Payees with eBills come before those without. Within a group they are ordered by nickname,
 * ignoring case.
 */
public class PayeeComparable implements Comparator<PayeeDetail> {

    @Override
	public int compare(final PayeeDetail currentPayee, final PayeeDetail otherPayee) {

        int ret = getOrdinalValue(currentPayee) - getOrdinalValue(otherPayee);
		if (ret == 0) {
			ret = currentPayee.nickName.compareToIgnoreCase(otherPayee.nickName);
			// When both have eBills, the nickname result is replaced: the payee with the later
			// first due date comes first, and a payee without a readable due date comes after
			// one with it. The nickname result stays only when neither date is readable.
			if(currentPayee.hasEBills() && otherPayee.hasEBills()) {
				final Date otherDue = getduedate(otherPayee.eBills.get(0).dueDate);
				final Date currentDue = getduedate(currentPayee.eBills.get(0).dueDate);
				if (otherDue != null && currentDue != null) {
					ret = otherDue.compareTo(currentDue);
				} else if (otherDue != currentDue) {
					ret = currentDue == null ? 1 : -1;
				}
			}
		}
		return ret;

    }

	private int getOrdinalValue(final PayeeDetail payee) {
		int ret = 2;
		if (payee.hasEBills()) {
			ret = 1;
		}
		return ret;	
	}
	
	/**
	 * Reads only the part before the first "T" as yyyy-MM-dd. It returns null for null or
	 * unparseable input.
	 */
	private Date getduedate(final String ebillDue){
		Date dueDate = null;
		if (ebillDue != null) {
			try {
				final String[] date = ebillDue.split("T");
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					dueDate = sdf.parse(date[0]);
			} catch (ParseException e) {
				
			}
		}
		return dueDate;
	}
}
