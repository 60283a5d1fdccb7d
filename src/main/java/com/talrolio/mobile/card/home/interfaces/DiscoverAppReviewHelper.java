/*
 * Declares review-prompt operations; requestReview reports back through a no-argument
 * Callback.onComplete.
 */
package com.talrolio.mobile.card.home.interfaces;

public interface DiscoverAppReviewHelper {
 void requestReview(Callback callback);
 
 public static interface Callback {
  void onComplete();
 }

 void showReviewPrompt();

 void remindLater();

 void dismissReview();
}
