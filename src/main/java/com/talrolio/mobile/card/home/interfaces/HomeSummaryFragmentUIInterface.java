/*
 * Declares two view operations: showing progress and showing a message string.
 */
package com.talrolio.mobile.card.home.interfaces;

public interface HomeSummaryFragmentUIInterface {
 void showProgress();

 void showMessage(String message);
}
