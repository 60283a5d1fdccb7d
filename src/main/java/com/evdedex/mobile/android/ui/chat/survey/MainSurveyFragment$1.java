package com.evdedex.mobile.android.ui.chat.survey;

import android.view.MotionEvent;
import android.view.View;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;

/**
 * Treats a touch with fewer than two move events as a tap and then may hide the survey.
 */
class MainSurveyFragment$1 implements View.OnTouchListener
{
    final MainSurveyFragment this$0;
    int touchCount = 0;

    MainSurveyFragment$1(MainSurveyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0, 2 and 1 are MotionEvent ACTION_DOWN, ACTION_MOVE and ACTION_UP. Each new
        // press resets the move count.
        if (motionEvent.getAction() == 0) {
            this.touchCount = 0;
        }
        if (motionEvent.getAction() == 2) {
            this.touchCount++;
        }
        if (motionEvent.getAction() == 1 && this.touchCount < 2) {
            this.touchCount = 0;
            LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateApi();
            // Hiding is allowed when there is no delegate or the delegate is available. False is
            // always returned so the pager still receives the touch for swiping.
            if (delegateAPI == null || delegateAPI.isAvailable()) {
                ((ChatMainActivity) this.this$0.getActivity()).hideSurvey();
                return false;
            }
            return false;
        }
        return false;
    }
}
