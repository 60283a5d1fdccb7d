package app.attachment.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.events2.CalendarUtils;
import analytics.events2.StringUtils;
import app.adapter.ArticleListAdapter2;
import app.adapter.CategoryAdapter;
import app.attachment.FaqCategoriesViewModel;
import app.freshchat.api.ResultStatus;
import app.message.model.FaqArticle;
import app.message.model.FaqCategory;
import app.message.model.FaqRequest;
import app.model.FaqResponse;
import app.participants.Repository;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.VoteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FaqNavigator;

/**
 * The FAQs: the categories, a category's articles, and an article with its vote. Which of them it
 * shows follows from what it was opened with (nothing, a category, an article).
 */
public class ArticleListActivity extends FaqBaseActivity<FaqCategoriesViewModel> {
    public static final String EXTRA_CATEGORY_ID = "CATEGORY_ID";
    public static final String EXTRA_CATEGORY_NAME = "CATEGORY_NAME";
    public static final String EXTRA_ARTICLE_ID = "ARTICLE_ID";

    private static final Set<String> votedArticles = new HashSet<>();
    private static VoteRequest.Vote pendingVote;

    FaqItem config;
    private String categoryId;
    private String categoryName;
    private String articleId;
    private RecyclerView listView;
    private View articleView;
    private View voteButtons;
    private View downvoteContainer;
    private View voteStatus;
    private final List<FaqCategory> categories = new ArrayList<>();
    private ResultStatus lastState = ResultStatus.INIT_LOADING;
    private final List<FaqArticle> articles = new ArrayList<>();

    public static Intent createArticleIntent(Context context, FaqArticle article) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, article.getArticleId());
        intent.putExtra(EXTRA_CATEGORY_ID, article.getCategoryId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        presenter = new FaqCategoriesViewModel(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshchat_activity_faq);
        listView = findViewById(R.id.freshchat_faq_list);
        articleView = findViewById(R.id.freshchat_article_layout);
        voteButtons = findViewById(R.id.freshchat_vote_buttons);
        downvoteContainer = findViewById(R.id.freshchat_downvote_container);
        voteStatus = findViewById(R.id.freshchat_vote_status);
        VoteClickListener voteListener = new VoteClickListener(this);
        findViewById(R.id.freshchat_upvote).setOnClickListener(voteListener);
        findViewById(R.id.freshchat_downvote).setOnClickListener(voteListener);
        findViewById(R.id.freshchat_article_contact_us).setOnClickListener(new ContactUsClickListener(this));
        setupViews();
        showContactUs(articleId != null, new ContactUsClickListener(this));
        updateState(ResultStatus.INIT_LOADING);
        load();
    }

    @Override
    protected void updateState(ResultStatus state) {
        if (state != null) {
            lastState = state;
        }
        super.updateState(state);
    }

    /**
     * A category's articles and an article keep the state they reached while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (articleId != null || categoryId != null) {
            super.updateState(lastState);
        }
    }

    @Override
    protected void initData() {
        presenter.handleIntent(getIntent());
        config = presenter.getFaqOptions();
    }

    /**
     * Asks the server for what the screen shows; the answer arrives as a broadcast.
     */
    private void load() {
        String[] tags = presenter.getTags().toArray(new String[0]);
        if (articleId != null) {
            ApiClient.send(this, new FaqRequest(categoryId, articleId));
        } else if (categoryId != null) {
            CalendarUtils.postFaqListOpen(this, categoryName, categoryId, tags);
            ApiClient.send(this, new FaqRequest(categoryId, null));
        } else {
            CalendarUtils.postFaqCategoryListOpen(this, tags);
            updateState(presenter.requestPage());
        }
    }

    @Override
    public String[] getReceiverActions() {
        return new String[]{AuthenticatorManager.ACTION_ARTICLES_LOADED, AuthenticatorManager.ACTION_FAQS_LOADED};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AuthenticatorManager.ACTION_ARTICLES_LOADED.equals(intent.getAction())) {
            if (articleId == null && categoryId == null) {
                updateState(presenter.processResponse(intent.getExtras()));
            }
            return;
        }
        FaqResponse response = intent.getParcelableExtra("RESPONSE");
        if (response == null || response.getStatus() != ResultStatus.SUCCESS) {
            updateState(response == null ? ResultStatus.ERROR : response.getStatus());
            return;
        }
        articles.clear();
        articles.addAll(response.getArticles());
        updateState(articles.isEmpty() ? ResultStatus.COMPLETE : ResultStatus.SUCCESS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.freshchat_menu_item_search_faq, Menu.NONE, R.string.freshchat_search);
        return true;
    }

    @Override
    protected View getContentView() {
        return articleId != null ? articleView : listView;
    }

    @Override
    protected String getScreenTitle() {
        if (articleId != null || categoryName != null) {
            return categoryName != null ? categoryName : getString(R.string.freshchat_activity_title_category_list);
        }
        return presenter.getTitle() != null ? presenter.getTitle() : getString(R.string.freshchat_activity_title_category_list);
    }

    @Override
    protected void showSuccess() {
        showOnlyView(getContentView());
        if (articleId != null) {
            showArticle();
        } else if (categoryId != null) {
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(new ArticleListAdapter2(articles, (view, position) ->
                    startActivity(createArticleIntent(this, articles.get(position))), new HideCallbackListener(this)));
        } else {
            categories.clear();
            categories.addAll(presenter.getCategories());
            listView.setLayoutManager(new GridLayoutManager(this, Math.max(1, presenter.calculateColumnCount(getWindowManager()))));
            listView.setAdapter(new CategoryAdapter<>(this, categories, true, new ItemClickListener(this)));
        }
    }

    private void showArticle() {
        FaqArticle article = null;
        for (FaqArticle candidate : articles) {
            if (articleId.equals(candidate.getArticleId())) {
                article = candidate;
            }
        }
        if (article == null) {
            return;
        }
        ((TextView) findViewById(R.id.freshchat_article_title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.freshchat_article_body)).setText(StringUtils.fromHtml(article.getContent()));
        FaqCategory category = new Repository(this).getCategory(article.getCategoryId());
        categoryName = category != null ? category.getTitle() : categoryName;
        setTitle(getScreenTitle());
        CalendarUtils.postFaqOpen(this, article, categoryName, presenter.getTags().toArray(new String[0]));
        markVoteStatus(this, votedArticles.contains(articleId));
    }

    @Override
    protected String[] getNetworkActions() {
        return new String[0];
    }

    @Override
    protected void onRetry() {
        updateState(ResultStatus.INIT_LOADING);
        load();
    }

    @Override
    protected String getEmptyText() {
        return articleId == null && categoryId == null ? presenter.getEmptyMessage() : getString(R.string.freshchat_no_faqs);
    }

    public boolean isSearchOpen() {
        return false;
    }

    public FaqNavigator getNavigationDrawer() {
        return presenter.getNavigator();
    }

    public void refreshNavigation() {
        invalidateOptionsMenu();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public static String getArticle(ArticleListActivity host) {
        return host.articleId;
    }

    public static String getCategoryId(ArticleListActivity host) {
        return host.categoryId;
    }

    /**
     * The article got the user's vote: it is asked for no more.
     */
    public static void recordVote(String articleId) {
        votedArticles.add(articleId);
    }

    public static View getDownvoteContainer(ArticleListActivity host) {
        return host.downvoteContainer;
    }

    public static View getVoteButtons(ArticleListActivity host) {
        return host.voteButtons;
    }

    public static void onVoteRecorded(ArticleListActivity host) {
        ViewUtils.setGone(host.voteButtons);
        ViewUtils.setVisible(host.voteStatus);
    }

    public static void onVoteSelected(ArticleListActivity host, VoteRequest.Vote vote) {
        pendingVote = vote;
        FaqArticle article = new Repository(host).getArticle(host.articleId);
        if (article != null) {
            CalendarUtils.postFaqVote(host, article, host.categoryName, vote == VoteRequest.Vote.Upvote);
        }
    }

    /**
     * Shows whether the article has the user's vote: the vote buttons give way to a thank-you.
     */
    public static void markVoteStatus(ArticleListActivity host, boolean voted) {
        if (voted) {
            ViewUtils.setGone(host.voteButtons);
            if (host.downvoteContainer.getVisibility() != View.VISIBLE) {
                ViewUtils.setVisible(host.voteStatus);
            }
        } else {
            ViewUtils.setVisible(host.voteButtons);
            ViewUtils.setGone(host.voteStatus);
        }
    }

    public static void setPendingVote(VoteRequest.Vote vote) {
        pendingVote = vote;
    }

    /**
     * Shows or hides the offer to contact the support team under an unhelpful article.
     */
    public static void setCallbackVisible(ArticleListActivity host, boolean visible) {
        if (visible) {
            ViewUtils.setVisible(host.downvoteContainer);
        } else {
            ViewUtils.setGone(host.downvoteContainer);
        }
    }
}
