/*
 * Inflates the featured mother-block layout into this LinearLayout and keeps references to its two
 * blocks, the medium offer block and the theme, category and mother blocks. Every constructor
 * stores the context before calling setupView, because inflation, both image helpers and the
 * MopMotherBlockView$3 click handler all read the context field. The image loader is created with
 * its cache turned on. setupView only looks up the block views and fills none of them with data.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.utils.MopImageDownloadHelper;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

public class MopMotherBlockView extends LinearLayout {

    private LinearLayout block1;
    private LinearLayout block2;
    private LinearLayout mediumOfferBlock; 
    private RelativeLayout themeBlock;
    private RelativeLayout categoryBlock;
    private RelativeLayout motherBlock;
    private final String logTag = MopMegaBlockView.class.getSimpleName();
    private MopImageDownloadHelper imageDownloader = null;
    private ImageLoader imageLoader = null;
    /**
     * Package-visible so that MopMotherBlockView$3 can read it; that handler casts it to
     * CardDrawerActivity or DiscoverBaseActivity, so it must be one of those.
     */
    Context context;

    public MopMotherBlockView(final Context context) {
        super(context);
        this.context = context;
        setupView();
    }

    public MopMotherBlockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
    }

    public MopMotherBlockView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupView();
    }

    /**
     * Set up the view for populating it with display data
     */
    public void setupView() {

        // Must run before the lookups below, since findViewById searches only the inflated
        // children.
        inflate(context, R.layout.mop_featured_mother_block, this);
        
        imageDownloader = new MopImageDownloadHelper(context);
        imageLoader = new ImageLoader(context);
        imageLoader.setCacheEnabled(true);

        block1 = (LinearLayout) findViewById(R.id.block1);
        block2 = (LinearLayout) findViewById(R.id.block2);
        mediumOfferBlock = (LinearLayout)findViewById(R.id.medium_offer);
        
        themeBlock = (RelativeLayout) findViewById(R.id.theme_block);
        categoryBlock = (RelativeLayout) findViewById(R.id.category_block);
        motherBlock = (RelativeLayout) findViewById(R.id.mop_motherblock);
       
       
    }

}
