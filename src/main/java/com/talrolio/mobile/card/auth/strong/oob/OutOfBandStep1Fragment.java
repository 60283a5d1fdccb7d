/*
 * Shows the first step of an out-of-band verification flow, in which the user picks a contact
 * channel and asks for a code to be sent to it. The fragment reads its navigation arguments in
 * onCreate, lets OutOfBandStep1Helper build the channel rows, and on Continue saves the chosen
 * channel into the shared OOBInfoBean cache. It then requests the code through
 * StrongAuthServiceClass, and on success opens OutOfBandStep2Fragment with the same arguments plus
 * the channel type and masked value. Failed requests go one of three ways: a skipped or
 * unavailable result is reported to StrongAuthHandler.listener, a lockout opens a modal that logs
 * out when dismissed, and anything else goes to the generic error handler. Leaving by the back key
 * or through resetAndExit sends a cancel request to the transURL unless canceled memos were
 * flagged.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBRadioContentBean;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.auth.strong.utils.SAUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles key events by acting only on key-up, where the back key triggers tracking and the cancel
 * request.
 */
public class OutOfBandStep1Fragment extends BaseFragment implements View.OnKeyListener {

    /**
     * These keys are used both to read the incoming arguments in onCreate and to write the step 2
     * Bundle in navigateToStep2, so both sides must use the same names.
     */
    private static String showNavDrawerKey = "showNavDrawer";
    private static String groupMenuLocationKey = "groupMenuLocation";
    private static String sectionMenuLocationKey = "sectionMenuLocation";
    private final String transUrlKey = "transURL";
    private final String canceledOobMemosKey = "canceledOOBMemos";
    /**
     * Read from the arguments, defaulting to false and 0 when absent, and only forwarded to step
     * 2.
     */
    private boolean showNavDrawer;
    private int groupMenuLocation;
    private int sectionMenuLocation;
    private Button continueButton;
    private TextView alreadyHaveCodeLink;
    private TextView faqLink;
    private LinearLayout optionsTable;
    /**
     * Created in onCreateView; it owns the channel rows and the current selection that the
     * Continue button reads.
     */
    OutOfBandStep1Helper helper;
    /**
     * Set in onAttach and then replaced in onCreate by the active activity. Later code casts it to
     * Activity and checks it against CardDrawerActivity.
     */
    Context context;
    private RelativeLayout privacyLayout;
    private TextView helpNumberLabel;
    private LinearLayout parentLayout;

    /**
     * The error code built from a failed request is compared to both of these ignoring case;
     * either match counts as a lockout.
     */
    private final String lockoutErrorCode = "4031402_LOCKOUT";
    private final String errorCode = "4031402";
    private boolean canceledOobMemos;
    private String logTag = "";

    /**
     * Passed to the lockout modal in showError, so closing that modal logs the user out. It needs
     * context to be an Activity.
     */
    Runnable modalDismissCallback = new Runnable() {
        @Override
        public void run() {
            com.talrolio.mobile.card.common.utils.Utils.logout((Activity) context, false, null);
        }
    };

    TextView errorMessageView;
    private TextView contactInfoView;

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Starts empty but becomes null when the arguments lack the key, because Bundle.getString
     * returns null for a missing mapping. It is used both to request the code and to cancel it.
     */
    String transUrl = "";
    private boolean shouldOobInHistory;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the context stored in onAttach, so every later use of context refers to the
        // activity reported active at creation time.
        context = DiscoverActivityManager.getActiveActivity();

        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            showNavDrawer = bundle.getBoolean(showNavDrawerKey, false);
            groupMenuLocation = bundle.getInt(groupMenuLocationKey, 0);
            sectionMenuLocation = bundle.getInt(sectionMenuLocationKey, 0);
            transUrl = bundle.getString(transUrlKey);
            // The key is spelled exactly as navigateToStep2 writes it, so the flag survives into
            // step 2.
            shouldOobInHistory = bundle.getBoolean("shouldOOBInHystory", false);
            canceledOobMemos = bundle.getBoolean(canceledOobMemosKey, false);
            // The whole argument bundle is cached through SAUtils as well as being read into
            // fields.
            SAUtils.cacheOOBNavBundle(bundle, this.getActivity());
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.out_of_band_step1, null);

        continueButton = (Button) v.findViewById(R.id.oob_continue);
        alreadyHaveCodeLink = (TextView) v.findViewById(R.id.already_have_a_code);
        faqLink = (TextView) v.findViewById(R.id.enhance_security_faq);
        errorMessageView = (TextView) v.findViewById(R.id.error_message);
        contactInfoView = (TextView) v.findViewById(R.id.oob_step1_contact_info);
        parentLayout = (LinearLayout) v.findViewById(R.id.parent_linear_layout);

        // Moves focus to the parent layout of the freshly inflated view.
        WalletUtils.getInstance().focusOnLayout(getActivity(), parentLayout);

        // Only tablets get the styled, clickable contact text.
        if (Utils.isTablet(context)) {
            final String contactInfoStr = getString(R.string.hs_oob_step1_contact_info_card);
            final SpannableString ss = new SpannableString(contactInfoStr);
            int colorid = getResources().getColor(R.color.transparent);
            contactInfoView.setBackgroundColor(colorid);
            colorid = getResources().getColor(R.color.footer_link);
            // colours a fixed character range of the contact text
            final int sPos = 77, ePos = 91;
            final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorid);
            ss.setSpan(foregroundColorSpan, sPos, ePos, 0);
            contactInfoView.setText(ss);
            contactInfoView.setLinkTextColor(getActivity().getResources().getColor(R.color.blue_link));
            // The order matters here. Linkify first adds URLSpans for the phone numbers, and
            // linkifyUrlSpans then swaps those spans for underline-free ones.
            // makeLastTokenClickable finally makes the whole view dial the last word.
            Linkify.addLinks(contactInfoView, Linkify.PHONE_NUMBERS);
            contactInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            linkifyUrlSpans(contactInfoView);
            makeLastTokenClickable(contactInfoView);
        }

        // The helper receives the Continue button and the tablet flag before populate fills the
        // options table.
        helper = new OutOfBandStep1Helper(context, continueButton, Utils.isTablet((Context) getActivity()));
        optionsTable = (LinearLayout) v.findViewById(R.id.OutOfBandTable);
        helper.populate(optionsTable);

        privacyLayout = (RelativeLayout) v.findViewById(R.id.privacy);
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(privacyLayout, context);
        helpNumberLabel = (TextView) v.findViewById(R.id.help_number_label);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is cleared only when the host is the drawer activity; the cast relies on
        // CardDrawerActivity being an ActionBarBaseActivity.
        if (getActivity() instanceof CardDrawerActivity)
            ((ActionBarBaseActivity) getActivity()).clearTitle();
        // Runs on every resume, so links and click listeners are set again each time the fragment
        // returns.
        setupViews();
    }

    private void setupViews() {
        if (Utils.isTablet(context)) {
            Linkify.addLinks(contactInfoView, Linkify.PHONE_NUMBERS);
            OutOfBandStep1Helper.applyTrackingToLinks(contactInfoView, "ANDROIDHS_OOB_SELECT_CONT_18003472655_TXT");
        }

        // Makes the link visible only when a complete channel is cached. Otherwise it keeps
        // whatever visibility the layout gave it, since nothing here hides it.
        if (hasContactChannel()) {
            alreadyHaveCodeLink.setVisibility(View.VISIBLE);
        }
        // This path skips the code request and goes straight to step 2 with the cached channel.
        alreadyHaveCodeLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                TrackingHelper.trackClick("ANDROIDHS_OOB_SELECT_CONT_ALREADY_CODE_TXT", "ANDROIDHS_OOB_SELECT_CONT_ALREADY_CODE_TXT");
                navigateToStep2();
            }

        });

        // The FAQ link is always hidden here; its listener only records a click.
        faqLink.setVisibility(View.GONE);
        faqLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                TrackingHelper.trackClick("ANDROIDHS_OOB_SELECT_CONT_FAQS_TXT", "ANDROIDHS_OOB_SELECT_CONT_FAQS_TXT");
            }

        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final OOBRadioContentBean bean = helper.getSelectedContent();
                // With no channel selected, the error text is shown and tracked, and no request is
                // made.
                if (bean == null) {
                    errorMessageView.setVisibility(View.VISIBLE);
                    TrackingHelper.trackError("AndroidHS_OutofBand_SelectContactError", errorMessageView.getText() + "");
                    return;
                }
                // The choice is stored before the request, because navigateToStep2 reads the
                // channel back from the cache once the request succeeds.
                saveContactChannel(bean.getType(), bean.getValue());

                // code to send analytics tag
                final HashMap<String, Object> trackingData = new HashMap<String, Object>();
                trackingData.put("my.eVar5", "Android_HS_OutofBand_SelectContact:" + bean.getType());
                TrackingHelper.trackAction("ANDROIDHS_OOB_SELECT_CONT_CONTINUE_BTN", "ANDROIDHS_OOB_SELECT_CONT_CONTINUE_BTN", trackingData);

                errorMessageView.setVisibility(View.GONE);
                try {

                    // The selected value is passed through getContactForMasked before sending, and
                    // requestOobCode upper-cases the type.
                    requestOobCode(transUrl, bean.getType(), helper.getContactForMasked(bean.getValue()), new CardEventListener() {

                        @Override
                        public void onSuccess(final Object data) {
                            navigateToStep2();
                            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                        }

                        @Override
                        public void OnError(final Object data) {
                            // The returned store is not used.
                            CardShareDataStore.getInstance(context);
                            final ErrorBean errorBean = ((ErrorBean) data);
                            // The header map is read without a null check, so errors reaching this
                            // listener must carry headers.
                            final Map<?, ?> header = errorBean.getHeaders();
                            final String authenticate = (String) header.get("WWW-Authenticate");

                            final String code = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
                            boolean isSkipped = false;
                            // Worked example: a built code of "4031403" contains "1403" and is
                            // treated as skipped, while "4031402" is not skipped and falls through
                            // to the lockout check.
                            if (authenticate != null) {
                                isSkipped = authenticate.contains("skipped");
                            }
                            // a 1403 code also marks the contact channel as skipped
                            if (code.contains("1403")) {
                                isSkipped = true;
                            }
                            // Any code starting with "503" is handled like a skipped channel.
                            final boolean shouldDisplayUNavailFeatures = code.startsWith("503");
                            final boolean isLockedOut = code.equalsIgnoreCase(lockoutErrorCode) || code.equalsIgnoreCase(errorCode);

                            // Skipped and unavailable results are checked before lockout, so a
                            // lockout code that also carries a "skipped" authenticate header goes
                            // to onSkipped.
                            if (isSkipped || shouldDisplayUNavailFeatures) {
                                StrongAuthHandler.listener.onSkipped(data);
                                TrackingHelper.trackError("AndroidHS_OutofBand_SomeFeaturesUnavailableError", context.getString(R.string.E_SA_SKIPPED_CONTENT));
                            } else if (isLockedOut) {

                                showError(code);
                            } else {
                                new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) data);
                            }

                            // Every branch of the error listener ends by hiding the spinner.
                            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                        }
                    });

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Builds and shows a full-screen lockout modal whose close button logs the user out through
     * modalDismissCallback.
     */
    private void showError(final String code) {
        TrackingHelper.trackError("AndroidHS_OutofBand_10CodeRequestsError", context.getString(R.string.E_4031402_OOB_STEP_2));
        // The message comes from the error utility for this code as HTML and is flattened to plain
        // text.
        final String message = Html.fromHtml(ErrorUtilityImpl.getInstance().getErrorMessage(context, code).toString()).toString();
        final String title = ErrorUtilityImpl.getInstance().getErrorTitle(context, code);
        // The resource ids passed to the constructor are replaced straight after by the title and
        // message looked up for the code.
        final EnhancedContentModal dialog = new EnhancedContentModal(context, R.string.E_T_4031402_OOB_STEP_2, R.string.E_4031402_OOB_STEP_2, R.string.fv_intercept_close_button_text, modalDismissCallback);
        dialog.setTitleText(title);
        dialog.setContentText(message);

        // Phone numbers in the modal text are linkified only on tablets.
        if (Utils.isTablet((Context) getActivity())) {
            Linkify.addLinks(dialog.getContentTextView(), Linkify.PHONE_NUMBERS);
        }
        dialog.showErrorIcon();
        dialog.prepareLayout();
        dialog.setLinkClickAction(new Runnable() {

            @Override
            public void run() {
                TrackingHelper.trackClick("ANDROIDHS_OOB_10_ERROR_18003472655_TXT", "ANDROIDHS_OOB_10_ERROR_18003472655_TXT");
            }
        });
        // Registers the dialog with DiscoverModalManager and sets its dismissed flag before the
        // dialog is shown.
        DiscoverModalManager.setDialog(dialog);
        DiscoverModalManager.setDismissed(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The window size is set after show so the modal fills the screen.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Assuming user has chosen their channel, create a new fragment showing the
     * contact info
     */
    final void navigateToStep2() {
        // The channel comes from the shared cache, written either by saveContactChannel or
        // earlier, so the cache entry must exist. Only the value is masked for display in step 2.
        final OOBInfoBean bean = getOobInfo();

        final Bundle b = new Bundle();
        b.putString("oob_step_2_mode", bean.getLastContactChannelType());
        b.putString("oob_step_2_masked_value", OutOfBandStep1Helper.maskContact(bean.getLastContactChannelValue()));
        b.putBoolean(showNavDrawerKey, showNavDrawer);
        b.putInt(groupMenuLocationKey, groupMenuLocation);
        b.putInt(OutOfBandStep1Fragment.sectionMenuLocationKey, sectionMenuLocation);
        b.putString(transUrlKey, transUrl);
        b.putBoolean("shouldOOBInHystory", shouldOobInHistory);

        // In the drawer activity the current back-stack entry is popped first, before step 2 is
        // shown.
        if (context instanceof CardDrawerActivity) {
            CardDrawerActivity activity = (CardDrawerActivity) context;
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        final OutOfBandStep2Fragment testFragment = new OutOfBandStep2Fragment();
        testFragment.setArguments(b);
        showFragment(testFragment, "oob_step2_frag_tag");
    }

    /**
     * Returns the OOBInfoBean cached under the resource key, or whatever null the store yields
     * when no entry exists.
     */
    private OOBInfoBean getOobInfo() {
        return (OOBInfoBean) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.oob_info_cache_entry_key));
    }

    /**
     * Updates the cached bean in place and puts it back; it requires the cache entry to already
     * exist.
     */
    private void saveContactChannel(final String type, final String value) {
        final CardShareDataStore store = CardShareDataStore.getInstance(context);
        final OOBInfoBean bean = (OOBInfoBean) store.getValue(context.getString(R.string.oob_info_cache_entry_key));
        bean.setLastContactChannelType(type);
        bean.setLastContactChannelValue(value);
        store.putValue(context.getString(R.string.oob_info_cache_entry_key), bean);
    }

    /**
     * In the wrapper activity the fragment is never added to history. In the drawer activity
     * shouldOobInHistory decides, and in any other host nothing is shown.
     */
    private void showFragment(final Fragment fragment, final String tag) {
        if (getActivity() instanceof OutOfBandStep1WrapperActivity) {
            ((OutOfBandStep1WrapperActivity) getActivity()).makeFragmentVisible(fragment, false);
        } else if (context instanceof CardDrawerActivity) {
            ((CardDrawerActivity) context).makeFragmentVisible(fragment, shouldOobInHistory);
        }
    }

    /**
     * True only when both the type and the value are non-null and non-empty.
     */
    public boolean hasContactChannel() {
        final OOBInfoBean bean = getOobInfo();
        return (bean != null && bean.getLastContactChannelType() != null && bean.getLastContactChannelType().length() > 0 && bean.getLastContactChannelValue() != null && bean.getLastContactChannelValue().length() > 0);
    }

    /**
     * The title is -1 and both menu locations are 0, whatever the fields hold.
     */
    @Override
    public int getActionBarTitle() {
        return -1;
    }

    @Override
    public int getGroupMenuLocation() {
        return 0;
    }

    @Override
    public int getSectionMenuLocation() {
        return 0;
    }

    /**
     * Key-down events return false untouched. Every key-up is passed to the activity's onKeyUp and
     * returns its result, with the back key first triggering tracking, the cancel request and a
     * back-navigation reset.
     */
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

        Log.d(logTag, " on kety pressed");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {// Back button Pressed

                final HashMap<String, Object> trackingData = new HashMap<String, Object>();
                trackingData.put("my.prop1", "ANDROIDHS_OOB_SELECT_CONT_BACK_BTN");
                trackingData.put("pe", "link_0");
                trackingData.put("pev1", "ANDROIDHS_OOB_SELECT_CONT_BACK_BTN");
                TrackingHelper.trackAction("ANDROIDHS_OOB_SELECT_CONT_BACK_BTN", "ANDROIDHS_OOB_SELECT_CONT_BACK_BTN", trackingData);

                sendTransUrl();

                if (context instanceof CardDrawerActivity)
                    ((CardDrawerActivity) context).resetBackNavigation();

            }
            return super.getActivity().onKeyUp(keyCode, event);
        }

        return false;
    }

    /**
     * Cancels the pending code like the back key does and also clears the shared cachedState.
     */
    public void resetAndExit() {
        sendTransUrl();
        com.talrolio.mobile.card.common.utils.Utils.cachedState = null;

        if (context instanceof CardDrawerActivity)
            ((CardDrawerActivity) context).resetBackNavigation();

    }

    /**
     * Sends nothing when canceled memos were flagged or when transUrl is null or empty.
     */
    void sendTransUrl() {
        if (canceledOobMemos) {
            return;
        }
        if (transUrl != null && transUrl.length() > 0) {
            try {
                submitTransUrl(transUrl, null);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The mode is upper-cased before sending, so oobMode must not be null.
     */
    final void requestOobCode(final String requestUrl, final String oobMode, final String phoneNumber, final CardEventListener eventListener) throws JSONException {
        final StrongAuthServiceClass authClass = new StrongAuthServiceClass(getActivity());
        authClass.requestOOBCode(requestUrl, oobMode.toUpperCase(), phoneNumber, eventListener);
    }

    /**
     * Sends the cancel with the given listener, which the only caller passes as null.
     */
    private void submitTransUrl(final String transURL, final CardEventListener eventListener) throws JSONException {
        final StrongAuthServiceClass authClass = new StrongAuthServiceClass(getActivity());
        authClass.cancelOOBCode(transURL, eventListener);
    }

    /**
     * Replaces each URLSpan in the text view with an underline-free span over the same range. Text
     * that is not Spannable is left unchanged.
     */
    private void linkifyUrlSpans(final TextView textView) {
        final Spannable spannable;

        if ((textView.getText() instanceof Spannable)) {
            spannable = (Spannable) textView.getText();
        } else {
            // just return if the getText() wasn't a spannable object
            return;
        }
        // Spans are fetched once, so adding the replacement spans does not affect the loop.
        final URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan urlSpan : spans) {
            final int start = spannable.getSpanStart(urlSpan);
            final int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            urlSpan = new URLSpanNoUnderline(this, urlSpan.getURL());
            spannable.setSpan(urlSpan, start, end, 0);
        }
        // The text is set again so the view picks up the replaced spans.
        textView.setText(spannable);
    }

    /**
     * Makes the whole text view clickable, dialing the last word of its text.
     */
    private void makeLastTokenClickable(final TextView textView) {
        final String text = textView.getText().toString();
        // Splits on single spaces and takes the last element; trailing empty strings are dropped
        // by split, so "a b c" yields "c".
        final String split[] = text.split(" ");
        final String phoneNumber = split[split.length - 1];
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                CommonUtils.dialNumber(phoneNumber, v.getContext());
            }
        });
    }

    /**
     * Keeps URLSpan's click behaviour but overrides updateDrawState without calling super, so the
     * text is neither underlined nor switched to the paint's link colour.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        final OutOfBandStep1Fragment outerFragment;

        public URLSpanNoUnderline(final OutOfBandStep1Fragment outerFragment, final String url) {
            super(url);
            this.outerFragment = outerFragment;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
