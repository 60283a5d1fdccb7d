/*
 * Binds category and theme items to rows of the category_theme_item_block layout, reusing recycled
 * row views through a ViewHolder stored as each view's tag. Each row is shown in one of two modes.
 * Items whose name contains "ALL" or "all" show only a text container, and every other item shows
 * a thumbnail loaded by ImageLoader from its code next to its name. Both modes display the item's
 * priority in brackets after the name.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.mop1d.beans.CategoryItem;
import com.talrolio.mobile.card.mop1d.beans.CategoryOrThemeItem;
import com.talrolio.mobile.card.mop1d.beans.ThemeItem;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import java.util.List;

public class MopCategoryAdaptor extends ArrayAdapter<CategoryOrThemeItem> {

    /**
     * Same list handed to ArrayAdapter; getView reads rows from it by position.
     */
    private List<CategoryOrThemeItem> items;
    private Context context;

    private ImageLoader imageLoader = null;

    public MopCategoryAdaptor(Context context, List<CategoryOrThemeItem> objectItems) {
        super(context, R.layout.category_theme_item_block, objectItems);
        this.items = objectItems;
        this.context = context;
        imageLoader = new ImageLoader(context);
        imageLoader.setEnabled(true);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A view is inflated when none is recycled or the recycled one carries no holder tag; a
        // new holder is then attached so child lookups happen once per inflated view.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_theme_item_block, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // Each child gets a tag built from the position and a fixed suffix digit; at position 3
        // the tags run from "view30" to "view34".
        holder.thumbnail.setTag("view" + position + "0");
        Log.d("MopTags", holder.thumbnail.getTag().toString());

        holder.name.setTag("view" + position + "1");
        Log.d("MopTags", holder.name.getTag().toString());

        holder.allName.setTag("view" + position + "2");
        Log.d("MopTags", holder.allName.getTag().toString());

        holder.categoryContainer.setTag("view" + position + "3");
        Log.d("MopTags", holder.categoryContainer.getTag().toString());

        holder.allContainer.setTag("view" + position + "4");
        Log.d("MopTags", holder.allContainer.getTag().toString());

        CategoryOrThemeItem catOrThemeItem = items.get(position);

        boolean isCategory = catOrThemeItem instanceof CategoryItem;
        boolean isTheme = catOrThemeItem instanceof ThemeItem;

        // The background is reset on every bind so recycled views look the same.
        holder.rootLayout.setBackgroundResource(R.drawable.category_background_drawable);

        // The match is case-sensitive, so a name such as "All" takes the thumbnail branch. Both
        // branches set every visibility because a recycled row may come from the other mode. A
        // name "ALL OFFERS" with priority 2 shows as "ALL OFFERS (2)".
        if (catOrThemeItem != null && (catOrThemeItem.getName().contains("ALL") || catOrThemeItem.getName().contains("all"))) {
            holder.allContainer.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.categoryContainer.setVisibility(View.GONE);

            holder.allName.setText(catOrThemeItem.getName() + " (" + catOrThemeItem.getPriority() +")");
        } else {
            holder.allContainer.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.categoryContainer.setVisibility(View.VISIBLE);

            holder.name.setText(catOrThemeItem.getName() + " (" + catOrThemeItem.getPriority() +")");

            // The item's code is handed to ImageLoader as the image source for the thumbnail.
            imageLoader.displayImage(catOrThemeItem.getCode(), holder.thumbnail);
        }

        return convertView;
    }

    private ViewHolder createViewHolder(View convertView) {
        final ViewHolder holder = new ViewHolder();

        holder.thumbnail = (ImageView) convertView.findViewById(R.id.category_thumbnaiId);
        holder.name = (TextView) convertView.findViewById(R.id.categoryName_TxtVId);
        holder.allName = (TextView) convertView.findViewById(R.id.allCategoryName_TxtVId);

        holder.categoryContainer = (LinearLayout) convertView.findViewById(R.id.catOrThemeContainer_id);
        holder.allContainer = (LinearLayout) convertView.findViewById(R.id.allCategoryContainer_Id);

        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.cat_or_theme_rootLayId);


        return holder;
    }

    /**
     * Caches the child views of one row; only their tags, visibility and contents change between
     * binds.
     */
    static class ViewHolder {
        protected ImageView thumbnail;
        protected TextView name;
        protected TextView allName;

        protected LinearLayout categoryContainer;
        protected LinearLayout allContainer;

        protected RelativeLayout rootLayout;

    }
}
