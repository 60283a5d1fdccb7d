package com.evdedex.mobile.android.ui.chat.survey;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * After the first layout, gives the pager zero height with weight 1 so it fills the space between
 * the bar and the indicator. It then unregisters itself so this runs only once.
 */
class MainSurveyFragment$2 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MainSurveyFragment this$0;

    MainSurveyFragment$2(MainSurveyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
        lp.weight = 1.0f;
        this.this$0.viewPager.setLayoutParams(lp);
        this.this$0.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
