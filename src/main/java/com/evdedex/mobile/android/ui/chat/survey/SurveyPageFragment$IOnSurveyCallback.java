package com.evdedex.mobile.android.ui.chat.survey;

/**
 * What a survey page asks of the fragment that hosts the pager: the next page (or submit on the
 * last one), the previous page, and how many pages to show.
 */
public interface SurveyPageFragment$IOnSurveyCallback {
    void advance();

    void goToPreviousPage();

    void updatePageCount(int nextPage);
}
