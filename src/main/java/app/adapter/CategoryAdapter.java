/*
 * Binds category items into RecyclerView rows, using a grid or a list layout chosen at
 * construction. Only list mode shows a description. Each row shows the item's icon, loaded through
 * the shared image loader at a fixed dimension. When there is no icon URL but there is a title,
 * the row shows the title's upper-cased first letter instead. Taps are reported as positions
 * through CategoryClickListener, which reads the listener field directly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.ImageUtils;
import analytics.events2.LocaleUtils;
import analytics.events2.StringUtils;
import analytics.events2.FeatureFlags;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import app.model.CategoryItem;

public class CategoryAdapter<T extends CategoryItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView descView;
        private final ImageView iconView;
        private final TextView iconAltView;
        private final View rootView;

        public CategoryViewHolder(final View itemView, boolean descriptionNeeded) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.freshchat_category_name);
            // descView stays null in grid mode. Binding only touches it when showDescription is
            // true, and the adapter passes that same flag here.
            descView = descriptionNeeded ? (TextView) itemView.findViewById(R.id.freshchat_category_desc) : null;
            iconView = (ImageView) itemView.findViewById(R.id.freshchat_category_icon);
            iconAltView = (TextView) itemView.findViewById(R.id.freshchat_category_icon_alt_text);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getDescView() {
            return descView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getIconAltView() {
            return iconAltView;
        }

        public View getRootView() {
            return rootView;
        }


    }

    public interface OnCategoryClickListener {
        void onItemClick(View itemView, int position);
    }

    private final boolean showDescription;
    private final List<T> items;
    private final Context context;
    /**
     * Package-visible so that CategoryClickListener can call it.
     */
    final OnCategoryClickListener listener;
    private final boolean grid;

    public CategoryAdapter(Context context, List<T> items, boolean grid, OnCategoryClickListener listener) {

        this.listener = listener;
        this.context = context;
        this.items = items;
        this.grid = grid;
        // Descriptions appear only in list mode. This same flag decides whether the holder looks
        // up the description view, so that view exists exactly when binding uses it.
        this.showDescription = !grid;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.getNameView().setText(item.getTitle());
        // Under this feature flag, the name is centred in grid rows and start-aligned in list
        // rows, with its text direction taken from the locale utilities.
        if (FeatureFlags.isSmsEnabled()) {
            TextView nameTextView = categoryViewHolder.getNameView();
            int alignment = grid ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_VIEW_START;
            nameTextView.setTextAlignment(alignment);
            categoryViewHolder.getNameView().setTextDirection(LocaleUtils.getTextDirection());
        }
        if (showDescription) {
            // A null or empty description is written as an empty string, so a recycled row does
            // not keep the previous item's text.
            categoryViewHolder.getDescView().setText(!TextUtils.isEmpty(item.getDescription()) ? item.getDescription() : "");
        }
        // Without an icon, the first letter of the title stands in for it
        if (StringUtils.isEmpty(item.getIconUrl()) && StringUtils.isNotEmpty(item.getTitle())) {
            categoryViewHolder.getIconView().setVisibility(View.GONE);
            categoryViewHolder.getIconAltView().setVisibility(View.VISIBLE);

            String categoryTitle = item.getTitle();
            // The title is known to be non-empty here, so substring(0, 1) is in range. For
            // example, a title of "billing" shows "B", upper-cased in the context's locale.
            categoryViewHolder.getIconAltView().setText(categoryTitle.substring(0, 1).toUpperCase(LocaleUtils.getLocale(context)));
        } else {
            // This branch also runs whenever the title is empty, whatever the icon URL holds.
            categoryViewHolder.getIconView().setVisibility(View.VISIBLE);
            categoryViewHolder.getIconAltView().setVisibility(View.GONE);

            // The icon is requested as a square of this dimension, converted to pixels for the
            // current display.
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.freshchat_category_icon_size);

            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder(item.getIconUrl()).resize(iconSize, iconSize).build();

            ImageLoader imageLoader = ImageUtils.getDelegate();
            // With no loader registered, the icon view is made visible but nothing is loaded into
            // it.
            if (imageLoader != null) {
                imageLoader.load(imageRequest, categoryViewHolder.getIconView());
            }
        }
        // Captures the position at bind time, and the listener reports that value when the row is
        // tapped.
        categoryViewHolder.getRootView().setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.freshchat_listitem_category;
        if (grid) {
            layoutId = R.layout.freshchat_listitem_category_for_grid;
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View listItem = layoutInflater.inflate(layoutId,
                parent, false);
        return new CategoryViewHolder(listItem, showDescription);
    }


}
