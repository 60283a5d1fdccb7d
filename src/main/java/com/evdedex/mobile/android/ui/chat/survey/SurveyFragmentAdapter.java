/*
 * Supplies the survey's pages to the ViewPager: position 0 is the cover page and each later
 * position is a question page. Each page is a new SurveyPageFragment given the survey and its
 * position. The page count can change later, and every page is rebuilt when it does.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evdedex.mobile.android.model.Survey;

public class SurveyFragmentAdapter extends FragmentStatePagerAdapter {

    private int count;

    Survey survey;

    public SurveyFragmentAdapter(FragmentManager fm, Survey survey) {
        super(fm);
        this.survey = survey;
        // Example: a survey of size 3 starts with 4 pages, positions 0 to 3.
        count = this.survey.getSize() + 1; //+1 for cover page
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new SurveyPageFragment();
        // Without questions the page fragment gets no arguments at all, not even its position.
        if (survey != null) {
            if (survey.getQuestions() != null) {
                Bundle args = new Bundle();
                args.putSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME, survey);
                args.putInt("page_position", position);
                fragment.setArguments(args);
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public void setCount(int count) {
        // Accepts only 1 to the questions' full size plus one; for a full size of 5 that is 1 to
        // 6, and any other value is ignored without a refresh.
        if (count > 0 && count <= survey.getQuestions().getFullSize() + 1) {
            this.count = count;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // count change is always shown.
        return POSITION_NONE;
    }
}
