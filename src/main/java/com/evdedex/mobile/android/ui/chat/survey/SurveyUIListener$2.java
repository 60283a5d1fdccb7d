package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * Posted counterpart of SurveyUIListener$1 for hiding. It uses val$v's window token, so val$v must
 * be attached to a window for the hide to take effect.
 */
class SurveyUIListener$2 implements Runnable
{
    final SurveyUIListener this$0;
    final View val$v;

    SurveyUIListener$2(SurveyUIListener this$0, View viewCompat) {
        this.this$0 = this$0;
        this.val$v = viewCompat;
    }

    @Override // java.lang.Runnable
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.val$v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.val$v.getWindowToken(), 0);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("end hiding the keyboard - SurveyUIListener");
            }
        }
    }
}
