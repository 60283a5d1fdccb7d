package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;

/**
 * View pager list item that uses the layout with an image.
 * 
 */
public class ViewPagerListItemWithImage extends ViewPagerListItem {

    /**
     * Constructor to create the item.
     * 
     * @param context
     *            Context used to create the item.
     */
    public ViewPagerListItemWithImage(final Context context) {
        super(context);
        initLayout();
    }

    public ViewPagerListItemWithImage(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public ViewPagerListItemWithImage(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Replaces the content with the inflated layout and sets up its views.
     * 
     */
    @Override
    protected void initLayout() {

        // Clears existing children so that repeated calls leave exactly one inflated layout.
        removeAllViews();

        // Set the content
        addView(getInflatedRelativeLayout());

        // Runs after addView, so the views it sets up belong to the layout just added.
        super.initViews();
    }

    /**
     * Inflated without a parent. Subclasses can override this to supply another RelativeLayout
     * root.
     */
    protected RelativeLayout getInflatedRelativeLayout() {
        final RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(getContext()).inflate(
                        R.layout.view_pager_list_item_with_image, null);
        return view;
    }

}
