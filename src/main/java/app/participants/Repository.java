package app.participants;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.message.model.FaqArticle;
import app.message.model.FaqCategory;

/**
 * The FAQ categories and articles the server last served, kept for the life of the app so the FAQ
 * screens can look them up and search them by tag, name and text.
 */
public class Repository {
    private static final Map<String, FaqCategory> categories = new LinkedHashMap<>();
    private static final Map<String, FaqArticle> articles = new LinkedHashMap<>();

    public Repository(Context context) {
    }

    public void saveCategories(List<FaqCategory> fetched) {
        if (fetched == null) {
            return;
        }
        synchronized (categories) {
            for (FaqCategory category : fetched) {
                categories.put(category.getCategoryId(), category);
            }
        }
    }

    public void saveArticles(List<FaqArticle> fetched) {
        if (fetched == null) {
            return;
        }
        synchronized (articles) {
            for (FaqArticle article : fetched) {
                articles.put(article.getArticleId(), article);
            }
        }
    }

    public List<FaqCategory> allCategories() {
        synchronized (categories) {
            return new ArrayList<>(categories.values());
        }
    }

    /**
     * The categories that carry any of the tags.
     */
    public List<FaqCategory> searchCategories(List<String> tags) {
        List<FaqCategory> found = new ArrayList<>();
        for (FaqCategory category : allCategories()) {
            if (hasAny(category.getTags(), tags)) {
                found.add(category);
            }
        }
        return found;
    }

    public FaqCategory getCategory(String categoryId) {
        synchronized (categories) {
            return categories.get(categoryId);
        }
    }

    public FaqArticle getArticle(String articleId) {
        synchronized (articles) {
            return articles.get(articleId);
        }
    }

    public List<FaqArticle> allArticles() {
        synchronized (articles) {
            return new ArrayList<>(articles.values());
        }
    }

    public List<FaqArticle> findArticlesByTags(List<String> tags) {
        List<FaqArticle> found = new ArrayList<>();
        for (FaqArticle article : allArticles()) {
            if (hasAny(article.getTags(), tags)) {
                found.add(article);
            }
        }
        return found;
    }

    /**
     * The articles of the categories of the given names.
     */
    public List<FaqArticle> findArticlesByNames(List<String> names) {
        Set<String> categoryIds = new LinkedHashSet<>();
        for (FaqCategory category : allCategories()) {
            for (String name : names) {
                if (name.equalsIgnoreCase(category.getTitle())) {
                    categoryIds.add(category.getCategoryId());
                }
            }
        }
        List<FaqArticle> found = new ArrayList<>();
        for (FaqArticle article : allArticles()) {
            if (categoryIds.contains(article.getCategoryId())) {
                found.add(article);
            }
        }
        return found;
    }

    /**
     * Which of the tags some category or article carries.
     */
    public List<String> findTags(List<String> tags) {
        List<String> found = new ArrayList<>();
        if (tags == null) {
            return found;
        }
        for (String tag : tags) {
            boolean known = false;
            for (FaqCategory category : allCategories()) {
                known |= hasAny(category.getTags(), java.util.Collections.singletonList(tag));
            }
            for (FaqArticle article : allArticles()) {
                known |= hasAny(article.getTags(), java.util.Collections.singletonList(tag));
            }
            if (known) {
                found.add(tag);
            }
        }
        return found;
    }

    /**
     * The ids of the articles that carry any of the tags.
     */
    public List<String> filterTags(List<String> tags) {
        List<String> ids = new ArrayList<>();
        for (FaqArticle article : findArticlesByTags(tags)) {
            ids.add(article.getArticleId());
        }
        return ids;
    }

    private static boolean hasAny(List<String> carried, List<String> wanted) {
        if (carried == null || wanted == null) {
            return false;
        }
        for (String tag : wanted) {
            for (String own : carried) {
                if (own.equalsIgnoreCase(tag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
