package com.evdedex.mobile.android.ui.chat.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;

/**
 * One page of the survey pager: page 0 shows the survey's header, page n its n-th visible
 * question with a field for the answer (a text field, or one choice per answer entry), and Back
 * and Next buttons that ask the hosting fragment to move. An answer is kept on the question and
 * marks the survey as answered.
 */
public class SurveyPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments();
        final Survey survey = args != null ? (Survey) args.getSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME) : null;
        int position = args != null ? args.getInt("page_position") : 0;
        if (survey == null) {
            return page;
        }
        TextView title = new TextView(getActivity());
        page.addView(title);
        if (position == 0) {
            title.setText(survey.getHeader());
        } else {
            final SurveyQuestion question = survey.getQuestions().get(position - 1);
            title.setText(question.getLabel());
            page.addView(answerView(survey, question));
        }
        Button back = new Button(getActivity());
        back.setText("<");
        back.setEnabled(position > 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback().goToPreviousPage();
            }
        });
        Button next = new Button(getActivity());
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback().advance();
            }
        });
        page.addView(back);
        page.addView(next);
        return page;
    }

    private IOnSurveyCallback callback() {
        return (IOnSurveyCallback) getParentFragment();
    }

    private View answerView(final Survey survey, final SurveyQuestion question) {
        switch (question.getType()) {
            case CHECK_BOX: {
                LinearLayout boxes = new LinearLayout(getActivity());
                boxes.setOrientation(LinearLayout.VERTICAL);
                for (final AnswerEntry entry : question.getEntries()) {
                    CheckBox box = new CheckBox(getActivity());
                    box.setText(entry.getLabel());
                    box.setChecked(entry.isChecked());
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            entry.setChecked(checked);
                            question.setSelectedPos(checked ? entry.getOrder() : -1);
                            survey.setNewAnswers(true);
                        }
                    });
                    boxes.addView(box);
                }
                return boxes;
            }
            case RADIO_BUTTON:
            case RATING_BAR:
            case DROP_DOWN: {
                RadioGroup group = new RadioGroup(getActivity());
                for (final AnswerEntry entry : question.getEntries()) {
                    RadioButton button = new RadioButton(getActivity());
                    button.setText(entry.getLabel());
                    button.setId(View.generateViewId());
                    group.addView(button);
                    button.setChecked(question.getSelectedPos() == entry.getOrder());
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton b, boolean checked) {
                            if (checked) {
                                question.setSelectedPos(entry.getOrder());
                                survey.setNewAnswers(true);
                            }
                        }
                    });
                }
                return group;
            }
            default: {
                EditText field = new EditText(getActivity());
                // SurveyUIListener finds a question's field by this id to raise the keyboard.
                field.setId(question.getOrder() + 5555550);
                field.setText(question.getLastValue());
                field.setSingleLine(question.getType() != SurveyQuestion.Type.TEXT_AREA);
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        question.setLastValue(s.toString());
                        survey.setNewAnswers(true);
                    }
                });
                return field;
            }
        }
    }

    /**
     * What a survey page asks of the fragment that hosts the pager: the next page (or submit on the
     * last one), the previous page, and how many pages to show.
     */
    public interface IOnSurveyCallback {
        void advance();

        void goToPreviousPage();

        void updatePageCount(int nextPage);
    }
}
