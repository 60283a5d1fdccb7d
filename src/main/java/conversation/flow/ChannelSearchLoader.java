/*
 * Background loader for FAQ articles that reuses a supplied list or fetches from the repository by
 * names, tags or in full, then optionally filters and orders them against a text query. Ranking
 * writes each article's rank into the article itself, keeps nonzero ranks and sorts them highest
 * first. The fetched list is cached in channels, so later loads skip the repository.
 */
package conversation.flow;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.participants.Repository;
import app.message.model.FaqArticle;
import brinoria.r960c017c.m21339b33.k95b3d496.core.KeywordMatcher;
import analytics.events2.CollectionUtils;

public class ChannelSearchLoader extends ListLoader<FaqArticle> {
    private final Repository repo;
    private List<FaqArticle> channels;
    private List<String> names;
    private List<String> tags;
    private String query;
    private boolean ranked;

    private ChannelSearchLoader(Context context) {
        super(context);
        this.repo = new Repository(context);
    }

    public ChannelSearchLoader(Context context, List<FaqArticle> channels) {
        this(context);
        this.channels = channels;
    }

    public ChannelSearchLoader(Context context, List<FaqArticle> channels, List<String> tags, List<String> names, String query, boolean ranked) {
        this(context, channels);

        // Empty tag or name lists stay null, so buildData treats them as absent filters.
        if (CollectionUtils.isNotEmpty(tags)) {
            this.tags = tags;
        }

        if (CollectionUtils.isNotEmpty(names)) {
            this.names = names;
        }
        this.query = query;
        this.ranked = ranked;
    }

    public ChannelSearchLoader(Context context, String query, boolean unranked, List<FaqArticle> channels, boolean ranked) {
        this(context);
        this.query = query;
        this.channels = channels;
        this.ranked = ranked;
    }

    @Override
    protected List<FaqArticle> buildData() {
        List<FaqArticle> data = new ArrayList<>();

        // A non-empty supplied list is used as is. Otherwise the source is names, then tags, then
        // all articles, and the result is stored in channels.
        if (CollectionUtils.isNotEmpty(channels)) {
            data.addAll(channels);
        } else {

            data = CollectionUtils.isNotEmpty(names) ? repo.findArticlesByNames(names)
                    : CollectionUtils.isNotEmpty(tags) ? repo.findArticlesByTags(tags) : repo.allArticles();

            // Kept as a copy because ListLoader clears each delivered list once a newer one
            // arrives, and the cache must survive that. An empty fetch caches an empty list, so
            // the next load queries again.
            channels = new ArrayList<>(data);
        }

        // Any non-null query, even a blank one, goes through rankByQuery, which then returns every
        // article unsorted.
        return query != null ? rankByQuery(channels) : data;
    }

    public ArrayList<FaqArticle> rankByQuery(List<FaqArticle> channels) {
        ArrayList<FaqArticle> filtered = new ArrayList<>();

        if (query != null && query.trim().length() != 0) {
            // For "reset password" the matchers are the whole query, "reset" and "password"; a
            // single word gets only the whole-query matcher, so it is not scored twice.
            String[] terms = query.split("\\s+");
            List<KeywordMatcher> matchers = new ArrayList<>();
            matchers.add(new KeywordMatcher(query.trim()));

            if (terms.length > 1) {

                for (String term : terms) {
                    matchers.add(new KeywordMatcher(term));
                }
            }

            for (FaqArticle channel : channels) {
                String description = channel.getDescription();
                String title = channel.getTitle();
                int rank = 0;

                for (KeywordMatcher matcher : matchers) {
                    rank += matcher.score(title, description);
                }
                channel.setRank(rank);

                // An article whose scores sum to zero is dropped.
                if (channel.getRank() != 0) {
                    filtered.add(channel);
                }
            }
            return sortByRank(filtered);
        } else {
            filtered.addAll(channels);
        }
        return filtered;
    }

    public ArrayList<FaqArticle> sortByRank(ArrayList<FaqArticle> channels) {
        ArrayList<FaqArticle> ranked = new ArrayList<>(channels);
        // Sorting a copy leaves the caller's list in its original order; Collections.sort is
        // stable, so equal ranks keep their input order.
        Collections.sort(ranked, new RankComparator(this));
        return ranked;
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
    }

    public boolean isRanked() {
        return ranked;
    }
}
