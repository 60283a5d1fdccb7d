/*
 * Orders ActivityDetail items by status. A status equal to "pending", ignoring case, ranks 1 and
 * any other status ranks 2, so pending items come first in an ascending sort.
 */
package com.talrolio.mobile.bank.ui;

import com.talrolio.mobile.bank.account.services.ActivityDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountActivityDetailsComparable implements Comparator
{
    public AccountActivityDetailsComparable() {
    }

    @Override
    public int compare(Object first, Object second) {
        // Arguments that are not ActivityDetail throw ClassCastException here.
        ActivityDetail details1 = (ActivityDetail) first;
        ActivityDetail details2 = (ActivityDetail) second;
        return compareDetails(details1, details2);
    }

    public int compareDetails(ActivityDetail details1, ActivityDetail details2) {
        int result =statusRank(details1)-statusRank(details2);
        List<ActivityDetail> list = new ArrayList<ActivityDetail>();
        Collections.sort(list, Collections.reverseOrder());
        return result;
    }

    public int statusRank(ActivityDetail details) {
        // Status must be non-null; "PENDING" and "Pending" also rank 1.
        if (details.status.equalsIgnoreCase("pending")) {
            return 1;
        } else {
            return 2;
        }
    }
}
