package app.attachment.preview;

import static app.attachment.preview.ChatServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.events2.ViewLauncher;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * The FAQs as the SDK opens them: the categories, a category's articles, an article and its vote,
 * and the search, served by the chat server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaqJobsTest {
    @Rule
    public ChatServerRule chat = new ChatServerRule();

    private static RecyclerView shown(ArticleListActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.freshchat_faq_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void categoriesArticleAndItsVoteReachTheServer() throws Exception {
        ViewLauncher.create(chat.app, new FaqItem()).prepareView();
        ArticleListActivity categories = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(chat.app).getNextStartedActivity()).setup().get();
        RecyclerView categoryList = shown(categories, 2);
        categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent categoryIntent = shadowOf(chat.app).getNextStartedActivity();
        ArticleListActivity cards = Robolectric.buildActivity(ArticleListActivity.class, categoryIntent).setup().get();
        assertEquals("Cards", cards.getTitle().toString());
        RecyclerView articleList = shown(cards, 2);
        articleList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.freshchat_article_listitem_title).performClick();

        ArticleListActivity article = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        TextView title = article.findViewById(R.id.freshchat_article_title);
        waitFor(() -> "Reset your card PIN".contentEquals(title.getText()));
        article.findViewById(R.id.freshchat_downvote).performClick();
        waitFor(() -> chat.server.article("101").get("downVotes").getAsInt() == 1);
        assertEquals(View.VISIBLE, article.findViewById(R.id.freshchat_downvote_container).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.freshchat_vote_buttons).getVisibility());
    }

    @Test
    public void searchRanksArticlesByTheQueryAndShowsWhenNothingMatches() throws Exception {
        ArticleSearchActivity search = Robolectric.buildActivity(ArticleSearchActivity.class).setup().get();
        waitFor(() -> chat.server.requests().contains("GET /app/" + chat.appId + "/faq/articles"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        search.getSearchView().setQuery("freeze card", false);
        waitFor(() -> search.getArticles().size() == 2);
        assertEquals("Freeze a lost card", search.getArticles().get(0).getTitle());
        assertEquals("Reset your card PIN", search.getArticles().get(1).getTitle());

        search.getSearchView().setQuery("mortgage", false);
        assertTrue(search.getArticles().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.freshchat_faq_search_empty).getVisibility());
    }
}
