/*
 * Acts as the underline indicator under the survey pager and steers paging. On a page change it
 * validates the current answer before a forward move, snaps back with a toast if the answer fails,
 * and stores the new position in the survey. A drag on the last question page, or advance called
 * there, submits the survey through the chat manager, guarded by the StateHandler chat-started
 * flag. When a page settles, it announces that page for accessibility. After a selection, it shows
 * the keyboard for a text question or hides it otherwise.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

public class SurveyUIListener extends UnderlinePageIndicator implements PageIndicator {

    /**
     * The survey holds the current page position and the answers; this class both reads and
     * updates that position.
     */
    private Survey survey;
    private Activity activity;

    public SurveyUIListener(Activity context, Survey survey) {
        super(context);
        this.survey = survey;
        this.activity = context;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Page 0 is the cover, so a position equal to the survey size is the last question page;
        // with size 3, a drag while the inherited scrollState is 1 on position 3 submits. The flag
        // is set first, so later scroll callbacks on that page do not submit again.
        if (!StateHandler.isChatStarted() && position > 0 && position == survey.getSize() && scrollState == 1) {
            StateHandler.setChatStarted(true);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<SurveyUIListener.onPageScrolled> submit survey, survey type: " + survey.getType() + ", page position: " + position);
            }
            submitSurvey();
        }

        // Zero offset and zero pixels mean the pager is at rest on a page;
        // announceForAccessibility needs API 16 (Jelly Bean) or later.
        if ((positionOffset == 0) && (positionOffsetPixels == 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
            View underlineLineView = findViewWithTag("UnderlinePageIndicator");
            if (underlineLineView != null) {
                String description = "";
                // The cover page announces the survey header instead of a question.
                if (position == 0) {
                    description = survey.getHeader();
                } else {
                    SurveyQuestion surveyQuestion = survey.getQuestions().get(position - 1);
                    if (surveyQuestion != null) {
                        // For position 2 of a survey of size 5 this reads "Question 2 from 5:"
                        // followed by the label.
                        description = "Question " + position + " from " + survey.getSize() + ":" + surveyQuestion.getLabel();
                    }
                }
                underlineLineView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                underlineLineView.announceForAccessibility(description);
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<SurveyUIListener> Survey page - " + description);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        String validationAnswerMessage;
        int currentPagePosition = survey.getPagePosition();
        // While the stored position is the cover page (0), no validation runs and the superclass
        // is not told of the selection.
        if (currentPagePosition > 0) {
            SurveyQuestion surveyQuestion = survey.getCurrentQuestion();

            if (position > currentPagePosition) { // Validate the answers as user is trying to move on.
                if ((validationAnswerMessage = validateAnswer(surveyQuestion)) != null) {
                    UIHelper.showToast(this.activity, validationAnswerMessage, "surveys", Toast.LENGTH_SHORT);
                    // On failure the selection is pulled back to the stored page, so the stored
                    // position does not change.
                    position = currentPagePosition;
                    setCurrentItem(position);
                } else {
                    super.onPageSelected(position);
                }
            } else { // Going back, no validation required.
                super.onPageSelected(position);
            }
        }

        // Raise the keyboard for text questions, otherwise hide it.
        survey.setPagePosition(position);
        View viewToFocus;

        // The question for a page sits at index position minus one, because page 0 is the cover.
        SurveyQuestion surveyQuestion = survey.getQuestions().get(position - 1);
        // The text field is looked up by an id equal to the question's order plus 5555550; only an
        // EditText gets the keyboard.
        if (surveyQuestion != null && (viewToFocus = activity.findViewById(surveyQuestion.getOrder() + 5555550)) != null && viewToFocus instanceof EditText) {
            setKeyboardVisible(viewToFocus, true);
        } else {
            setKeyboardVisible(findViewWithTag("UnderlinePageIndicator"), false);
        }
    }

    /**
     * Submits only when the current question passes validation; otherwise shows the error toast.
     */
    protected void submitSurvey() {
        String validationAnswerMessage;

        SurveyQuestion currentSurveyQuestion = survey.getCurrentQuestion();
        if ((validationAnswerMessage = validateAnswer(currentSurveyQuestion)) != null) {
            UIHelper.showToast(this.activity, validationAnswerMessage, "surveys", Toast.LENGTH_SHORT);
        } else {
            ((ChatMainActivity) this.activity).getChatManager().submitSurvey(true);
        }
    }

    /**
     * Get question from current page and advance or submit if it's last one.
     */
    public void advance() {
        String validationAnswerMessage;
        if (survey.getCurrentQuestion() != null && (validationAnswerMessage = validateAnswer(survey.getCurrentQuestion())) != null) { //do not check validation on Survey Header page
            UIHelper.showToast(this.activity, validationAnswerMessage, "surveys", Toast.LENGTH_SHORT);
        } else {
            // Example: for survey size 3, position 2 moves to page 3, and at position 3 the survey
            // is submitted if chat has not started yet.
            if (survey.getSize() > survey.getPagePosition()) { // Move next page
                setCurrentItem(survey.getPagePosition() + 1);
            } else if (survey.getSize() == survey.getPagePosition() && !StateHandler.isChatStarted()) {
                // the last question moved to chat
                StateHandler.setChatStarted(true);
                ((ChatMainActivity) this.activity).getChatManager().submitSurvey(true);
            }
        }
    }

    /**
     * Checks in order and returns the first matching localized error, or null when the answer is
     * acceptable. The checks are a mandatory question with a blank value and no selection
     * (selected position -1), then the email rule, then the digits rule; the last two apply only
     * to a non-blank value. Example: a question with validation "numeric" and value "12a" gets the
     * numeric message.
     */
    private String validateAnswer(SurveyQuestion question) {
        String errorString = null;
        String value = question.getLastValue();
        if (question.isMandatory() && ServiceHelper.isBlank(value) && question.getSelectedPos() == -1) { //user didn't fill the mandatory question
            errorString = LocalizedStringsHandler.getLocalizedString("Survey.ResponseAlertBody");
        } else if (!ServiceHelper.isBlank(value) && "email".equals(question.getValidation()) && !UIHelper.isEmail(value)) { //validate if the input is a valid e-mail
            errorString = LocalizedStringsHandler.getLocalizedString("Survey.EmailValidationAlertBody");
        } else if (!ServiceHelper.isBlank(value) && "numeric".equals(question.getValidation()) && !UIHelper.isDigits(value)) { //validate if the input is a valid numeric number
            errorString = LocalizedStringsHandler.getLocalizedString("Survey.NumericValidationAlertBody");
        }
        if (errorString != null && LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<SURVEY> Answer Validation failed: " + errorString);
        }
        return errorString;
    }

    public void goToPreviousPage() {
        int currentPagePosition = survey.getPagePosition();
        // Moves one page back from the stored position; onPageSelected then stores the new
        // position without validating.
        setCurrentItem(currentPagePosition - 1);
    }

    /**
     * Does nothing for a null view. The keyboard is shown only when the display rotation is
     * ROTATION_0. Both showing and hiding are posted to the view, so they run from its message
     * queue after the current work.
     */
    private void setKeyboardVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                WindowManager androidWindowManager = (WindowManager) viewPager.getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = androidWindowManager.getDefaultDisplay();

                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Should show the keyboard, rotation state: " + display.getRotation());
                }
                if (display.getRotation() == Surface.ROTATION_0) {
                    view.post(new ShowKeyboardRunnable(this, view));
                }
            } else {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Should hide the keyboard");
                }
                view.post(new HideKeyboardRunnable(this, view));
            }
        }
    }

    /**
     * Posted from setKeyboardVisible. It asks the input method to show the keyboard for the view, then
     * refreshes the indicator and invalidates the pager.
     */
    static class ShowKeyboardRunnable implements Runnable
    {
        final SurveyUIListener surveyUIListener;
        final View view;

        ShowKeyboardRunnable(SurveyUIListener surveyUIListener, View view) {
            this.surveyUIListener = surveyUIListener;
            this.view = view;
        }

        @Override // java.lang.Runnable
        public void run() {
            InputMethodManager imm = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this.view, 0);
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("end showing the keyboard - SurveyUIListener");
                }
            }
            // The indicator refresh and pager invalidation run even when no input method service
            // is returned.
            this.surveyUIListener.refreshIndicator();
            this.surveyUIListener.viewPager.invalidate();
        }
    }

    /**
     * Posted counterpart of ShowKeyboardRunnable for hiding. It uses the view's window token, so the view must
     * be attached to a window for the hide to take effect.
     */
    static class HideKeyboardRunnable implements Runnable
    {
        final SurveyUIListener surveyUIListener;
        final View view;

        HideKeyboardRunnable(SurveyUIListener surveyUIListener, View view) {
            this.surveyUIListener = surveyUIListener;
            this.view = view;
        }

        @Override // java.lang.Runnable
        public void run() {
            InputMethodManager imm = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("end hiding the keyboard - SurveyUIListener");
                }
            }
        }
    }
}
