/*
 * Builds one row of a deals list as a LinearLayout, choosing by itemType between a featured-offer
 * block filled from a MopListItem and a category or theme banner filled from a list of strings.
 * Each constructor stores its inputs and then calls initView, which inflates the matching layout
 * and runs the one setup method for it. The featured path tags each child view with a string built
 * from tagBase, loads two images through the shared MopImageDownloadHelper, colours the merchant
 * name inside the offer title, and wires a click that requests the offer's details from the
 * hosting activity.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopImageDownloadHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DealsFeaturedItem extends LinearLayout {

    private MopListItem listItem;
    Activity activity;
    OffersExtraItem extraItem;
    private String itemType;
    private ArrayList<String> bannerValues;
    private MopImageDownloadHelper imageDownloadHelper = null;
    private ImageLoader imageLoader = null;
    /**
     * Passed to the download helper for the merchant logo only; the overlay image is requested
     * with 0 and 0 instead.
     */
    private int imageWidth, imageHeight;
    /**
     * Prefix mixed into every view tag of the featured block; the banner constructor leaves it at
     * 0.
     */
    private int tagBase = 0;

    private int tagCounter = 0; //used to separate the tag per component within same list item

    /**
     * Constructor for featured rows: listItem feeds setUpFeaturedBlock and tagBase seeds the view
     * tags, while bannerValues stays null.
     */
    public DealsFeaturedItem(Activity activity, MopListItem listItem,
            String itemType, int imageWidth, int imageHeight, MopImageDownloadHelper imageDownloadHelper, int tagBase) {
        super(activity);

        this.activity = activity;
        this.itemType = itemType;
        this.listItem = listItem;
        this.imageDownloadHelper = imageDownloadHelper;
        // This loader serves only the banner image; featured images go through
        // imageDownloadHelper.
        this.imageLoader = new ImageLoader(activity);
        this.imageLoader.setCacheEnabled(true);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.tagBase = tagBase;
        initView();
    }

    /**
     * Constructor for banner rows: listItem stays null and tagBase stays 0, so a "featured" type
     * given here only sets tags and leaves the block unfilled.
     */
    public DealsFeaturedItem(Activity activity, ArrayList<String> bannerValues,
            String itemType, int imageWidth, int imageHeight, MopImageDownloadHelper imageDownloadHelper) {
        super(activity);

        this.activity = activity;
        this.itemType = itemType;
        this.bannerValues = bannerValues;
        this.imageDownloadHelper = imageDownloadHelper;
        this.imageLoader = new ImageLoader(activity);
        this.imageLoader.setCacheEnabled(true);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Types are compared ignoring case; any other value inflates nothing and leaves this
        // layout with no children.
        if (itemType.equalsIgnoreCase("featured")) {
            // The layout is inflated with no root and then added as the only child, so the
            // findViewById calls in the setup methods search inside it.
            addView(inflater.inflate(R.layout.deals_featured, null));
            setUpFeaturedBlock();
        } else if (itemType.equalsIgnoreCase("category_banner")
                || itemType.equalsIgnoreCase("theme_banner")) {
            addView(inflater.inflate(R.layout.category_or_theme_banner, null));
            setUpBanner();
        }
    }

    /**
     * Category or theme banner
     */
    private void setUpBanner() {

        final LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.categorypanel);
        final ImageView backgroundImage = (ImageView) findViewById(R.id.deal_background_image);
        final TextView offerTitle = (TextView) findViewById(R.id.selected_category_or_theme_title_TextVId);

        // Category banners keep the layout's own background; only theme banners swap it.
        if (itemType.equalsIgnoreCase("theme_banner")) {
            categoryLayout.setBackgroundResource(R.drawable.theme_background_drawable);
        }

        // bannerValues must hold at least two entries: index 1 is the image URL and index 0 the
        // title text.
        imageLoader.displayImage(bannerValues.get(1), backgroundImage);
        offerTitle.setText(bannerValues.get(0));

    }

    /**
     * Featured block
     */
    private void setUpFeaturedBlock() {

        final RelativeLayout featuredBlock = (RelativeLayout) findViewById(R.id.featuredblock);
        final ImageView merchantLogoImg = (ImageView) findViewById(R.id.merchantLogo_img_id);
        final ImageView merchantLogoOverlayImg = (ImageView) findViewById(R.id.merchantOverlay_img_Id);
        final TextView shortOffer = (TextView) findViewById(R.id.shortOffer_TextVId);
        final TextView atmerchantname = (TextView) findViewById(R.id.atMerchantName_TextVId);
        final TextView expdate = (TextView) findViewById(R.id.expiryDate_TextVId);
        final TextView redemptionType = (TextView) findViewById(R.id.redemptionType_TextVId);

        //use as container tag
        featuredBlock.setTag("slidingview"+tagBase+tagCounter);
        Log.v("sliding view", featuredBlock.getTag().toString());
        merchantLogoImg.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", merchantLogoImg.getTag().toString());
        merchantLogoOverlayImg.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", merchantLogoOverlayImg.getTag().toString());
        shortOffer.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", shortOffer.getTag().toString());
        atmerchantname.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", atmerchantname.getTag().toString());
        expdate.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", expdate.getTag().toString());
        redemptionType.setTag("slidingview"+tagBase+(++tagCounter));
        Log.v("sliding view", redemptionType.getTag().toString());

        // Reset so a further call starts again from suffix 0 instead of continuing from 6.
        tagCounter = 0;

        // Without an OffersExtraItem the tags are set, but no text, image or click listener is.
        if ((listItem != null) && (listItem instanceof OffersExtraItem)) {

            extraItem = (OffersExtraItem) listItem;
            String logoUrl = extraItem.getFeatureUrl();
            // A null URL clears the logo image rather than keeping whatever bitmap the view
            // already had.
            if (logoUrl != null) {
                imageDownloadHelper.loadImage(logoUrl, merchantLogoImg, logoUrl,
                        imageWidth, imageHeight);
            } else {
                merchantLogoImg.setImageBitmap(null);
            }
            String merchantLogoLargerUrl = extraItem.getMerchLogoUrlLarge();
            if (merchantLogoLargerUrl != null) {
                // The overlay is requested with width and height 0 rather than imageWidth and
                // imageHeight.
                imageDownloadHelper.loadImage(merchantLogoLargerUrl, merchantLogoOverlayImg,
                        merchantLogoLargerUrl, 0, 0);

            } else {
                // With no larger logo URL, the overlay falls back to a bundled placeholder
                // drawable.
                final Bitmap mopLogo = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.mop_logo_not_available);
                merchantLogoOverlayImg.setImageBitmap(mopLogo);
            }

            final String offerTitle = extraItem.getTitle();
            String matchString = extraItem.getMerchantName();
            // Case-insensitive search; for example, title "Save 10% at Shop" with merchant name
            // "shop" gives index 12.
            final int index = offerTitle.toLowerCase().indexOf(matchString.toLowerCase());

            // Takes the name as spelled in the title, so the example yields "Shop" rather than
            // "shop"; when not found it falls back to the merchant name unchanged.
            final String merchantTitle = index != -1 ? offerTitle.substring(index, index
                    + matchString.length()) : matchString;
            // the merchant name is matched literally, not as a regular expression
            final String[] split = offerTitle.split(Pattern.quote(merchantTitle));
            // String.split drops trailing empty pieces, so the example gives the single piece
            // "Save 10% at "; a name in the middle of the title leaves two pieces, which the loop
            // joins back together without it.
            String nextLine = "";
            String nextLine2 = "";
            // shortOffer gets the title's pieces without the name. atmerchantname gets one orange
            // copy of the name, and stays empty when the name is not in the title.
            for (final String line : split) {
                nextLine += "<font color=#576166>" + line + "</font>";
            }
            nextLine2 = index != -1 ? "<font color=#ff6600>" + merchantTitle + "</font>" : "";

            shortOffer.setText(Html.fromHtml(nextLine));
            atmerchantname.setText(Html.fromHtml(nextLine2));
            // Ongoing offers show a fixed resource string; others show "Exp: " followed by the
            // value of getTwoDigitYearRedeemEndDate.
            if (extraItem.isOngoing()) {
                expdate.setText(activity.getResources().getString(R.string.mop_deal_detail_ongoing_txt));
            } else {
                expdate.setText("Exp: " + extraItem.getTwoDigitYearRedeemEndDate());
            }

            // The redemption type is parsed as HTML too, so markup inside it is rendered rather
            // than shown as text.
            redemptionType.setText(Html.fromHtml(extraItem.getRedemptionType()));

            // The listener reads the extraItem field when clicked, so it uses whatever that field
            // holds at that moment.
            featuredBlock.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (extraItem instanceof OffersExtraItem) {
                        // Drawer activities request offer details with null as the second
                        // argument; any other activity is cast to DiscoverBaseActivity and passes
                        // the key from MopHelper.getEncAcctKey2 instead.
                        if (activity instanceof CardDrawerActivity) {
                            try {
                                new ExtraDetailRequest((CardDrawerActivity) activity, null,
                                        activity).requestOfferDetails(extraItem);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                new ExtraDetailRequest((DiscoverBaseActivity) activity,
                                        MopHelper.getEncAcctKey2((Context)activity),
                                        activity).requestExtraDetail(extraItem);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }
    }

}
