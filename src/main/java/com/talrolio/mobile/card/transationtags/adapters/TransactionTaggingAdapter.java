/*
 * Supplies the pages of the tag tutorial to a ViewPager, with one page for each entry in the
 * constant icon array. Each page shows the title, icon and description at the same index of the
 * tutorial constant arrays. Pages are inflated into the container on demand and removed when the
 * pager destroys them. On a phone in landscape, the first page built after the shared tagsEnabled
 * flag is set shows the content at the shared tutorialIndex instead of the requested position. The
 * flag is then cleared, so only that page is redirected.
 */
package com.talrolio.mobile.card.transationtags.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants;
import com.talrolio.mobile.common.Utils;

/**
 * ViewPager adapter class
 */
public class TransactionTaggingAdapter extends PagerAdapter {

    private static final String TAG = TransactionTaggingAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Instantiates the TransactionTaggingAdapter class
     *
     * @param context
     */
    public TransactionTaggingAdapter(final Context context) {
        this.context = context;
        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the icon array, so the title and description arrays must be at
        // least as long, since they are indexed with the same position.
        return TransactionTagsConstants.tagIcons.length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // The page returned by instantiateItem is its own key, so a view matches only itself; the
        // cast needs the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Log.d(TAG, "tag TransactionTaggingTutorialLastPageCount :: "+ TransactionTagsConstants.tutorialIndex);

        // Tablets and portrait orientation always use the position the pager requested.
        if (!Utils.isTablet(context) 
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Configuration change done to scroll the tutorial always to same
            // page
            if(TransactionTagsConstants.tagsEnabled) {
                position = TransactionTagsConstants.tutorialIndex;
                // Clearing the flag makes the jump happen once; later pages use their requested
                // positions.
                TransactionTagsConstants.tagsEnabled = false;
            }
        }
        Log.d(TAG, "tag new position :: "+ position);

        final View vLayout = inflater.inflate(R.layout.transaction_tag_tutorial_component_layout,
                container, false);
        final TextView vTitle = (TextView) vLayout.findViewById(R.id.tutorial_title);
        vTitle.setText(TransactionTagsConstants.tutorialTitles[position]);
        final ImageView vIconView = (ImageView) vLayout.findViewById(R.id.imageView);
        vIconView.setImageResource(TransactionTagsConstants.tagIcons[position]);

        final TextView vDescription = (TextView) vLayout.findViewById(R.id.tutorial_description);
        vDescription.setText(TransactionTagsConstants.tutorialDescriptions[position]);

        vTitle.setTag("Title Tag: " + position);
        vIconView.setTag("Image Tag: " + position);
        vDescription.setTag("Description Tag: " + position);

        // Add created view in container
        container.addView(vLayout);

        return vLayout;

    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the page added in instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((LinearLayout) object);
    }

}
