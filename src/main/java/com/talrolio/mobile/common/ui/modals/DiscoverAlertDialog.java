/*
 * A DialogFragment that builds an alert from one layout. Callers set the title, message, icon,
 * buttons, custom view and listeners through chained setters and then call showFrom; those values
 * are kept in fields until the views exist. onCreateView inflates the layout and bindViews looks
 * up the views. layoutPanels then picks each panel, fills the title, message and buttons from the
 * stored fields, wires the scroll indicators and applies the cancel, dismiss and key options to
 * the Dialog. onStart sizes and centres the window unless customLayoutEnabled is set, in which
 * case applyCustomLayoutParams restyles the panels instead. Clicks go through
 * DiscoverAlertDialog$DefaultClickListener, which dismisses the dialog and forwards to the stored
 * listeners.
 */
package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.uiwidget.CmnButton;

public class DiscoverAlertDialog extends DialogFragment {

    /**
     * Root view inflated in onCreateView. bindViews, setupMessage and setupScrollIndicators look
     * up children from it, so it has to be set before layoutPanels runs.
     */
    private View contentView;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private WebView webViewMessage;
    private FrameLayout webViewFrame;
    private View contentPanel;
    private View customPanel;
    private View customView;
    /**
     * Layout resource inflated into the custom panel when customView is null; 0 means no layout.
     * The two custom-view setter families clear each other's field, so only one source is ever
     * used.
     */
    private int customViewLayoutId;
    private View titleTemplate;
    private CharSequence title;
    private Drawable iconDrawable;
    private CharSequence message;
    /**
     * True after setHtmlMessage and false after setMessage. setupMessage uses it to choose between
     * the WebView and the TextView.
     */
    private boolean messageIsHtml;
    /**
     * In setupTitle a non-zero value wins over iconDrawable. A value of 0 together with a null
     * iconDrawable hides the icon.
     */
    private int iconResId;
    private CmnButton positiveButton;
    private CharSequence positiveButtonText;
    /**
     * Package-private so DiscoverAlertDialog$DefaultClickListener can read it when a click
     * happens; a null listener means the click only dismisses the dialog.
     */
    View.OnClickListener positiveButtonListener;
    private CmnButton negativeButton;
    private CharSequence negativeButtonText;
    View.OnClickListener negativeButtonListener;
    private CmnButton neutralButton;
    private CharSequence neutralButtonText;
    View.OnClickListener neutralButtonListener;
    private ImageView iconButton;
    /**
     * Can only be reached when customLayoutEnabled is set, because setupButtons attaches the
     * icon's click handler in that mode only.
     */
    View.OnClickListener iconClickListener;
    /**
     * The message scroller, found in setupMessage; customScrollView below is found in
     * setupCustomView. layoutPanels and setupScrollIndicators read both afterwards.
     */
    NestedScrollView scrollView;
    NestedScrollView customScrollView;
    /**
     * When true, setupCustomView applies the four padding values below, in pixels as
     * View.setPadding takes them, to the frame that holds the custom view.
     */
    private boolean customViewHasPadding = false;
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;
    /**
     * Stored until applyDialogOptions pushes them to the Dialog during onCreateView; both default
     * to true.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Never left installed on its own: the back-key wrapper in applyDialogOptions calls it and
     * returns its result.
     */
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Needed to inflate customViewLayoutId. It is set by showFrom, or by onAttach when the host is
     * an AppCompatActivity.
     */
    private AppCompatActivity activity;
    /**
     * Switches from the window sizing in applyWindowLayout to the panel restyling in
     * applyCustomLayoutParams, and also turns on the icon click handler.
     */
    private boolean customLayoutEnabled;

    /**
     * Matches case -5 in DiscoverAlertDialog$DefaultClickListener, which routes the click to
     * iconClickListener.
     */
    private final int iconButtonId = -5;
    /**
     * The sizes below are in dp and are converted with Utils.dpToPx, except titleTextSize and
     * messageTextSize, which are applied as sp.
     */
    private final int dialogWidthDp = 64;
    private final int topMargin = 24;
    private final int topMarginLollipop = 48;
    private final int bottomMargin = 34;
    private final int horizontalMargin = 16;
    private final int verticalMargin = 16;
    private final int titleTextSize = 20;
    private final int messageTextSize = 14;
    /**
     * A pixel value of 0, reused for zero margins and padding and as the fallback in
     * getThemeDimension.
     */
    private final int noPadding = 0;
    private final int contentMargin = 16;
    private final int titleMargin = 16;

    /**
     * Called for every KEYCODE_BACK event the dialog's key listener receives, before the stored
     * keyListener is consulted.
     */
    OnBackPressedListener backPressedListener;

    /**
     * iconResId starts at 0, so if no icon setter is called, setupTitle hides the icon.
     */
    public DiscoverAlertDialog() {
        iconResId = 0;
    }

    /**
     * Update the state of indicators affordances.
     *
     * @param v               The content View to check
     * @param top             The top indicator view, if any
     * @param bottom          The bottom indicator view, if any
     */
    static void updateScrollIndicators(View v, View top, View bottom) {
        // canScrollVertically(v, -1) is true while content lies above the viewport, so the top
        // indicator shows whenever the view is not at its top. INVISIBLE keeps the indicator's
        // space reserved.
        if (top != null) {
            top.setVisibility(ViewCompat.canScrollVertically(v, -1) ? View.VISIBLE : View.INVISIBLE);
        }

        // Direction 1 checks for content below, so the bottom indicator disappears once the view
        // reaches its end.
        if (bottom != null) {
            bottom.setVisibility(ViewCompat.canScrollVertically(v, 1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Retains the fragment instance, so every value the setters stored survives activity
     * recreation without being written to the Bundle; onDestroyView relies on this flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to retain instance
        setRetainInstance(true);
    }

    /**
     * The no-title feature is requested before any content is attached to the window. The layout
     * is then inflated unattached, bindViews fills the view fields, and layoutPanels fills them
     * from stored state and applies the dialog options.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set the layout for the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.m_discover_dialog_layout, container, false);

        // bindViews has to run first because iconButton is only set here and setupButtons reads
        // it; most other view fields are looked up again per panel inside layoutPanels.
        bindViews();
        layoutPanels();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the Dialog from dismissing
        // the fragment when its window is torn down during a configuration change.
        if(getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped in custom layout mode, where the panel sizes come from applyCustomLayoutParams
        // instead.
        if(!customLayoutEnabled) {
            applyWindowLayout();
        }
    }

    /**
     * Sizes and centres the dialog window. getView() has to exist and sit in a FrameLayout,
     * because its layout params are cast to FrameLayout.LayoutParams; for that reason it runs from
     * onStart or onConfigurationChanged.
     */
    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getView().getLayoutParams();

        // Both branches make the window as wide as the display; only phones also fix the content
        // width and centre it. For example, if dpToPx(64) returns 128, the view is 768 pixels
        // wide.
        if(!Utils.isTablet(getContext())) {
            layoutParams.width = displayMetrics.widthPixels;
            params.width = Utils.dpToPx(dialogWidthDp, displayMetrics) * 6;
            params.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = displayMetrics.widthPixels;
        }

        int horizontalMarginsPx = Utils.dpToPx(horizontalMargin, displayMetrics);
        int verticalMarginsPx = Utils.dpToPx(verticalMargin, displayMetrics);
        int topMarginPx = Utils.dpToPx(topMargin, displayMetrics);
        int topMarginLollipopPx = Utils.dpToPx(topMarginLollipop, displayMetrics);
        int bottomMarginPx = Utils.dpToPx(bottomMargin, displayMetrics);

        // Margins in dp before conversion: left 16, top 48 on Lollipop and later or 24 before it,
        // right 16, bottom 34.
        params.setMargins(horizontalMarginsPx,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? topMarginLollipopPx : topMarginPx,
                verticalMarginsPx, bottomMarginPx);
        getView().setLayoutParams(params);

        this.getView().setBackgroundResource(R.drawable.cmn_dialog_background);
        // The window background is made transparent and the view gets the dialog background
        // drawable, so only that drawable frames the content over a 60 percent dim.
        getDialog().getWindow().setDimAmount(0.6f);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The width set on layoutParams only takes effect once the attributes are written back
        // here.
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * iconButton and iconView both resolve R.id.alertIcon, so the icon image also acts as the icon
     * button. setupTitle and setupMessage later overwrite several of these fields with views found
     * in the chosen panels.
     */
    private void bindViews() {
        titleView = contentView.findViewById(R.id.alertTitle);
        iconView = contentView.findViewById(R.id.alertIcon);
        titleTemplate = contentView.findViewById(R.id.title_template);
        messageView = contentView.findViewById(R.id.message);
        webViewMessage = contentView.findViewById(R.id.webviewMessage);
        webViewFrame = contentView.findViewById(R.id.webviewMessageFramelayout);
        contentPanel = contentView.findViewById(R.id.contentPanel);
        customPanel = contentView.findViewById(R.id.custom);

        positiveButton = contentView.findViewById(R.id.buttonPositive);
        negativeButton = contentView.findViewById(R.id.buttonNegative);
        neutralButton = contentView.findViewById(R.id.buttonNeutral);

        iconButton = contentView.findViewById(R.id.alertIcon);
    }

    /**
     * Chooses each panel through resolveViewGroup and fills the content, buttons and title. It
     * then sets the spacer, clipping and scroll indicators according to which panels stayed
     * visible, and applies the dialog options last.
     */
    private void layoutPanels() {
        View parentPanel = contentView.findViewById(R.id.parentPanel);
        View defaultTopPanel = parentPanel.findViewById(R.id.topPanel);
        View defaultContentPanel = parentPanel.findViewById(R.id.contentPanel);
        View defaultButtonPanel = parentPanel.findViewById(R.id.button_layout);

        final ViewGroup customPanel = (ViewGroup) parentPanel.findViewById(R.id.customPanel);
        // setupCustomView has to run before the custom panel is searched and before hasCustomPanel
        // is read, because it hides the panel when there is no custom view. Any panel ids found
        // inside the custom view replace the defaults.
        setupCustomView(customPanel);
        View customTopPanel = customPanel.findViewById(R.id.topPanel);
        View customContentPanel = customPanel.findViewById(R.id.contentPanel);
        View customButtonPanel = customPanel.findViewById(R.id.button_layout);

        ViewGroup topPanel = resolveViewGroup(customTopPanel, defaultTopPanel);
        ViewGroup contentPanel = resolveViewGroup(customContentPanel, defaultContentPanel);
        ViewGroup buttonPanel = resolveViewGroup(customButtonPanel, defaultButtonPanel);

        // Set up each panel
        setupMessage(contentPanel);
        setupButtons(buttonPanel);
        setupTitle(topPanel);

        // Handle scroll indicators
        boolean hasCustomPanel = customPanel != null &&
                customPanel.getVisibility() != View.GONE;
        boolean hasTopPanel = topPanel != null &&
                topPanel.getVisibility() != View.GONE;
        boolean hasButtonPanel = buttonPanel != null &&
                buttonPanel.getVisibility() != View.GONE;

        // When setupButtons has hidden the button panel, a spacer in the content panel is shown in
        // the buttons' place.
        if (!hasButtonPanel && contentPanel != null) {
            View spacer = contentPanel.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        // Only clip scrolling content to padding if we have a title.
        if (hasTopPanel) {
            // Only one scroll view gets clipping: the message scroller when it exists, otherwise
            // the custom one.
            if (this.scrollView != null) {
                this.scrollView.setClipToPadding(true);
            }  else if (this.customScrollView != null){
                this.customScrollView.setClipToPadding(true);
            }
        }


        // Runs after the panel setup so that its margins and text sizes replace whatever the
        // layout defined; it does nothing unless customLayoutEnabled is set.
        applyCustomLayoutParams(parentPanel, defaultTopPanel);

        // Attach scroll indicators if needed.
        if (!hasCustomPanel) {
            // With the custom panel hidden the indicators go on the message scroller; otherwise
            // the else branch puts them on the custom scroller. For example, a title with no
            // buttons gives only SCROLL_INDICATOR_TOP, while the mask covers both edges.
            if (this.scrollView != null) {
                setupScrollIndicators(contentPanel, this.scrollView,
                        (hasTopPanel ? View.SCROLL_INDICATOR_TOP : 0) |
                                (hasButtonPanel ? View.SCROLL_INDICATOR_BOTTOM : 0),
                        ViewCompat.SCROLL_INDICATOR_TOP | ViewCompat.SCROLL_INDICATOR_BOTTOM);
            }
        } else if (this.customScrollView != null) {
            setupScrollIndicators(contentPanel, this.customScrollView,
                    (hasTopPanel ? View.SCROLL_INDICATOR_TOP : 0) |
                            (hasButtonPanel ? View.SCROLL_INDICATOR_BOTTOM : 0),
                    ViewCompat.SCROLL_INDICATOR_TOP | ViewCompat.SCROLL_INDICATOR_BOTTOM);
        }

        // Apply the dialog options and listeners
        applyDialogOptions();
    }

    /**
     * Restyles the panels for custom layout mode: a full-width top bar at least one action bar
     * tall, 16dp margins around the content panel, zero margins on the message, 20sp title text
     * and 14sp message text. Each view needs a LinearLayout parent, since
     * LinearLayout.LayoutParams are assigned to it.
     */
    private void applyCustomLayoutParams(View parentPanel, View topPanel) {
        if(customLayoutEnabled) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int horizontalMarginsPx = Utils.dpToPx(horizontalMargin, displayMetrics);
            int verticalMarginsPx = Utils.dpToPx(verticalMargin, displayMetrics);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            int actionBarHeight = getThemeDimension(getContext(), android.R.attr.actionBarSize);
            layoutParams.setMargins(noPadding, noPadding, noPadding, noPadding);
            topPanel.setMinimumHeight(actionBarHeight);
            topPanel.setLayoutParams(layoutParams);

            // Set a white, elevated top bar but only for Lollipop and above
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                topPanel.setBackgroundColor(Color.WHITE);
                topPanel.setElevation(4.0f);
            }

            // Each view gets a fresh params object, because a single instance shared between views
            // would tie their margins together.
            layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(horizontalMarginsPx, horizontalMarginsPx,
                    horizontalMarginsPx, horizontalMarginsPx);
            // This is the contentPanel field set by bindViews, not the panel chosen in
            // layoutPanels.
            contentPanel.setLayoutParams(layoutParams);

            layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(noPadding, noPadding, noPadding, noPadding);
            messageView.setLayoutParams(layoutParams);
            // Change message size to 14 SP
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);


            // Change the title size to 20 SP
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(horizontalMarginsPx, noPadding, horizontalMarginsPx, noPadding);
            titleView.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title template gets 16dp left and top margins and none on the right or bottom.
            layoutParams.setMargins(horizontalMarginsPx, verticalMarginsPx, noPadding, noPadding);
            this.titleTemplate.setLayoutParams(layoutParams);

            // Adjust the top padding
            int topMarginPx = noPadding;
            // The 24dp top padding on the parent panel applies only on Lollipop and later; earlier
            // versions get none.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                topMarginPx = Utils.dpToPx(topMargin, displayMetrics);
            }
            parentPanel.setPadding(noPadding, topMarginPx, noPadding, noPadding);
        }
    }

    /**
     * Reads one theme attribute as a pixel size and returns 0 when the theme does not define it.
     * The TypedArray is recycled in finally, even if reading throws.
     */
    private int getThemeDimension(Context context, int resId) {
        int dimen = 0;
        TypedArray arr = null;
        try {
            arr = context.getTheme().obtainStyledAttributes(new int[]{resId});
            dimen = arr.getDimensionPixelSize(0, noPadding);
        } finally {
            if (arr != null) {
                arr.recycle();
            }
        }
        return dimen;
    }

    /**
     * Uses two strategies. On Marshmallow and later the platform draws the indicators on the
     * scroll view and the indicator views are removed. On older versions a view is kept only for
     * the edges set in indicators, and scroll callbacks toggle it.
     */
    private void setupScrollIndicators(ViewGroup contentPanel, View scrollView,
        int indicators, int mask) {

        View indicatorUp = contentView.findViewById(R.id.scrollIndicatorUp);
        View indicatorDown = contentView.findViewById(R.id.scrollIndicatorDown);
        View customIndicatorUp = contentView.findViewById(R.id.customScrollIndicatorUp);
        View customIndicatorDown = contentView.findViewById(R.id.customScrollIndicatorDown);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setScrollIndicators(scrollView, indicators, mask);

            // The default and custom up indicators are removed together as soon as either one
            // exists.
            if (indicatorUp != null || customIndicatorUp != null) {
                contentPanel.removeView(indicatorUp);
                contentPanel.removeView(customIndicatorUp);
            }

            if (indicatorDown != null || customIndicatorDown != null) {
                contentPanel.removeView(indicatorDown);
                contentPanel.removeView(customIndicatorDown);
            }
        } else {
            // Below M an indicator view is dropped when its edge flag is missing, and the locals
            // are nulled so the later checks treat it as gone.
            if ((indicatorUp != null &&
                    (indicators & View.SCROLL_INDICATOR_TOP) == 0) ||
                    (customIndicatorUp != null &&
                            (indicators & View.SCROLL_INDICATOR_TOP) == 0)) {
                contentPanel.removeView(indicatorUp);
                contentPanel.removeView(customIndicatorUp);
                indicatorUp = null;
                customIndicatorUp = null;
            }

            if ((indicatorDown != null &&
                    (indicators & View.SCROLL_INDICATOR_BOTTOM) == 0) ||
                    (customIndicatorDown != null &&
                            (indicators & View.SCROLL_INDICATOR_BOTTOM) == 0)) {
                contentPanel.removeView(indicatorDown);
                contentPanel.removeView(customIndicatorDown);
                indicatorDown = null;
                customIndicatorDown = null;
            }

            if (indicatorUp != null || indicatorDown != null || customIndicatorUp != null
                    || customIndicatorDown != null) {
                // A non-null message means the message scroller drives the default indicators;
                // otherwise the custom scroller drives only the custom bottom indicator.
                if (this.message != null) {
                    final View top = indicatorUp;
                    final View bottom = indicatorDown;

                    this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                        @Override
                        public void onScrollChange(NestedScrollView scrollView,
                                                   int scrollX,
                                                   int scrollY,
                                                   int oldScrollX,
                                                   int oldScrollY) {
                            updateScrollIndicators(scrollView, top, bottom);
                        }
                    });

                    // Set up the initial state, with a post because otherwise we don't
                    // know anything about the content.
                    this.scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            updateScrollIndicators(DiscoverAlertDialog.this.scrollView, top, bottom);
                        }
                    });
                } else {
                    // Only the custom bottom indicator is tracked here. The default indicator
                    // views are removed because this scroller does not drive them.
                    final View bottom = customIndicatorDown;
                    this.customScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                        @Override
                        public void onScrollChange(NestedScrollView scrollView,
                                                   int scrollX,
                                                   int scrollY,
                                                   int oldScrollX,
                                                   int oldScrollY) {
                            updateScrollIndicators(scrollView, null, bottom);
                        }
                    });

                    this.customScrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            updateScrollIndicators(customScrollView, null, bottom);
                        }
                    });

                    if (indicatorUp != null) contentPanel.removeView(indicatorUp);
                    if (indicatorDown != null) contentPanel.removeView(indicatorDown);
                }
            }
        }
    }

    /**
     * Attaches the custom view to the R.id.custom frame, preferring a supplied View over
     * customViewLayoutId. Inflating by layout id uses activity, so activity has to be set first.
     * With neither source, the whole custom panel is hidden.
     */
    private void setupCustomView(final ViewGroup customPanel) {
        this.customScrollView = (NestedScrollView) customPanel.findViewById(R.id.customScrollView);
        // Made non-focusable and non-nested, so it neither takes focus nor passes nested scrolls
        // on to its parents.
        this.customScrollView.setFocusable(false);
        this.customScrollView.setNestedScrollingEnabled(false);

        final View customView = this.customView != null ? this.customView :
                (this.customViewLayoutId != 0 ? LayoutInflater.from(activity)
                        .inflate(this.customViewLayoutId, customPanel, false) : null);
        boolean hasCustomView = customView != null;

        if (hasCustomView) {
            FrameLayout customPanelLayout = (FrameLayout) contentView.findViewById(R.id.custom);
            ViewGroup parent = (ViewGroup) customView.getParent();
            // A View can have only one parent. Detaching it first lets a view kept by the retained
            // instance be added to a newly inflated frame without addView throwing.
            if (parent != null) parent.removeView(customView);
            customPanelLayout.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (this.customViewHasPadding) {
                customPanelLayout.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight,
                        customPaddingBottom);
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top panel from the title and icon state. An empty or null title hides the
     * template, the icon and the whole top panel, which makes hasTopPanel false in layoutPanels.
     */
    private void setupTitle(ViewGroup topPanel) {
        this.titleTemplate = topPanel.findViewById(R.id.title_template);
        this.titleView = (TextView) topPanel.findViewById(R.id.alertTitle);
        this.iconView = (ImageView) topPanel.findViewById(R.id.alertIcon);

        final boolean hasTitle = !TextUtils.isEmpty(this.title);
        if (hasTitle) {
            // Display the title if a title  is supplied, else hide it.
            this.titleView.setText(this.title);
            // Do this last so that if the user has supplied any icons we
            // use them instead of the default ones. If the user has
            // specified 0 then make it disappear.
            if (this.iconResId != 0) {
                this.iconView.setImageResource(this.iconResId);
            } else if (this.iconDrawable != null) {
                this.iconView.setImageDrawable(this.iconDrawable);
            } else if (this.iconResId == 0) {
                // Apply the padding from the icon to ensure the title is
                // aligned correctly.
                this.titleView.setPadding(this.iconView.getPaddingLeft(),
                        this.iconView.getPaddingTop(),
                        this.iconView.getPaddingRight(),
                        this.iconView.getPaddingBottom());

                this.iconView.setVisibility(View.GONE);
            }
        } else {
            // Hide the title template
            this.titleTemplate.setVisibility(View.GONE);
            this.iconView.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message in the WebView when messageIsHtml is set, or in the TextView after parsing
     * with Html.fromHtml otherwise. With a null message, both views and the contentPanel field are
     * hidden.
     */
    private void setupMessage(ViewGroup contentPanel) {
        this.scrollView = (NestedScrollView) contentPanel.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);
        this.scrollView.setNestedScrollingEnabled(false);

        this.messageView = (TextView) contentPanel.findViewById(R.id.message);
        this.webViewMessage = (WebView) contentView.findViewById(R.id.webviewMessage);
        // Returns early only when both message views are missing; the branches below assume both
        // exist.
        if (this.messageView == null && this.webViewMessage == null) {
            return;
        }

        if (this.message != null) {
            if (this.messageIsHtml) {
                this.messageView.setVisibility(View.GONE);
                this.webViewMessage.setVisibility(View.VISIBLE);
                // An alpha of 1 out of 255 makes the WebView background almost fully transparent.
                this.webViewMessage.setBackgroundColor(Color.argb(1, 0, 0, 0));

                this.webViewMessage.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Certificate errors cancel the load.
                        handler.cancel();
                    }
                });

                // Loads with a null base URL and zero body margin and padding; the message text is
                // inserted into the markup as given.
                this.webViewMessage.loadDataWithBaseURL(null, "<body style='margin:0;padding:0;'>" +
                        this.message + "</body>",
                        "text/html", "UTF-8", null);
            } else {
                this.webViewMessage.setVisibility(View.GONE);
                this.webViewFrame.setVisibility(View.GONE);
                this.messageView.setVisibility(View.VISIBLE);
                // Plain messages also go through Html.fromHtml here, so any tags in them are
                // rendered. The parsed text is then passed to CommonUtils.setupTextLinks.
                this.messageView.setText(Html.fromHtml(this.message.toString()));

                CommonUtils.setupTextLinks(getContext(), this.messageView, false);
            }
        } else {
            this.messageView.setVisibility(View.GONE);
            this.webViewMessage.setVisibility(View.GONE);
            // The TextView is also removed from the scroll view, so later setMessage calls change
            // a detached view.
            this.scrollView.removeView(this.messageView);

            this.contentPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Wires all three buttons to DiscoverAlertDialog$DefaultClickListener, shows each one only
     * when its text is non-empty, and records the shown ones as bits. For example, positive and
     * neutral text gives 1 | 4 = 5; a result of 0 hides the panel.
     */
    private void setupButtons(ViewGroup buttonPanel) {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        this.positiveButton = buttonPanel.findViewById(R.id.buttonPositive);
        // The click handler is attached even when the button ends up hidden.
        this.positiveButton.setOnClickListener(new DiscoverAlertDialog$DefaultClickListener(this, DialogInterface.BUTTON_POSITIVE));

        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveButtonText);
            this.positiveButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        this.negativeButton = buttonPanel.findViewById(R.id.buttonNegative);
        this.negativeButton.setOnClickListener(new DiscoverAlertDialog$DefaultClickListener(this, DialogInterface.BUTTON_NEGATIVE));

        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeButtonText);
            this.negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        this.neutralButton = buttonPanel.findViewById(R.id.buttonNeutral);
        this.neutralButton.setOnClickListener(new DiscoverAlertDialog$DefaultClickListener(this, DialogInterface.BUTTON_NEUTRAL));

        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            this.neutralButton.setText(this.neutralButtonText);
            this.neutralButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        boolean hasButtons = whichButtons != 0;
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        // The icon click handler is added only in custom layout mode. It uses iconButtonId, so the
        // listener forwards to iconClickListener.
        if (this.customLayoutEnabled) {
            this.iconButton.setOnClickListener(new DiscoverAlertDialog$DefaultClickListener(this, iconButtonId));
        }

    }

    /**
     * Pushes the stored cancel, dismiss and key settings to the Dialog. It is called at the end of
     * layoutPanels, so a value stored by setCanceledOnTouchOutside2 after that point does not
     * reach the current Dialog.
     */
    private void applyDialogOptions() {
        this.setCancelable(cancelable);
        this.getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.getDialog().setOnCancelListener(cancelListener);
        this.getDialog().setOnDismissListener(dismissListener);
        // This registration is replaced straight away by the wrapper below, which calls
        // keyListener itself.
        this.getDialog().setOnKeyListener(keyListener);
        /**
         * Watch for the back button and notify the OnBackPressed listener, if one is supplied
         */
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Matches on key code only, so both the down and up events of one back press reach
                // backPressedListener.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if(backPressedListener != null) {
                        backPressedListener.onBackPressed();
                    }
                }
                // Unless the stored key listener consumes it, the back key stays unconsumed, so
                // normal cancel handling still runs after the listener.
                return keyListener != null && keyListener.onKey(dialog, keyCode, event);
            }
        });
    }

    /**
     * Resolve the correct ViewGroup to use based on the custom
     * ViewStub, the default ViewStub, and the default inflated
     * ViewGroup. If only one of the custom Views or the default
     * ViewStub are non-null, then that View is inflated. If both are
     * non-null, then the default ViewStub (and its inflated ViewGroup
     * child) is removed from the hierarchy and the custom ViewStub is
     * inflated in its place.
     *
     * @param custom       A custom ViewStub that was inflated from a
     *                     ViewStub
     * @param defaultView  The default empty ViewStub.
     * @return The ViewGroup that was inflated, or null.
     */
    private ViewGroup resolveViewGroup(View custom, View defaultView) {
        final ViewGroup view;
        // When no custom panel was found the default is used, inflated first if it is still a
        // ViewStub. A null default then yields null.
        if (custom == null) {
            view = defaultView instanceof ViewStub
                    ? (ViewGroup) ((ViewStub) defaultView).inflate()
                    : (ViewGroup) defaultView;
        } else {
            // The default is detached so the panel taken from the custom view does not sit beside
            // it in the hierarchy.
            if (defaultView != null) {
                final ViewParent parent = defaultView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(defaultView);
                }
            }

            view = custom instanceof ViewStub
                    ? (ViewGroup) ((ViewStub) custom).inflate()
                    : (ViewGroup) custom;
        }

        return view;
    }

    /**
     * Stores the title for setupTitle and updates an existing view's text. Visibility is not
     * changed, so a dialog built without a title keeps its top panel hidden.
     */
    public DiscoverAlertDialog setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        return this;
    }

    /**
     * Once the view exists, the text goes straight into messageView without the Html.fromHtml
     * parse done in setupMessage, and neither view's visibility changes.
     */
    public DiscoverAlertDialog setMessage(CharSequence message) {
        this.messageIsHtml = false;
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }

        return this;
    }

    /**
     * Switches to HTML mode. If the WebView already exists, it reloads with the same zero-margin
     * body wrapper and certificate-error handling as setupMessage, without changing which view is
     * visible.
     */
    public DiscoverAlertDialog setHtmlMessage(CharSequence message) {
        this.messageIsHtml = true;
        this.message = message;
        if (this.webViewMessage != null) {

            this.webViewMessage.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // Certificate errors cancel the load.
                    handler.cancel();
                }
            });

            this.webViewMessage.loadDataWithBaseURL(null, "<body style='margin:0;padding:0;'>" + this.message + "</body>",
                    "text/html", "UTF-8", null);
        }

        return this;
    }

    /**
     * Returns null when the custom content was given as a layout resource, because
     * setCustomViewResource clears customView.
     */
    public View getCustomView() {
        return this.customView != null ? this.customView : null;
    }

    public DiscoverAlertDialog setCustomView(View customView) {
        return setCustomViewWithPadding(customView, false, 0, 0, 0, 0);
    }

    /**
     * Clears any layout resource id so the View is the one setupCustomView uses; the padding
     * applies only when hasPadding is true.
     */
    public DiscoverAlertDialog setCustomViewWithPadding(View customView, boolean hasPadding,
                                                        int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.customView = customView;
        this.customViewLayoutId = 0;
        this.customViewHasPadding = hasPadding;
        this.customPaddingLeft = paddingLeft;
        this.customPaddingTop = paddingTop;
        this.customPaddingRight = paddingRight;
        this.customPaddingBottom = paddingBottom;
        return this;
    }

    public DiscoverAlertDialog setCustomViewResource(int resourceId) {
        return setCustomViewResourceWithPadding(resourceId, false, 0, 0, 0, 0);
    }

    /**
     * Counterpart of setCustomViewWithPadding: it clears customView so the layout is inflated from
     * resourceId, and a resourceId of 0 shows no custom content.
     */
    public DiscoverAlertDialog setCustomViewResourceWithPadding(int resourceId, boolean hasPadding,
                                                                int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.customView = null;
        this.customViewLayoutId = resourceId;
        this.customViewHasPadding = hasPadding;
        this.customPaddingLeft = paddingLeft;
        this.customPaddingTop = paddingTop;
        this.customPaddingRight = paddingRight;
        this.customPaddingBottom = paddingBottom;
        return this;
    }

    /**
     * Clears iconDrawable so the resource wins. When the view is already bound, 0 hides the icon
     * and any other id shows it.
     */
    public DiscoverAlertDialog setIconResource(int resId) {
        this.iconDrawable = null;
        this.iconResId = resId;
        if (this.iconView != null) {
            // Only set the visibility for valid resource id's
            if (resId != 0) {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(this.iconResId);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Clears iconResId so the drawable is used; when the view exists, null hides the icon. Unlike
     * the other setters, it returns nothing.
     */
    public void setIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
        this.iconResId = 0;
        if (this.iconView != null) {
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stored for applyDialogOptions and onCancel, and also set on a Dialog that already exists.
     */
    public void setOnCancelListener2(DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
        if (this.getDialog() != null) {
            this.getDialog().setOnCancelListener(onCancelListener);
        }
    }

    /**
     * When the Dialog exists, this replaces the back-key wrapper from applyDialogOptions with the
     * given listener, so backPressedListener stops being called until the wrapper is installed
     * again.
     */
    public void setOnKeyListener2(DialogInterface.OnKeyListener onKeyListener) {
        this.keyListener = onKeyListener;
        if (this.getDialog() != null) {
            this.getDialog().setOnKeyListener(onKeyListener);
        }
    }

    /**
     * The text decides visibility in setupButtons, so changing it after the views are built has no
     * effect. The listener is read at click time, so it can still be changed.
     */
    public DiscoverAlertDialog setPositiveButton(CharSequence text,
                                                 View.OnClickListener listener) {
        this.positiveButtonText = text;
        this.positiveButtonListener = listener;
        return this;
    }

    public DiscoverAlertDialog setNegativeButton(CharSequence text,
                                                 View.OnClickListener listener) {
        this.negativeButtonText = text;
        this.negativeButtonListener = listener;
        return this;
    }

    /**
     * Takes effect at once through DialogFragment.setCancelable and keeps the value for
     * applyDialogOptions, which sets it again during view creation.
     */
    public DiscoverAlertDialog setCancelable2(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;

        return this;
    }

    /**
     * Only stored; it reaches the Dialog in applyDialogOptions, so it has to be called before
     * showing.
     */
    public DiscoverAlertDialog setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Stores the activity used to inflate a custom layout resource and shows the dialog through
     * its support FragmentManager, tagged with the class simple name. show commits a transaction,
     * so the views are built later, not during this call.
     */
    public DiscoverAlertDialog showFrom(AppCompatActivity activity) {
        this.activity = activity;
        FragmentManager fm = this.activity.getSupportFragmentManager();
        this.show(fm, DiscoverAlertDialog.class.getSimpleName());

        return this;
    }

    public DiscoverAlertDialog setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
        return this;
    }

    /**
     * Picks up the host activity when the fragment attaches, which also covers reattachment after
     * the activity is recreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    /**
     * Runs DialogFragment's own cancel handling before forwarding to cancelListener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * The window animation style is set once the Dialog exists, before onStart shows it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.AppAuditDialogAnimation;
    }

    /**
     * Unlike onStart, this does not check customLayoutEnabled, so the window sizing is applied in
     * both modes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyWindowLayout();
    }

    // Interface definitions
    public interface OnBackPressedListener {
        /**
         * Called by the key wrapper in applyDialogOptions for back key events; it has no say in
         * whether the key is consumed.
         */
        public void onBackPressed();
    }
}
