package com.talrolio.mobile.card.fastcheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.summary.SimpleListItem;

/**
 * Class that extends {@link SimpleListItem} and inflates a custom layout that
 * contains an action button
 *
 *
 */
public class DisplayFastcheckTitleListItem extends SimpleListItem {

    private ImageButton refreshButton;

    /**
     * The field is an ImageButton but is returned typed as ImageView. Callers need a cast to use
     * it as a button.
     */
    public ImageView getRefreshButton() {
        return refreshButton;
    }

    public void setRefreshButton(ImageButton refreshButton) {
        this.refreshButton = refreshButton;
    }

    public void setCardArtImage(final Bitmap image) {
        card_art.setImageBitmap(image);
    }

    /**
     * Constructor to for ListItem that inflate the title list item layout and
     * initialize protected member to be used by parent class
     *
     * @param context
     *            current application context
     * @param attrs
     *            passed in attribute
     */
    public DisplayFastcheckTitleListItem(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        final RelativeLayout fastcheckDisplayListItem;
        // The layout is inflated without a parent, as in the reward item, so its root layout
        // attributes are not applied.
        fastcheckDisplayListItem = (RelativeLayout) LayoutInflater.from(
        		context).inflate(R.layout.fastcheck_display_title_list_item,
                        null);
        // This layout adds a refresh button and a card image to the reward item's views, so both
        // are looked up here too.
        refreshButton = (ImageButton) fastcheckDisplayListItem
				.findViewById(R.id.refresh_button);
        label = (TextView) fastcheckDisplayListItem
                .findViewById(R.id.balance_label);
        value = (TextView) fastcheckDisplayListItem
                .findViewById(R.id.balance_value);
        action = (TextView) fastcheckDisplayListItem
                .findViewById(R.id.action_text);
        line = (ImageView) fastcheckDisplayListItem
                .findViewById(R.id.divider_line);
        card_art = (ImageView) fastcheckDisplayListItem
                .findViewById(R.id.card_image);
        // The lookups run before attaching because findViewById searches only the inflated
        // subtree.
        this.addView(fastcheckDisplayListItem);
    }

}
