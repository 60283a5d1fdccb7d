/*
 * Builds the survey screen for the chat activity. The screen is a vertical layout inside a root
 * sized to the display: a 45 dp animated top bar, a ViewPager of survey pages, and a
 * SurveyUIListener indicator below the pager. The pages come from a SurveyFragmentAdapter over the
 * chat manager's current survey. The indicator is bound to the pager and moved to the survey's
 * saved page. Page callbacks for advancing and going back are passed to the indicator, and
 * page-count changes go to the adapter. After layout, the pager is resized to fill the height left
 * over, and a tap on it hides the survey.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.chat.AnimatedTopChatBar;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

/**
 * Hosts the survey: a top bar, a ViewPager of pages and an indicator below it. Pages call back
 * through SurveyPageFragment.IOnSurveyCallback.
 */
public class MainSurveyFragment extends Fragment implements SurveyPageFragment.IOnSurveyCallback {

    /**
     * Null when there is no survey or building the layout failed; onResume checks this before use.
     */
    ViewPager viewPager;
    SurveyFragmentAdapter pagerAdapter;

    private PxDpConverter pxDpConverter;

    private GradientDrawable backgroundDrawable;

    /**
     * Also the page indicator shown below the pager; advance and goToPreviousPage are passed on to
     * it.
     */
    SurveyUIListener surveyListener;

    public MainSurveyFragment() {
        super();
        // Each new fragment clears the chat-started flag, so SurveyUIListener can submit the
        // survey again.
        StateHandler.setChatStarted(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            if (getActivity().getActionBar() != null) {
                // The activity's action bar is hidden while the survey shows; the survey has its
                // own bar from createTopBar.
                getActivity().getActionBar().hide();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        StateHandler.setWindowShown(true);
        ChatMainActivity chatActivity = (ChatMainActivity)getActivity();
        // The survey is read from the activity's chat manager, so the host must be a
        // ChatMainActivity; without a survey an empty FrameLayout is returned.
        Survey chatSurvey = chatActivity.getChatManager().getSurvey();

        ViewGroup inflatedView;

        if (chatSurvey == null) {
            inflatedView = new FrameLayout(inflater.getContext());
        } else {
            pxDpConverter = new PxDpConverter(getActivity());

            try {
                LinearLayout llSurvey = new LinearLayout(getActivity());

                llSurvey.setOrientation(LinearLayout.VERTICAL);
                llSurvey.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                // Instantiate a ViewPager
                viewPager = new ViewPager(getActivity());
                // Fixed view ids for the pager, the indicator and the top bar.
                viewPager.setId(123451);

                surveyListener = new SurveyUIListener(getActivity(), chatSurvey);

                surveyListener.setId(123452);

                // The indicator's height is taken directly from the survey's getSize value, in
                // pixels.
                ViewGroup.LayoutParams lpPa = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chatSurvey.getSize());
                surveyListener.setLayoutParams(lpPa);

                // Create an adapter with the fragments we show on the ViewPager

                pagerAdapter = new SurveyFragmentAdapter(getChildFragmentManager(), chatSurvey);
                // The adapter uses the child fragment manager because the page fragments are
                // nested inside this fragment.
                viewPager.setAdapter(pagerAdapter);

                surveyListener.setViewPager(viewPager);
                // Starts on the page position the survey already holds, so a re-created view opens
                // on the same page.
                surveyListener.setCurrentItem(chatSurvey.getPagePosition());

                RelativeLayout.LayoutParams lpSurvey = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxDpConverter.dpToPx(45.0F)); //Custom height is 45 DP
                lpSurvey.addRule(10, 123453);

                llSurvey.addView(createTopBar(getActivity()), lpSurvey);

                // A tap on the pager can hide the survey; see TapToHideTouchListener.
                viewPager.setOnTouchListener(new TapToHideTouchListener(this));

                llSurvey.addView(viewPager);
                llSurvey.addView(surveyListener);

                // The gradient is created once per fragment and reused when the view is rebuilt.
                if (backgroundDrawable == null) {
                    //Initialize
                    backgroundDrawable = UIHelper.createBackgroundGradient();
                }

                llSurvey.setBackgroundDrawable(backgroundDrawable);

                llSurvey.setPadding(0,0,0,0);
                RelativeLayout layout = new RelativeLayout(getActivity());

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // The root layout is given the full display width and height.
                layout.addView(llSurvey, new ViewGroup.LayoutParams(display.getWidth(), display.getHeight()));
                inflatedView = layout;
            } catch (Throwable t) {
                LPMobileLog.logException(t);
                inflatedView = null;
            }
        }
        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // No pager is created when there is no survey
        if (viewPager != null) {
            // A new listener is added on each resume; it removes itself after the first layout
            // pass.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerFillLayoutListener(this));
        }
    }

    /**
     * Creates the animated top bar with 2.5 dp padding on every side and id 123453, the id named
     * in the layout rule in onCreateView.
     */
    private FrameLayout createTopBar(Context context) {
        DisplayMetrics dis = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dis);

        RelativeLayout.LayoutParams lp_chatbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        AnimatedTopChatBar bar = new AnimatedTopChatBar(context, getActivity());

        pxDpConverter.applyPaddingDp(bar, 2.5f, 2.5f, 2.5f, 2.5f);

        bar.setLayoutParams(lp_chatbar);
        bar.setId(123453);
        return bar;
    }

    @Override
    public void advance() {
        surveyListener.advance();
    }

    @Override
    public void goToPreviousPage() { surveyListener.goToPreviousPage(); }

    @Override
    public void updatePageCount(final int nextPage) {
        // Posting delays the count change until the pager's message queue runs it; the adapter
        // ignores counts outside its range.
        viewPager.post(new SetPageCountRunnable(this, nextPage));
    }

    /**
     * Treats a touch on the pager as a tap when fewer than two move events come between press and
     * release. It then asks the activity to hide the survey if the delegate API is absent or
     * reports itself available. Every path returns false, so the pager still gets the event and
     * swiping keeps working. Example: press, one move, release gives touchCount 1 and hides;
     * press, three moves, release does not.
     */
    static class TapToHideTouchListener implements View.OnTouchListener
    {
        final MainSurveyFragment fragment;
        int touchCount = 0;

        TapToHideTouchListener(MainSurveyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The action values 0, 2 and 1 are MotionEvent's ACTION_DOWN, ACTION_MOVE and
            // ACTION_UP.
            if (motionEvent.getAction() == 0) {
                this.touchCount = 0;
            }
            if (motionEvent.getAction() == 2) {
                this.touchCount++;
            }
            if (motionEvent.getAction() == 1 && this.touchCount < 2) {
                this.touchCount = 0;
                LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateApi();
                if (delegateAPI == null || delegateAPI.isAvailable()) {
                    ((ChatMainActivity) this.fragment.getActivity()).hideSurvey();
                    return false;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * On the first global layout, gives the pager MATCH_PARENT (-1) width, zero height and weight
     * 1. In the vertical layout this makes it take all height not used by the top bar and
     * indicator. It then unregisters itself, so it runs once per registration.
     */
    static class PagerFillLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final MainSurveyFragment fragment;

        PagerFillLayoutListener(MainSurveyFragment fragment) {
            this.fragment = fragment;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
            lp.weight = 1.0f;
            this.fragment.viewPager.setLayoutParams(lp);
            this.fragment.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Carries the requested page count to the adapter when the pager runs the posted task.
     */
    static class SetPageCountRunnable implements Runnable
    {
        final MainSurveyFragment fragment;
        final int nextPage;

        SetPageCountRunnable(MainSurveyFragment fragment, int nextPage) {
            this.fragment = fragment;
            this.nextPage = nextPage;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.fragment.pagerAdapter.setCount(this.nextPage);
        }
    }
}
