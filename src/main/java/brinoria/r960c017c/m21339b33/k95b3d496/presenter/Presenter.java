package brinoria.r960c017c.m21339b33.k95b3d496.presenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FaqNavigator;

/**
 * The logic behind an FAQ screen: the state of its data, the tags and title it was opened with,
 * and where it navigates.
 */
public abstract class Presenter {
    private final Context context;
    protected ResultStatus state = ResultStatus.INIT_LOADING;
    protected FaqItem faqOptions = new FaqItem();
    private String filteredViewTitle;

    public Presenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ResultStatus getState() {
        return state;
    }

    /**
     * Asks for the data; the state says where the screen stands.
     */
    public ResultStatus requestPage() {
        return state;
    }

    /**
     * Reads what the screen was opened with: the tags to filter by and the title they show under.
     */
    public void handleIntent(Intent intent) {
        String[] tags = intent.getStringArrayExtra("INPUT_TAGS");
        faqOptions = new FaqItem();
        if (tags != null) {
            faqOptions.filterByTags(java.util.Arrays.asList(tags), intent.getStringExtra("FILTERED_VIEW_TITLE"));
        }
        filteredViewTitle = intent.getStringExtra("FILTERED_VIEW_TITLE");
        onReset();
    }

    protected void onReset() {
    }

    public FaqItem getFaqOptions() {
        return faqOptions;
    }

    public List<String> getTags() {
        return faqOptions.getTags() != null ? faqOptions.getTags() : new ArrayList<String>();
    }

    public String getFilteredViewTitle() {
        return filteredViewTitle;
    }

    public FaqNavigator getNavigator() {
        return new FaqNavigator(context);
    }

    public void onSearchClicked() {
        getNavigator().openSearch(faqOptions);
    }
}
