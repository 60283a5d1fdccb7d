/*
 * Orders payees for a list. On tablets, payees with eBills come before those without. A tie in
 * that rank falls back to case-insensitive nickname order, unless both payees have eBills, in
 * which case the first bill's due date decides and later dates come first. On other devices only
 * the nickname order is used.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class PayeeComparable implements Comparator<PayeeDetail> {

    @Override
    public int compare(PayeeDetail a, PayeeDetail b) {
        return comparePayees(a, b);
    }

    public int comparePayees(PayeeDetail a, PayeeDetail b) {
        int compareNum = 0;

        if (BankDrawerActivity.isTablet) {
            // Payees with eBills come first; among those, later due dates first.
            int tmp_rank = getSortRank(a) - getSortRank(b);
            if (tmp_rank == 0) {
                compareNum = a.nickName.compareToIgnoreCase(b.nickName);
                if (a.hasEBills() && b.hasEBills()) {
                    // Passing b before a reverses the natural date order, so a later due date
                    // sorts first; this replaces the nickname result computed just above.
                    compareNum = parseDueDate(b.eBills.get(0).dueDate).compareTo(
                            parseDueDate(a.eBills.get(0).dueDate));
                }
            } else {
                compareNum = tmp_rank;
            }
        } else {
            compareNum = a.nickName.compareToIgnoreCase(b.nickName);
        }

        return compareNum;
    }

    private int getSortRank(PayeeDetail a) {
        return a.hasEBills() ? 1: 2;
    }

    private Date parseDueDate(String date) {
        // A null or unparseable date becomes the epoch, so it sorts last among bills ordered by
        // descending date.
        Date result = new Date(0);
        try {
            if (date != null) {
                // Only the part before any T time suffix is parsed, so "yyyy-MM-dd" matches both
                // plain dates and full timestamps.
                String[] split = date.split("T");
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                result = f.parse(split[0]);
            }
        } catch (ParseException e) {
        }
        return result;
    }
}
