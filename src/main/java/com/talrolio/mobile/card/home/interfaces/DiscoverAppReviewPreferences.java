/*
 * Declares getter and setter pairs for a launch count and reviewed and remind-later flags.
 */
package com.talrolio.mobile.card.home.interfaces;

public interface DiscoverAppReviewPreferences {
 
 void setLaunchCount(int count);
 void setReviewed(boolean reviewed);
 void setRemindLater(boolean remind);

 int getLaunchCount();
 boolean isReviewed();
 boolean isRemindLater();
}
