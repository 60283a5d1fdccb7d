/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talrolio.mobile.card.account.searchtransaction.adapter;

class SearchTransactionResultAdapter$1 {
}
