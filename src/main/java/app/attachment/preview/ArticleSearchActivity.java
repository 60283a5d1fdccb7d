package app.attachment.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import analytics.events2.StringUtils;
import app.adapter.ArticleListAdapter2;
import app.message.model.FaqArticle;
import app.message.model.FaqRequest;
import app.model.FaqResponse;
import app.participants.Repository;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FaqNavigator;
import conversation.flow.ChannelSearchLoader;

/**
 * Searches the FAQ articles as the user types: the articles are ranked by how well their title and
 * text match the words of the query.
 */
public class ArticleSearchActivity extends BaseActivity {
    final SearchController controller = new SearchController();
    private SearchView searchView;
    private RecyclerView resultList;
    private View emptyView;
    private View progressView;
    private View headerView;
    private String query = "";
    private boolean searchFocused;
    private boolean searchExpanded = true;
    private final List<FaqArticle> results = new ArrayList<>();
    private ArticleListAdapter2 adapter;

    /**
     * Holds the search's progress: whether a query is under way and what it filters by.
     */
    class SearchController {
        private boolean busy;

        boolean isSearching() {
            return StringUtils.isNotEmpty(query);
        }

        void setBusy(boolean busy) {
            this.busy = busy;
        }

        void filterBy(String text) {
            query = text == null ? "" : text;
        }

        void clear() {
            searchView.setQuery("", false);
            filterBy("");
            filterArticles("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshchat_activity_faq_search);
        setupToolbar();
        setTitle(R.string.freshchat_search);
        searchView = findViewById(R.id.freshchat_faq_search_view);
        resultList = findViewById(R.id.freshchat_faq_search_results);
        emptyView = findViewById(R.id.freshchat_faq_search_empty);
        progressView = findViewById(R.id.freshchat_faq_search_progress);
        headerView = findViewById(R.id.freshchat_faq_search_header);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleListAdapter2(results, new ItemSelectListenerWithScroll(this), new HideProgressListener(this));
        resultList.setAdapter(adapter);
        resultList.addOnScrollListener(new ShowProgressListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener2(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        findViewById(R.id.freshchat_faq_search_contact_us).setOnClickListener(new ContactUsClickListener2(this));
        onSearchOpened();
        ApiClient.send(this, new FaqRequest(null, null));
    }

    @Override
    public String[] getReceiverActions() {
        return new String[]{AuthenticatorManager.ACTION_FAQS_LOADED};
    }

    /**
     * The articles arrived from the server (they are kept in the Repository): the search runs again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        FaqResponse response = intent.getParcelableExtra("RESPONSE");
        setProgressVisible(false);
        if (response != null) {
            filterArticles(query);
        }
    }

    public Context getContext() {
        return this;
    }

    public String getQuery() {
        return query;
    }

    public void setSearchQuery(String newQuery) {
        query = newQuery == null ? "" : newQuery;
    }

    public boolean hasQuery() {
        return StringUtils.isNotEmpty(query);
    }

    public List<FaqArticle> getArticles() {
        return results;
    }

    /**
     * Ranks the known articles against the query; with no query nothing is listed.
     */
    public void filterArticles(String text) {
        results.clear();
        if (StringUtils.isNotEmpty(text == null ? null : text.trim())) {
            results.addAll(new ChannelSearchLoader(this, text, false, new ArrayList<FaqArticle>(), true).load());
        }
        adapter.notifyDataSetChanged();
        if (results.isEmpty() && hasQuery()) {
            ViewUtils.setVisible(emptyView);
        } else {
            ViewUtils.setGone(emptyView);
        }
    }

    public void search(String text) {
        filterArticles(text);
    }

    public void applyFilter(String text) {
        filterArticles(text);
    }

    public void applySearchTerm(String text) {
        searchView.setQuery(text, false);
    }

    public void resetSearch() {
        controller.clear();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void updateMenu() {
        invalidateOptionsMenu();
    }

    public boolean isSearchActive() {
        return searchFocused || hasQuery();
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public void setSearchFocused(boolean focused) {
        searchFocused = focused;
    }

    public void setSearchExpanded(boolean expanded) {
        searchExpanded = expanded;
    }

    public void setHeaderVisible(boolean visible) {
        if (visible) {
            ViewUtils.setVisible(headerView);
        } else {
            ViewUtils.setGone(headerView);
        }
    }

    public void onSearchOpened() {
        setHeaderVisible(false);
        searchView.setIconified(false);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setSearchView(SearchView view) {
        searchView = view;
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            ViewUtils.setVisible(progressView);
        } else {
            ViewUtils.setGone(progressView);
        }
    }

    /**
     * Opens the article at the position of the results; the search counts as relevant.
     */
    public void openArticle(int position) {
        FaqArticle article = results.get(position);
        analytics.events2.CalendarUtils.saveSearch(this, query, results, true);
        startActivity(ArticleListActivity.createArticleIntent(this, article));
        controller.setBusy(false);
    }

    public void openArticle(long id) {
        FaqArticle article = new Repository(this).getArticle(String.valueOf(id));
        if (article != null) {
            startActivity(ArticleListActivity.createArticleIntent(this, article));
        }
    }

    public FaqNavigator getContactUsNavigator() {
        return new FaqNavigator(this);
    }
}
