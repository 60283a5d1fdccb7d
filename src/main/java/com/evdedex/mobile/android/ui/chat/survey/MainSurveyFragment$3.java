package com.evdedex.mobile.android.ui.chat.survey;

/**
 * Applies a new page count to the adapter. SurveyFragmentAdapter.setCount ignores out-of-range
 * values.
 */
class MainSurveyFragment$3 implements Runnable
{
    final MainSurveyFragment this$0;
    final int val$nextPage;

    MainSurveyFragment$3(MainSurveyFragment this$0, int i) {
        this.this$0 = this$0;
        this.val$nextPage = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.pagerAdapter.setCount(this.val$nextPage);
    }
}
