/*
 * Declares an empty package-private class that has no members.
 */
package com.talrolio.mobile.bank.paybills.ebills;

class EBillListAdapter$1 {
}
