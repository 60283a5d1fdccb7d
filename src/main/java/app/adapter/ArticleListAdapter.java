/*
 * Backs a list view of FAQ articles, showing each article's title in a row. Rows are recycled: the
 * title text view is cached in a holder stored as the view's tag, so rebinding skips the view
 * lookup. A null article list counts as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.message.model.FaqArticle;

public class ArticleListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private List<FaqArticle> articles;


    public ArticleListAdapter(final Context context, final List<FaqArticle> articles) {
        this.context = context;
        this.articles = articles;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        // The article id must be a decimal string that fits in a long, or parsing throws
        // NumberFormatException.
        return Long.parseLong(articles.get(position).getArticleId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View layoutView;
        ArticleViewHolder articleViewHolder;

        // A fresh row is inflated and gets its holder as the tag. A recycled row reuses the holder
        // attached when it was first inflated.
        if (convertView == null) {
            articleViewHolder = new ArticleViewHolder();
            layoutView = inflater.inflate(R.layout.freshchat_listitem_article, parent, false);
            articleViewHolder.titleView = (TextView) layoutView.findViewById(R.id.freshchat_article_listitem_title);
            layoutView.setTag(articleViewHolder);
        } else {
            layoutView = convertView;
            articleViewHolder = (ArticleViewHolder) convertView.getTag();
        }

        String title = articles.get(position).getTitle();
        articleViewHolder.titleView.setText(title);

        return layoutView;
    }

    public FaqArticle getArticle(int position) {
        // Returns null when no list was given. With a list, an out-of-range position throws as
        // List.get does.
        return articles != null ? articles.get(position) : null;
    }

    static class ArticleViewHolder {
        TextView titleView;
    }
}
