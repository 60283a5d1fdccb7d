/*
 * Builds one redemption panel for an offer's detail screen. The constructor that takes redeem
 * details stores them, along with the bundle's featureIndicator flag, and then calls setupView.
 * setupView inflates the layout, sizes the container by redeem format and shows one widget set:
 * format B shows a barcode image, N a phone number (tap to dial on tablets), U a shop-now button
 * and P a promo code. The shop-now path runs a tracking call, then a leave modal, then an optional
 * affiliate click report, and ends in openShopNow, which fires a browser intent. The leaveModal
 * and closeAction fields carry a modal and a callback between these handlers.
 */
package com.talrolio.mobile.card.mop1d.view;

import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO$RedeemDetails;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.modal.MopLeaveDiscoverModal;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

import java.util.HashMap;

/**
 * View showing the redemption info for one offer.
 */

public class MopDealDetailRedeemptionItem extends RelativeLayout {
    /**
     * Stored by every constructor before setupView runs. The shop-now handlers cast it to
     * Activity, so that path needs an Activity context.
     */
    Context context;

    /**
     * Stays null for the two XML constructors, and setupView then stops right after inflating the
     * layout.
     */
    ExtraDetailVO$RedeemDetails redeemDetails;

    /**
     * Read from the bundle's "featureIndicator" boolean and passed to every tracking call in this
     * class.
     */
    boolean featureEnabled;

    /**
     * Bundle from the programmatic constructor; the shop-now click reads "marchantName" from it
     * for the leave modal.
     */
    Bundle extras;

    /**
     * Compared ignoring case with the offer source to choose the affiliate flow, both for the
     * click report and for the leave modal's flag.
     */
    final private String affiliateType = "Affiliate";

    /**
     * Redeem format that selects the shop-now layout; it is matched ignoring case, so "u" works
     * too.
     */
    final private String useAtCheckoutCode = "U";

    final private String useAtCheckoutPrefix = "Use at Checkout | ";

    final private String codeFormatCode = "C";

    final private String tapAndSavePrefix = "Tap N' Save | ";

    final private String inStoreCode = "I";

    final private String inStoreLabel = "In Store";

    final private String onlineCode = "O";

    final private String onlineLabel = "Online";

    final private String bothLabel = "Both In store and online";

    private String sourceText;

    /**
     * Offer-level data passed to each tracking call; its source and id drive the affiliate click
     * report.
     */
    ExtraDetailVO offerDetails;

    private TextView phoneNumberText;

    private ImageView urlImage;

    private LinearLayout phoneNumberLayout;
    private ImageView barCodeImage;

    /**
     * Shows the redeem description: bindDescription always makes it visible, and the U branch may
     * then hide it or replace its text.
     */
    private TextView useAtCheckoutText;

    private TextView promoCodeText;

    /**
     * Looked up only in the U branch, so it stays null for every other format.
     */
    private Button shopNowButton;

    /**
     * Close callback handed to error modals. It is set to an empty runnable only when a shop-now
     * click finds no redeem code, and the affiliate error modal reads whatever value it holds at
     * that moment.
     */
    Runnable closeAction;

    /**
     * The leave modal shown most recently, kept so that cancelAction can dismiss it; each shop-now
     * click with a redeem code replaces it.
     */
    MopLeaveDiscoverModal leaveModal = null;

    private String logTag = MopDealDetailRedeemptionItem.class.getSimpleName();

    /**
     * Path used for XML inflation with a style. redeemDetails stays null, so setupView only
     * inflates the layout.
     */
    public MopDealDetailRedeemptionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupView();
    }

    public MopDealDetailRedeemptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();

    }

    /**
     * Programmatic constructor. Every field must be set before setupView, because setupView and
     * its click handlers read them. mopOfferBundle must not be null, since getBoolean is called on
     * it directly.
     */
    public MopDealDetailRedeemptionItem(final Context context,
            ExtraDetailVO$RedeemDetails redeemDetails, ExtraDetailVO offerDetails, String sourceText,
            Bundle mopOfferBundle) {
        super(context);
        this.context = context;
        this.redeemDetails = redeemDetails;
        this.offerDetails = offerDetails;
        this.sourceText = sourceText;
        this.extras = mopOfferBundle;
        this.featureEnabled = mopOfferBundle.getBoolean("featureIndicator");
        setupView();

    }

    /**
     * Inflates the layout and sizes the container by redeem format. It then shows one redemption
     * widget set, B barcode, N phone, U shop-now button or P promo code, and hides the others.
     * When redeemDetails is not set, only the layout is inflated.
     */
    public void setupView() {
        // Adds the layout's children to this view; the findViewById calls below only find views
        // after this step.
        inflate(context, R.layout.mop_deal_detail_redemption_pager_item, this);

        // Skipping the lookups here leaves all view fields null for XML-built instances.
        if (redeemDetails == null) {
            return;
        }

        final String redeemFormat = redeemDetails.getRedeemFormat();

        phoneNumberText = (TextView) findViewById(R.id.mop_url_phonenumberTV);
        urlImage = (ImageView) findViewById(R.id.mop_url_IV);
        phoneNumberLayout = (LinearLayout) findViewById(R.id.mop_url_phonenumberLL);
        barCodeImage = (ImageView) findViewById(R.id.bar_code);
        promoCodeText = (TextView) findViewById(R.id.promo_code_value);
        useAtCheckoutText = (TextView) findViewById(R.id.use_at_checkout_wording);

        // Set layout height and width dynamically

        // Dynamically set the units for the green bar
        final float scale = getContext().getResources().getDisplayMetrics().density;

        // U: the container wraps its content height at full width instead of taking a fixed
        // height.
        if (useAtCheckoutCode.equalsIgnoreCase(redeemFormat)) {

            final int defaultGreenBarHeightInDp = 60;

            final int icon_bg_height = (int) (defaultGreenBarHeightInDp * scale + 0.5f);
            final int icon_margin = (int) (10 * scale + 0.5f);
            final int icon_padding = (int) (10 * scale + 0.5f);

            final RelativeLayout relay = (RelativeLayout) findViewById(R.id.mop_deal_detail_redemption_pager_lay);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relay.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;

            params.width = LayoutParams.MATCH_PARENT;
            relay.setLayoutParams(params);
        } else {
            if ("P".equalsIgnoreCase(redeemFormat)) {
                final int defaultGreenBarHeightInDp = 125;

                // Converts dp to pixels with rounding: at density 1.5, 125 dp gives (int)(187.5 +
                // 0.5) = 188 px as the fixed height for P.
                final int icon_bg_height = (int) (defaultGreenBarHeightInDp * scale + 0.5f);

                final RelativeLayout relay = (RelativeLayout) findViewById(R.id.mop_deal_detail_redemption_pager_lay);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relay.getLayoutParams();
                params.height = icon_bg_height;
                params.width = LayoutParams.MATCH_PARENT;
                relay.setLayoutParams(params);
            } else {
                // Every other format, B and N included, gets 160 dp; at density 3.0 that is
                // (int)(480 + 0.5) = 480 px.
                final int defaultGreenBarHeightInDp = 160;

                final int icon_bg_height = (int) (defaultGreenBarHeightInDp * scale + 0.5f);

                final RelativeLayout relay = (RelativeLayout) findViewById(R.id.mop_deal_detail_redemption_pager_lay);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relay.getLayoutParams();
                params.height = icon_bg_height;
                params.width = LayoutParams.MATCH_PARENT;
                relay.setLayoutParams(params);
            }
        }

        // Runs before the format branches, so the U branch can later override the description's
        // text and visibility. The U branch also replaces any italic markup applied here with the
        // raw description.
        bindDescription(redeemDetails);
        Log.i(logTag, "redeemFormat >> " + redeemFormat);
        // B also needs a non-blank image stream. A B offer with a blank stream matches none of N,
        // U or P, so it lands in the final else.
        if ("B".equalsIgnoreCase(redeemFormat)
                && !com.talrolio.mobile.common.Utils.isNullOrBlank(redeemDetails.getBarCodeImageStream())) {

            // Turns the Base64 text into raw bytes, then decodes the whole byte array into a
            // Bitmap.
            final byte[] decodedBarCodeBytes = Base64.decode(redeemDetails.getBarCodeImageStream(),
                    Base64.DEFAULT);
            final Bitmap bmp = BitmapFactory.decodeByteArray(decodedBarCodeBytes, 0,
                    decodedBarCodeBytes.length);

            com.talrolio.mobile.card.common.utils.Utils.log(logTag, "barcde/qrcode bmp dimes "
                    + bmp.getWidth() + "x" + bmp.getHeight());

            barCodeImage.setVisibility(View.VISIBLE);

            barCodeImage.setImageBitmap(bmp);

            phoneNumberText.setVisibility(View.GONE);
            urlImage.setVisibility(View.GONE);
            phoneNumberLayout.setVisibility(View.GONE);
            promoCodeText.setVisibility(View.GONE);
        } else if ("N".equalsIgnoreCase(redeemFormat)) {

            barCodeImage.setVisibility(View.GONE);
            urlImage.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.VISIBLE);
            phoneNumberLayout.setVisibility(View.VISIBLE);
            promoCodeText.setVisibility(View.GONE);

            // Shows the value with a "1-" prefix, while the dial intent uses the raw value; for
            // example, 8005551234 displays as 1-8005551234 but dials 8005551234.
            phoneNumberText.setText("1-" + redeemDetails.getRedeemCodeValue());

            // Tap to dial is wired only on tablets; on other devices the number is display-only
            // text.
            if (com.talrolio.mobile.common.Utils.isTablet(context)) {
                phoneNumberText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        final HashMap<String, Object> eventData = new HashMap<String, Object>();

                        final String actionName = "ANDROID_Deals_Detail_CallMerchant_";
                        MopUtil.trackMopDetailPage(context, offerDetails, featureEnabled, eventData, actionName,
                                "DealsDetail:CallMerchant");

                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        final Uri number = Uri.parse("tel:" + redeemDetails.getRedeemCodeValue());
                        final Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(number);
                        context.startActivity(callIntent);
                    }
                });
            }
        } else if (useAtCheckoutCode.equalsIgnoreCase(redeemFormat)) {
            // The description is shown only when present; without one, the view is cleared and
            // hidden.
            if (redeemDetails != null && redeemDetails.getRedeemDescription() != null) {

                useAtCheckoutText.setVisibility(View.VISIBLE);
                useAtCheckoutText.setText(redeemDetails.getRedeemDescription());
            } else {
                useAtCheckoutText.setVisibility(View.GONE);
                useAtCheckoutText.setText("");
            }

            shopNowButton = (Button) findViewById(R.id.shop_now_btn);
            barCodeImage.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.GONE);
            urlImage.setVisibility(View.GONE);
            phoneNumberLayout.setVisibility(View.GONE);
            promoCodeText.setVisibility(View.GONE);
            shopNowButton.setVisibility(View.VISIBLE);

            // Show the leave-Discover pop-up when the shop now button is clicked.
            shopNowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    final Runnable continueAction;
                    final Runnable cancelAction;
                    // Read at click time, so both runnables below use the same captured value.
                    final String redeemCodeValue = redeemDetails.getRedeemCodeValue();

                    final HashMap<String, Object> eventData2 = new HashMap<String, Object>();
                    eventData2.put("events", "event24");
                    final String actionName = "ANDROID_Deals_Detail_ShopNow_";
                    MopUtil.trackMopDetailPage(context, offerDetails, featureEnabled, eventData2, actionName,
                            "DealsDetail:ShopNow");

                    // The activity also decides below whether the logged-in or the pre-login click
                    // report is sent.
                    final Activity activity = (Activity) context;

                    // Run by the leave modal's continue button. Affiliate offers first report the
                    // click and open the link only if the report succeeds; all other offers open
                    // the link directly.
                    continueAction = new Runnable() {
                        @Override
                        public void run() {

                            final CardEventListener cardListener = new CardEventListener() {

                                @Override
                                public void onSuccess(Object response) {
                                    openShopNow(redeemCodeValue, activity);
                                }

                                @Override
                                public void OnError(Object response) {
                                    // When the affiliate report fails, an error modal appears and
                                    // no link is opened.
                                    final EnhancedContentModal errorModal = new EnhancedContentModal(context,
                                            R.string.alertErrorTitleMop, R.string.shopnow_failure_message,
                                            R.string.close_text, closeAction);
                                    errorModal.setContent(
                                            context.getResources().getString(R.string.shopnow_failure_message),
                                            false);
                                    errorModal.setErrorIconVisible(true);
                                    errorModal.prepareLayout();
                                    errorModal.show();
                                }
                            };

                            if (offerDetails != null
                                    && offerDetails.getOfferSource().equalsIgnoreCase(affiliateType)) {
                                final MopOffersServiceClass mMopOffersServiceClass = new MopOffersServiceClass(
                                        context, activity);

                                // Inside CardDrawerActivity the logged-in report is sent. Any
                                // other activity uses the pre-login call, which adds the key from
                                // MopHelper.getEncAcctKey2.
                                if (activity instanceof CardDrawerActivity) {
                                    mMopOffersServiceClass.sendShopNowClick(offerDetails.getOfferId(),
                                            cardListener);
                                } else {
                                    mMopOffersServiceClass
                                            .sendShopNowClickPreLogin(
                                                    offerDetails.getOfferId(),
                                                    MopHelper.getEncAcctKey2(context),
                                                    cardListener);
                                }
                            } else {
                                openShopNow(redeemCodeValue, activity);
                            }

                        }
                    };

                    // Records the close event (event25, ShopNowClose) and dismisses the current
                    // leaveModal if one exists.
                    cancelAction = new Runnable() {
                        @Override
                        public void run() {
                            final HashMap<String, Object> eventData5 = new HashMap<String, Object>();
                            eventData5.put("events", "event25");
                            final String actionName = "ANDROID_Deals_Detail_ShopNow_Close_";
                            MopUtil.trackMopDetailPage(context, offerDetails, featureEnabled, eventData5,
                                    actionName, "DealsDetail:ShopNowClose");
                            if (leaveModal != null) {
                                leaveModal.dismiss();
                            }
                        }
                    };
                    // With no redeem code there is nothing to open, so an error modal takes the
                    // place of the leave modal.
                    if (redeemCodeValue != null) {
                        // User in affiliate flow will get new leave discover
                        leaveModal = new MopLeaveDiscoverModal(context, R.string.continue_text,
                                R.string.cancel_text, continueAction, cancelAction, affiliateType
                                        .equalsIgnoreCase(offerDetails.getOfferSource()), offerDetails,
                                extras.getString("marchantName"), redeemDetails.getRedemptionType());

                        leaveModal.setCancelableModal(false);
                        leaveModal.setupButtons();
                        leaveModal.show();
                    } else {
                        // An empty close action means the error modal just closes. Because it is
                        // stored in the field, a later affiliate OnError modal also uses it.
                        closeAction = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };

                        final EnhancedContentModal modal = new EnhancedContentModal(context,
                                R.string.alertErrorTitle, R.string.mop_shop_now_error_modal_content,
                                R.string.close_text, closeAction);

                        modal.setContent(
                                context.getResources().getString(R.string.mop_shop_now_error_modal_content),
                                false);
                        modal.prepareLayout();
                        modal.prepareLayout();
                        modal.show();
                    }
                };
            });
        } else if ("P".equalsIgnoreCase(redeemFormat)) {
            promoCodeText = (TextView) findViewById(R.id.promo_code_value);
            barCodeImage.setVisibility(View.GONE);

            phoneNumberText.setVisibility(View.GONE);

            promoCodeText.setVisibility(View.VISIBLE);
            promoCodeText.setText(redeemDetails.getRedeemCodeValue());
        } else {
            // Any unmatched format, including B with a blank stream, hides the barcode, phone and
            // promo views.
            barCodeImage.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.GONE);
            promoCodeText.setVisibility(View.GONE);
        }

    }

    /**
     * Records the continue event (event25, ShopNowContinue) and then opens the redeem value in a
     * browser. A null value records the event but opens nothing. It is called directly from
     * continueAction, or from onSuccess after an affiliate report.
     */
    final void openShopNow(String redeemCodeValue, final Activity activity) {

        final HashMap<String, Object> eventData4 = new HashMap<String, Object>();
        eventData4.put("events", "event25");
        final String actionName = "ANDROID_Deals_Detail_ShopNow_Continue_";

        MopUtil.trackMopDetailPage(context, offerDetails, featureEnabled, eventData4, actionName,
                "DealsDetail:ShopNowContinue");

        if (redeemCodeValue != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            if (redeemCodeValue.indexOf("http://") == -1 && redeemCodeValue.indexOf("https://") == -1) {
                intent.setData(Uri.parse("http://" + redeemCodeValue));
            } else {
                intent.setData(Uri.parse(redeemCodeValue));
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Bind the description to the red deem details view.
     * 
     * @param redeemDetails
     */

    public void bindDescription(final ExtraDetailVO$RedeemDetails redeemDetails) {

        // redeemDetails must not be null, and setupView must already have looked up
        // useAtCheckoutText. A null description is shown as empty text, and the view stays
        // visible.
        final String originalString = redeemDetails.getRedeemDescription();

        // The guard matches the whole string ignoring case, and replaceAll also ignores case, so
        // any casing becomes "<i>Cashback Bonus</i>".
        if (originalString != null && originalString.equalsIgnoreCase("CashBack Bonus")) {

            final String finalString = originalString.replaceAll("(?i)Cashback Bonus",
                    "<i>Cashback Bonus</i>");

            // Shows "Cashback Bonus" in an italic font
            useAtCheckoutText.setText(Html.fromHtml(finalString));
            useAtCheckoutText.setVisibility(View.VISIBLE);
        } else {

            useAtCheckoutText.setText(originalString);
            useAtCheckoutText.setVisibility(View.VISIBLE);
        }
    }
}
