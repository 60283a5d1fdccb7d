/*
 * Lays out article titles in a RecyclerView and forwards each title tap to an ArticleItemListener.
 * Row count and view types are delegated to ArticleItemsAdapter. View type 0 is the only one this
 * class inflates and binds itself; every other type goes back to the delegate. setStatus passes a
 * ResultStatus to the delegate.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultStatus;
import app.message.model.FaqArticle;
import app.support.chat.sdk.ui.RecordActionListener;
import analytics.events2.CollectionUtils;

/**
 * FaqArticle list whose count and view types come from a LoadMoreAdapter delegate. The delegate also
 * creates and binds every non-article row.
 */
public class ArticleListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<FaqArticle> articles;
  final ArticleItemListener listener;
  private final LoadMoreAdapter delegate;

  public ArticleListAdapter2(List<FaqArticle> articles, ArticleListAdapter2.ArticleItemListener listener, RecordActionListener recordActionListener) {
    this.articles = articles;
    this.listener = listener;
    // The delegate is handed both this adapter and the articles list, so it counts the same list
    // that getArticleAt reads from.
    delegate = new ArticleItemsAdapter(this, this, recordActionListener, articles);
  }

  private FaqArticle getArticleAt(int position) {
    FaqArticle article = null;
    // Returns null when the list is empty, and the bind step then leaves the row untouched. Any
    // non-empty list is indexed directly by the adapter position.
    if (CollectionUtils.isNotEmpty(articles)) {
      article = articles.get(position);
    }
    return article;
  }

  @Override
  public int getItemCount() {
    return delegate.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return delegate.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only article holders are bound here. Any other holder type came from the delegate's
    // onCreateViewHolder and must be bound by it as well.
    if (holder instanceof ArticleViewHolder) {
      FaqArticle article = getArticleAt(position);
      if (article != null) {
        String title = article.getTitle();
        ((ArticleViewHolder) holder).getTitleView()
            .setText(title);
        ((ArticleViewHolder) holder).getTitleView()
            .setOnClickListener(new ArticleItemClickListener(this, position));
      }
    } else {
      delegate.onBindViewHolder(holder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 0 is the article row. If the delegate reports a different number for articles, they
    // fall through to it and never get a title.
    if (viewType == 0) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.freshchat_listitem_article, parent, false);
      return new ArticleViewHolder(view);
    }
    return delegate.onCreateViewHolder(parent, viewType);
  }

  public void setStatus(ResultStatus status) {
    delegate.setStatus(status);
  }

  public interface ArticleItemListener {

    void onItemClick(View view, int position);
  }

  public static class ArticleViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public ArticleViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.freshchat_article_listitem_title);
    }

    public TextView getTitleView() {
      return titleView;
    }
  }
}
