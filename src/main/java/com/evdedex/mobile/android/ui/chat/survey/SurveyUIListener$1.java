package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * Posted from setKeyboardVisible. It asks the input method to show the keyboard for val$v, then
 * refreshes the indicator and invalidates the pager.
 */
class SurveyUIListener$1 implements Runnable
{
    final SurveyUIListener this$0;
    final View val$v;

    SurveyUIListener$1(SurveyUIListener this$0, View viewCompat) {
        this.this$0 = this$0;
        this.val$v = viewCompat;
    }

    @Override // java.lang.Runnable
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.val$v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service the keyboard request is skipped, but the refresh still
        // runs.
        if (imm != null) {
            imm.showSoftInput(this.val$v, 0);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("end showing the keyboard - SurveyUIListener");
            }
        }
        this.this$0.refreshIndicator();
        this.this$0.viewPager.invalidate();
    }
}
