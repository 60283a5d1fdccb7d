/*
 * A CardView for one carousel item that inflates its layout once and then binds a CarouselCardData
 * into a hero image, title, subtitle, description and buttons. bindContent picks the buttons from
 * the card type: callback only, callback plus view link, multi-select with a checkbox, read-only
 * or pre-selected. Taps and checkbox changes go to small listener classes that hold this card and
 * report through two static listeners shared by every card and one selection listener per card.
 * Data changes arrive through updateCarousel, which posts a full rebind, or through
 * updateMultiSelect, which rebinds only the checkbox state at once.
 */
package chat.ui;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.clipboard2.ClipboardBridge;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import app.attachment.CarouselCardData;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.fragment.CarouselCardDefaultFragment;
import app.fragment.ListItem;
import analytics.events2.ImageUtils;
import analytics.events2.ThemeResources;
import analytics.events2.StringUtils;

public class CarouselCard extends CardView {
    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.ui.b";
    /**
     * Static, so the listener registered last serves every card instance.
     */
    static CardClickListener cardListener;
    /**
     * Static and shared by all cards; it must be registered before any multi-select checkbox is
     * toggled, because CardCheckChangeListener calls it directly.
     */
    static MultiselectCardListener multiselectListener;
    /**
     * Per-card listener, told by CardCheckChangeListener when this card's fragment is checked or
     * unchecked.
     */
    FragmentSelectionListener selectionListener;

    /**
     * Tags stripped from the title, subtitle and button texts before fromHtml, so those texts show
     * without the breaks that these tags would add; the description is parsed without this
     * stripping.
     */
    private final String[] htmlTags = {"<br>", "</br>", "<br/>", "<br\\>", "<p>", "</p>"};

    LinearLayout loadingView;
    /**
     * Package-private so that the listener and callback classes in this package can change its
     * state directly.
     */
    FrameLayout multiCallbackBackground;
    CheckBox checkBox;
    TextView descriptionView;
    ImageView heroImage;
    private FrameLayout callbackBackground, viewBackground, multiViewBackground;
    private TextView primaryText, subTitleView, titleView;
    private Button callbackButton, multiViewButton, viewButton;
    /**
     * Created in initViews and filled through update; every bind method reads from it.
     */
    CarouselCardData carouselData;

    /**
     * initViews must run before any binding, because it creates carouselData and looks up every
     * child view.
     */
    public CarouselCard(final Context context) {
        super(context);
        initViews();
    }

    /**
     * Callers detach the checkbox listener first, so setChecked here does not fire
     * CardCheckChangeListener.
     */
    private void setCheckedState(CheckBox checkBox, FrameLayout callbackBackground, final boolean isSelected) {
        checkBox.setChecked(isSelected);
        callbackBackground.setSelected(isSelected);
    }


    final void bindContent() {

        // The loading view shows first; the image callback or one of the fallback branches below
        // hides it again.
        loadingView.setVisibility(View.VISIBLE);

        //image binding
        String imageURL = carouselData.getImageUrl();

        final int placeholderDrawableRes = ThemeResources.getThemeAttrResourceId(getContext(),
                R.attr.freshchatCarouselCardPlaceholderImage);

        final int errorDrawableRes = ThemeResources.getThemeAttrResourceId(getContext(),
                R.attr.freshchatCarouselCardErrorImage);

        // An image is requested only when there is a URL and both requested dimensions are
        // nonzero; a size of {300, 0}, for example, goes straight to the error drawable.
        // getImageSize must return at least two entries.
        if (StringUtils.isNotEmpty(imageURL)) {
            final int[] requestedImageSize = carouselData.getImageSize();
            final int addReqImageWidth = requestedImageSize[0];
            final int addReqImageHeight = requestedImageSize[1];

            if (addReqImageWidth != 0 && addReqImageHeight != 0) {
                // The error drawable becomes the callback's fallback and is shown in onError.
                final ImageLoadListener listener = new ImageLoadCallback(this, errorDrawableRes);
                final ImageRequest request =
                        new ImageRequest.ImageRequestBuilder(imageURL)
                                .resize(addReqImageWidth, addReqImageHeight)
                                .placeholder(placeholderDrawableRes)
                                .error(errorDrawableRes)
                                .build();

                // With no loader delegate set, nothing is requested and the loading view stays
                // visible.
                ImageLoader loader = ImageUtils.getDelegate();
                if (loader != null) {
                    loader.loadInto(request, this.heroImage, listener);
                }
            } else {
                this.loadingView.setVisibility(View.GONE);
                this.heroImage.setVisibility(View.VISIBLE);
                this.heroImage.setImageResource(errorDrawableRes);
            }
        } else {
            this.loadingView.setVisibility(View.GONE);
            this.heroImage.setVisibility(View.VISIBLE);
            this.heroImage.setImageResource(errorDrawableRes);
        }

        //title binding
        String title = carouselData.getTitle();
        // An empty title uses GONE, so the title takes no space in the layout.
        if (StringUtils.isEmpty(title)) {
            ViewUtils.setGone(titleView);
        } else {
            ViewUtils.setVisible(titleView);
            titleView.setText(StringUtils.fromHtml(StringUtils.removeAll(title, htmlTags)));
        }

        //sub-title binding
        String subTitle = carouselData.getSubtitle();
        if (StringUtils.isEmpty(subTitle)) {
            ViewUtils.setGone(subTitleView);
        } else {
            ViewUtils.setVisible(subTitleView);
            subTitleView.setText(StringUtils.fromHtml(StringUtils.removeAll(subTitle, htmlTags)));
        }

        // description binding
        String description = carouselData.getDescription();
        if (StringUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.INVISIBLE);
        } else {
            // The view stays INVISIBLE but still takes part in layout, so it gets a height that
            // EllipsizeTask uses later to work out how many lines fit before fading the view in.
            descriptionView.setVisibility(View.INVISIBLE);
            descriptionView.setText(StringUtils.fromHtml(description));
            EllipsizeTask ellipsizeTask = new EllipsizeTask(this);
            // The first post waits for the message queue, and DelayedRunnable then adds a further
            // 500 ms before EllipsizeTask measures the view.
            descriptionView.post(new DelayedRunnable(this, ellipsizeTask));
        }

        //button binding callback & view
        CarouselCardData.CardType cardType = carouselData.getCardType();

        switch (cardType) {
            case CARD_WITH_CALLBACK_AND_VIEW_OPTION:
                bindViewButton();
                // falls through: this card type also gets the callback button

            case CARD_WITH_CALLBACK_ONLY:
            // Any type not handled by another case also gets only the callback button.
            default:
                bindCallbackButton();
                break;

            // A multi-select card shows a checkbox row and its own view button in place of the
            // single-select buttons.
            case MULTISELECTED_CARD:
                bindMultiSelect();
                bindMultiView();
                break;

            // A read-only card hides the callback area and keeps only the link button, if it has
            // view text.
            case READ_ONLY:
                ViewUtils.setGone(callbackBackground);
                bindViewButton();
                break;

            // A pre-selected card hides both button areas, so it shows content only.
            case PRE_SELECTED_CARD:
                ViewUtils.setGone(callbackBackground);
                ViewUtils.setGone(viewBackground);
                break;
        }

    }

    private void bindViewButton() {
        // This does nothing without view text, so a card type that includes a view option can
        // still show no link button.
        if (StringUtils.isNotEmpty(carouselData.getViewText())) {
            ViewUtils.setVisible(viewBackground);
            LinearLayout.LayoutParams callbackBackgroundParams =
                    (LinearLayout.LayoutParams) callbackBackground.getLayoutParams();
            // Clears the callback area's bottom margin whenever a view button is shown. The cast
            // requires the callback area's parent to be a LinearLayout.
            callbackBackgroundParams.bottomMargin = 0;
            viewButton.setText(StringUtils.fromHtml(StringUtils.removeAll(carouselData.getViewText(),
                    htmlTags)));
            viewBackground.setOnClickListener(new CardLinkClickListener(this));
        }
    }

    private void bindCallbackButton() {
        if (StringUtils.isNotEmpty(carouselData.getCallbackText())) {
            ViewUtils.setVisible(callbackBackground);
            // Hides the multi-select view area, so that only the single-select buttons show for
            // this card.
            ViewUtils.setGone(multiViewBackground);
            callbackButton.setText(StringUtils.fromHtml(StringUtils.removeAll(carouselData.getCallbackText(),
                    htmlTags)));
            callbackBackground.setOnClickListener(new CardSelectClickListener(this));
        }
    }

    private void bindMultiSelect() {
        // Also runs alone from updateMultiSelect, which is why it checks carouselData for null
        // even though initViews always sets it.
        if (carouselData != null && StringUtils.isNotEmpty(carouselData.getCallbackText())) {
            primaryText.setText(StringUtils.fromHtml(StringUtils.removeAll(carouselData.getCallbackText(),
                    htmlTags)));
            ViewUtils.setVisible(multiCallbackBackground);

            CarouselCardDefaultFragment item = carouselData.getFragment();
            List<ListItem> list = carouselData.getFragments();

            // The listener is removed before the state is restored, so that programmatic checking
            // does not report a user selection to the listeners.
            checkBox.setOnCheckedChangeListener(null);
            if ((item != null) && (list != null)) {
                // The fragment's flag drives the checkbox: a selected fragment checks it, an
                // unselected one unchecks it only if it is checked, and otherwise it is left
                // alone.
                if (item.isSelected()) {
                    setCheckedState(checkBox, multiCallbackBackground, true);
                } else if (checkBox.isChecked()) {
                    setCheckedState(checkBox, multiCallbackBackground, false);
                }
                // The listeners are attached only after the state is set, and only when both the
                // fragment and the list exist; otherwise the row shows text but reacts to nothing.
                checkBox.setOnCheckedChangeListener(new CardCheckChangeListener(this, item, list));
                multiCallbackBackground.setOnClickListener(new ToggleClickListener(this));
            }
        }
    }

    private void bindMultiView() {
        // Mirrors bindViewButton for the multi-select row, but its taps go to ViewClickListener.
        if (StringUtils.isNotEmpty(carouselData.getViewText())) {
            ViewUtils.setVisible(multiViewBackground);
            LinearLayout.LayoutParams callbackBackgroundParams =
                    (LinearLayout.LayoutParams) callbackBackground.getLayoutParams();
            callbackBackgroundParams.bottomMargin = 0;
            multiViewButton.setText(StringUtils.fromHtml(StringUtils.removeAll(carouselData.getViewText(),
                    htmlTags)));
            multiViewBackground.setOnClickListener(new ViewClickListener(this));
        }
    }


    /**
     * The data is updated at once, but the rebind runs later from the message queue through
     * CardRefresher.
     */
    public void updateCarousel(CarouselCardDefaultFragment custObj, final List<ListItem> fList) {
        carouselData.update(custObj, fList);
        post(new CardRefresher(this));
    }

    /**
     * Rebinds only the checkbox row, synchronously, so it must be called on the UI thread like any
     * other change to a view.
     */
    public void updateMultiSelect(CarouselCardDefaultFragment custObj, final List<ListItem> fList) {
        carouselData.update(custObj, fList);
        bindMultiSelect();
    }

    public void initViews() {
        carouselData = new CarouselCardData(getContext());
        // Inflates without attaching and then adds the view, so the returned root is the inflated
        // card layout whose children are looked up below.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.freshchat_carousel_card_default_view, this, false);
        addView(v);
        this.heroImage = (ImageView) v.findViewById(R.id.freshchat_carousel_card_hero_image);
        this.titleView = (TextView) v.findViewById(R.id.freshchat_carousel_card_title);
        this.subTitleView = (TextView) v.findViewById(R.id.freshchat_carousel_card_sub_title);
        this.descriptionView = (TextView) v.findViewById(R.id.freshchat_carousel_card_description);
        this.callbackButton = (Button) v.findViewById(R.id.freshchat_carousel_card_callback_btn);
        this.viewButton = (Button) v.findViewById(R.id.freshchat_carousel_card_view_btn);
        this.multiViewButton = (Button) v.findViewById(R.id.freshchat_multi_selectcarousel_card_view_btn);
        this.callbackBackground = (FrameLayout) v.findViewById(R.id.freshchat_carousel_card_callback_btn_background);
        this.viewBackground = (FrameLayout) v.findViewById(R.id.freshchat_carousel_card_view_btn_background);
        this.loadingView = (LinearLayout) v.findViewById(R.id.freshchat_loading_background);
        this.multiCallbackBackground = (FrameLayout) v.findViewById(R.id.freshchat_multi_select_carousel_card_callback_btn_background);
        this.multiViewBackground = (FrameLayout) v.findViewById(R.id.freshchat_multi_select_carousel_card_view_btn_background);
        this.primaryText = v.findViewById(R.id.freshchat_carousel_primary_text);
        this.checkBox = v.findViewById(R.id.freshchat_carousel_checkbox_id);
        // The corner radius comes from a dimension resource in pixels.
        setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_radius));
    }

    /**
     * Writes the static field, so the listener is replaced for every card.
     */
    public void setListener(CardClickListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setMultiselectCardListener(MultiselectCardListener multiselectListener) {
        this.multiselectListener = multiselectListener;
    }

    public void setOnFragmentSelectedlistener(FragmentSelectionListener listener) {
        selectionListener = listener;
    }

    public interface CardClickListener {
        void onCardClicked(CarouselCardDefaultFragment carouserCardFragment);
    }

    /**
     * CardCheckChangeListener passes isCheckedOrSelected and isUnchecked as opposites.
     */
    public interface MultiselectCardListener {
        void onMultiselectChanged(List<ListItem> list, ListItem listItem, boolean isCheckedOrSelected, boolean isUnchecked, int cardType);
    }

    /**
     * Notified when the card's fragment is selected or deselected
     */
    public interface FragmentSelectionListener {
        void onFragmentSelected(CarouselCardDefaultFragment fragment);

        void onFragmentDeselected(CarouselCardDefaultFragment fragment);
    }

    /**
     * All four action-mode overrides pass the callback through ClipboardBridge.wrapCallback, so
     * action modes started on this card or raised from its child views use the wrapped callback.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode.Callback wrappedCallback = ClipboardBridge.wrapCallback(callback);
        return super.startActionMode(wrappedCallback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode.Callback wrappedCallback = ClipboardBridge.wrapCallback(callback);
        return super.startActionMode(wrappedCallback, type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        ActionMode.Callback wrappedCallback = ClipboardBridge.wrapCallback(callback);
        return super.startActionModeForChild(originalView, wrappedCallback);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        ActionMode.Callback wrappedCallback = ClipboardBridge.wrapCallback(callback);
        return super.startActionModeForChild(originalView, wrappedCallback, type);
    }
}
