/*
 * Drives the paperless-statement preference screen: it asks the server for eligibility, then shows
 * either a blocking modal or the enrollment toggle, and sends the user's enroll or unenroll choice
 * back. Both server calls report to this fragment as their CardEventListener, and the serviceType
 * field records which request is in flight so onSuccess and OnError can branch on it. Eligibility
 * data is applied once, while the scroll view is still GONE, and initViews must run before any
 * toggle code because it binds paperlessToggle and childLayout. A toggle change opens a confirm
 * modal, and after a successful update a success label is shown, animated away after three
 * seconds, and the toggle is re-synced to the stored enrollment state.
 */
package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.card.statementpreference.utils.StatementPreferenceConstants;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.ui.modals.PaperlessStatementCustomNoticeModal;
import com.talrolio.mobile.card.common.ui.modals.PaperlessStatementSingleButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerDefaultTaskHandlerImpl;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorInfoHandler;
import com.talrolio.mobile.card.network.error.ErrorUtils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.animations.Rotate3dAnimation;
import com.talrolio.mobile.card.statementpreference.beans.StatementPreferencePaperlessEligibilityData;
import com.talrolio.mobile.card.statementpreference.interfaces.EnrolledAndUnenrolledEventListener;
import com.talrolio.mobile.card.statementpreference.services.StatementPreferenceServiceClass;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.onboardwiz.utils.RibbenMessage.TimeOutListener;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * This Fragment will call fragments for Paperless Statement Feature
 */
public class StatementPreferenceLandingFragment extends Fragment implements OnClickListener, CardEventListener, TimeOutListener {

    private View rootview;
    private LinearLayout footerLayout;
    /**
     * Set just before each service request, never in the callbacks, so onSuccess and OnError route
     * the reply of the most recent request.
     */
    StatementPreferenceConstants.ServiceType serviceType;
    private ScrollView scrollView;
    private TalkBackTextView faqLink;
    private AccountDetails accountDetails;
    /**
     * Filled from the eligibility reply in applyEligibilityData; when false the ineligibility
     * modal is shown and the toggle is never set up.
     */
    private Boolean paperlessEligible;
    private String outageModeVal;
    private Context context;
    private static final String TAG = StatementPreferenceLandingFragment.class.getSimpleName();
    private TalkBackTextView contentText;
    /**
     * Rebuilt from scratch on each enrollment error by initErrorCodes.
     */
    private Set<String> enrolledErrorCodes;
    StatementPreferenceMasterFragment masterFragment;
    /**
     * Stored enrollment state, first taken from the eligibility reply and then set from
     * isEnrolling after a successful update; the toggle is re-synced to it whenever a change is
     * cancelled, fails or completes. It must be non-null before initViews unboxes it into
     * setChecked.
     */
    Boolean paperlessEnrolled;
    SwitchCompat paperlessToggle;
    TalkBackTextView successLabel;
    LinearLayout childLayout;
    /**
     * Enroll or unenroll direction chosen by the last toggle change; it selects the request value,
     * the confirm modal texts and the state stored on success.
     */
    private EnhancedCustomContentModal customContentModal = null;
    boolean isEnrolling;
    /**
     * emailConfirmModal is shared by both confirm flows, so each flow replaces the previous
     * instance; noEmailModal is rebuilt on every showNoEmailModal call.
     */
    PaperlessStatementCustomNoticeModal emailConfirmModal, noEmailModal;
    /**
     * Created at most once per fragment instance: the null check in showIneligibilityModal means
     * later calls show nothing.
     */
    PaperlessStatementSingleButtonModal ineligibilityModal;

    /**
     * Initializes all view components of this fragment
     *
     * @param inflater the LayoutInflater object
     * @param container parent group of views
     * @param savedInstanceState Bundle of previous instance state data
     * @return rootView the main view for the Statement Preference landing page
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Only the scroll view is bound here; the other views are bound in initViews once
        // eligibility data has arrived.
        rootview = inflater.inflate(R.layout.statement_preference_landing_page, null); 
        context = getActivity();
        final Map<String, Object> contextDataVal = new HashMap<String, Object>();
        contextDataVal.put("my.prop1", "PROFILE_SETTING_STMT_PREF_BTN");
        contextDataVal.put("pev1", "PROFILE_SETTING_STMT_PREF_BTN");
        contextDataVal.put("pe", "lnk_o");
        // Two tracking calls: the first records the button that led here as a link event with
        // context data only, the second records the page view by name.
        TrackingHelper.trackPageView(null, contextDataVal);
        TrackingHelper.trackPageView("Statement_Preferences-pg", null);
        // Account details come from the shared data store keyed by a string resource; the email
        // and mailing address used by the modals are read from this object.
        accountDetails = (AccountDetails)CardShareDataStore.getInstance(context).getValue(
                        context.getString(R.string.account_details));
        // Looked up by tag through the activity's support fragment manager, so the master fragment
        // must already be added under that exact tag; it is used later for the email opt-in and
        // account profile navigation.
        masterFragment = ((StatementPreferenceMasterFragment) ((FragmentActivity) context).getSupportFragmentManager()
        		.findFragmentByTag("StatementPreferenceMasterFragment"));
        scrollView = (ScrollView) rootview.findViewById(R.id.stmt_pref_main_scroll);
        return rootview;
    }
    
    /**
     * Initializes the footer, the content text, the FAQ link and the paperless toggle.
     */
    private void initViews() {
        // Called from applyEligibilityData only when the user is eligible and has an email on
        // file, so paperlessEnrolled is already set when the toggle reads it.
        footerLayout = (LinearLayout) rootview.findViewById(R.id.footerLL);
        Utils.setupFooter(footerLayout, context);
        contentText = (TalkBackTextView) rootview.findViewById(R.id.preference_content);
        // The content text is HTML: the fixed resource text followed by the primary card member's
        // email in bold, ending with a period.
        contentText.setText(Html.fromHtml(context.getResources().getString(R.string.paperless_statements_enrolling_content) + " <b>"
                + accountDetails.primaryCardMember.emailAddress + "." + "</b>"));
        faqLink = (TalkBackTextView) rootview.findViewById(R.id.paperless_transfer_faq);
        faqLink.setOnClickListener(this);
        paperlessToggle = (SwitchCompat) rootview.findViewById(R.id.preference_toggle);
        // Set before the listener is attached so the initial state does not fire toggleListener
        // and open a confirm modal.
        paperlessToggle.setChecked(paperlessEnrolled);
        paperlessToggle.setOnCheckedChangeListener(toggleListener);
        childLayout = (LinearLayout) rootview.findViewById(R.id.childLinearLayout);
    }

    /**
     * {@inheritDoc} <br>
     * On start of fragment, load the paperless eligibility data.
     */
    @Override
    public void onStart() {
        // Eligibility is requested on every start; onSuccess applies the result only while the
        // scroll view is GONE, so a later start does not rebuild views already shown.
        super.onStart();
        try {
            loadEligibilityData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * Requests the paperless eligibility data, retrying shortly when the fragment is not attached yet
     * 
     * @throws JSONException
     */
    final void loadEligibilityData() throws JSONException {
    	// While the fragment has no activity, the method reposts itself every 100 ms until it is
    	// attached, and only then sets serviceType and sends the request.
    	if(getActivity() != null) {
    		serviceType = StatementPreferenceConstants.ServiceType.GET_ELIGIBILITY_DATA;

    		requestEligibility();
    	} else {
    		final Handler handler = new Handler();
    		handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    loadEligibilityData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    	}
    }


    final void requestEligibility() {
        // The service class reports back through onSuccess or OnError of this fragment, which is
        // why serviceType must already be set.
        new StatementPreferenceServiceClass(getActivity()).loadPaperlessEligibility(this);
    }
    
    @Override
    public void OnError(Object Error) {
        // Only ErrorBean errors are handled; any other error object is ignored in both branches.
        switch (serviceType) {
            case GET_ENROLL_STATUS:
                if (Error instanceof ErrorBean) {
                    // First re-syncs the toggle to the stored paperlessEnrolled, undoing the
                    // user's switch that the failed update was meant to apply.
                    enrollListener.onEnrollmentChanged(true);
                    initErrorCodes();
                    // Stays empty when the details or their status are missing, which falls
                    // through to the generic error handler.
                    String errorCodeString = "";
                    if (((ErrorBean) Error).getDetails() != null && ((ErrorResponseDetails) ((ErrorBean) Error).getDetails()).status != null) {
                        errorCodeString = ((ErrorResponseDetails) ((ErrorBean) Error).getDetails()).status.toString();
                    }
                    // For status 1314 or 1315 the eligibility data is requested again instead of
                    // showing an error; every other status shows the error and then pops this
                    // screen off the back stack.
                    if (errorCodeString.equals("1314") || errorCodeString.equals("1315")) {
                        try {
                            loadEligibilityData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        new CardErrorHandlerImpl(new StatementPreferencesErrorResponseHandler(), new CardErrorHandlerDefaultTaskHandlerImpl() {

                            @Override
                            public void doAfterErrorHandledTask() {
                            	getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }).handleError(getActivity(), (ErrorBean) Error);
                    }
                }
                break;

            case GET_ELIGIBILITY_DATA:
                if (Error instanceof ErrorBean) {
                    // A failed eligibility request shows the error and then leaves the screen,
                    // since nothing on it can be shown without the data.
                    new CardErrorHandlerImpl(new StatementPreferencesErrorResponseHandler(), new CardErrorHandlerDefaultTaskHandlerImpl() {

                        @Override
                        public void doAfterErrorHandledTask() {
                        	getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }).handleError(getActivity(), (ErrorBean) Error);
                }
                break;
        }

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onSuccess(Object SuccessData) {
        // The enrollment branch stores the direction the user chose as the new state; the toggle
        // itself is re-synced only when the success label animation ends.
        switch (serviceType) {
            case GET_ENROLL_STATUS:
                if (isEnrolling) {
                    paperlessEnrolled = true;
                } else {
                    paperlessEnrolled = false;
                }
                showSuccessLabel();
                break;

            case GET_ELIGIBILITY_DATA:
                // The GONE check makes the eligibility result apply only once; a reply arriving
                // after the content is shown is dropped.
                if ((scrollView.getVisibility() == View.GONE) && SuccessData instanceof StatementPreferencePaperlessEligibilityData) {
                    applyEligibilityData(SuccessData);
                }
                break;
        }

    }

    /**
     * Chooses one of three outcomes in order: not eligible shows the ineligibility modal, an empty
     * or null email shows the no-email modal, otherwise the content is revealed and the views are
     * bound.
     */
    private void applyEligibilityData(Object SuccessData) {
        paperlessEligible = ((StatementPreferencePaperlessEligibilityData) SuccessData).getPaperlessEligible();
        outageModeVal = ((StatementPreferencePaperlessEligibilityData) SuccessData).getOutageModeVal();
        paperlessEnrolled = ((StatementPreferencePaperlessEligibilityData) SuccessData).getPaperlessEnrolled();

        if (!paperlessEligible) {
            
        	showIneligibilityModal();
            
        } else if (TextUtils.isEmpty(accountDetails.primaryCardMember.emailAddress)) {
        	
        	TrackingHelper.trackPageView("No_Email_On_File_Modal-pg-Overlay", null);
            showNoEmailModal();
            
        } else {
        	
            scrollView.setVisibility(View.VISIBLE);
            initViews();
            
        }
    }

    private void showSuccessLabel() {
        // The success label replaces the toggle row: childLayout is given height 0 here and
        // restored to WRAP_CONTENT when the animation ends.
        successLabel = (TalkBackTextView) rootview.findViewById(R.id.success_label);
        successLabel.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams toggleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        childLayout.setLayoutParams(toggleParam);

        // The label stays fully shown for 3000 ms before the slide, rotate and fade animation
        // starts.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                animateSuccessLabel();
            }
        }, 3000);
    }

    @Override
    public void onClick(View view) {
        // Only the FAQ link is registered with this listener; it opens the FAQ screen on the
        // paperless statements topic through the drawer activity.
        if (view.getId() == R.id.paperless_transfer_faq) {
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(new FAQMasterFragment("Paperless Statements"));
            TrackingHelper.trackPageView("Statement_Preferences_FAQ-pg", null);
        }
    }

    /***
     * Shows the ineligibility modal if it is not shown yet
     */

    private void showIneligibilityModal() {
    	// The same runnable is passed for both callback slots of the modal, so either one
    	// dismisses it and leaves the screen.
    	final Runnable ionClickRunnable = new Runnable() {
            @Override
            public void run() {
            	ineligibilityModal.dismiss();
            	getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        if(ineligibilityModal == null) {
        	ineligibilityModal = new PaperlessStatementSingleButtonModal(context, R.layout.paperless_statement_ineligibility_modal, 
            		R.string.stmt_preference_close_btn_txt, ionClickRunnable, ionClickRunnable);      
            ineligibilityModal.show();
            populateIneligibilityModal(ineligibilityModal.getModalView());
        }
    }
    
    private void populateIneligibilityModal(final View modalView) {
    	
    	
    	// The title uses the server message when one exists and the string resource when the
    	// lookup returns null.
    	TalkBackTextView header = (TalkBackTextView) modalView.findViewById(R.id.partner_desc_header);
        String contentHeader = InfoMessageUtils.getInstance().getMessage("stmt_preference_ineligibility_modal_title");
        header.setText(contentHeader == null? context.getResources().getString(R.string.stmt_preference_ineligibility_modal_title): contentHeader);
        TextView tv = (TextView) modalView.findViewById(R.id.ineligibility_modal_text);
        
    	String contentOne = InfoMessageUtils.getInstance().getMessage("stmt_preference_ineligibility_modal_content_one");
    	String contentTwo = InfoMessageUtils.getInstance().getMessage("stmt_preference_ineligibility_modal_content_two");
    	String contentThree = InfoMessageUtils.getInstance().getMessage("stmt_preference_ineligibility_modal_content_three");
    	
    	// If any one of the three server texts is missing, all three are taken from resources, so
    	// the paragraph never mixes the two sources.
    	if(contentOne == null || contentTwo == null || contentThree == null) {
    		contentOne = context.getString(R.string.stmt_preference_ineligibility_modal_content_one);
    		contentTwo = context.getString(R.string.stmt_preference_ineligibility_modal_content_two);
    		contentThree = context.getString(R.string.stmt_preference_ineligibility_modal_content_three);
    	}
    	
    	final String urlString = context.getString(R.string.stmt_preference_ineligibility_modal_content_uri);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(contentOne);
        builder.append(" ");

        // On tablets the middle text becomes a tappable link and the text view gets a link
        // movement method so taps reach it; on phones it is plain text. With parts "A", "B" and
        // "C" the result is "A B C" either way.
        if (com.talrolio.mobile.common.Utils.isTablet(context)) {
            builder.append(buildLinkedText(contentTwo, urlString));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            builder.append(contentTwo);
        }
        builder.append(" ");
        builder.append(contentThree);

        tv.setText(builder);
    }

    /**
     * Wraps the whole text in three spans: an orange foreground color, a clickable span that opens
     * the resource URL through CommonUtils, and a URL span without underline.
     */
    private SpannableStringBuilder buildLinkedText(final String linkTxt, final String urlString) {
        SpannableStringBuilder willBeLinkText = new SpannableStringBuilder(linkTxt);

        int orange = context.getResources().getColor(R.color.action_button_orange_pressed);
        ForegroundColorSpan orangeFCS = new ForegroundColorSpan(orange);
        willBeLinkText.setSpan(orangeFCS, 0, willBeLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan onLinkClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                com.talrolio.mobile.common.shared.utils.CommonUtils.openUrl(urlString, context);
            }
        };

        willBeLinkText.setSpan(onLinkClick, 0, willBeLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        willBeLinkText.setSpan(new URLSpanNoUnderline(linkTxt), 0, willBeLinkText.length(), 0);

        return willBeLinkText;
    }

    /**
     * URL span whose drawing keeps the parent's styling but turns the underline off.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Remove the underline
            ds.setUnderlineText(false);
        }
    }

    /**
     * Sends "true" or "false" as the requested enrollment state; the reply comes back through this
     * fragment's callbacks and a JSON error while building the request is only printed.
     */
    private void sendEnrollmentUpdate(final String isEnrolled) {
        StatementPreferenceServiceClass statementPreference = new StatementPreferenceServiceClass(getActivity());
        try {
            statementPreference.updatePaperlessEnrollment(isEnrolled, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new set on every call, replacing any earlier one, and fills it with the status
     * codes in both their long and short forms.
     */
    private void initErrorCodes() {
        enrolledErrorCodes = new HashSet<String>();
        /* 4xx error codes */
        enrolledErrorCodes.add("4001311");
        enrolledErrorCodes.add("4001312");
        enrolledErrorCodes.add("4001313");
        enrolledErrorCodes.add("4001314");
        enrolledErrorCodes.add("4001315");
        enrolledErrorCodes.add("1311");
        enrolledErrorCodes.add("1312");
        enrolledErrorCodes.add("1313");
        enrolledErrorCodes.add("1314");
        enrolledErrorCodes.add("1315");

    }
    
    /**
     * This function handles all errors of paperless repsonse by getting appropriate messages 
     */
    private class StatementPreferencesErrorResponseHandler implements ErrorInfoHandler {

        /**
         * Adapter that lets the card error handler fetch error texts through this fragment; the
         * default handler is used only while an activity is attached.
         */
        @Override
        public void onErrorGettingMessage() { if(getActivity() != null)
        ErrorUtils.getDefaultErrorHandler(getActivity()).onErrorGettingMessage(); }

        @Override
        public String getString(final int stringId) { 
            // The numeric id is turned into its decimal string and looked up as an error string
            // key.
            return ErrorUtils.getErrorString(getActivity(), Integer.toString(stringId)); 
        }

        @Override
        public String getMessage(int stringId) {
            // Same decimal-string conversion, but resolved through the info message store.
            return InfoMessageUtils.getInstance().getMessage(Integer.toString(stringId));
        }

    }
    
    /**
     * This method will show the transition of Paperless Termsand Conditions modal
     */
    public void showEmailConfirmModal() {
    	// Used when the toggle is switched off. Cancel dismisses the modal, puts the toggle back
    	// to the stored state and tracks the cancel button.
    	final Runnable cancelClickRunnable = new Runnable() {
            @Override
            public void run() {
            	emailConfirmModal.dismiss();
            	enrollListener.onEnrollmentChanged(true);                
                final Map<String, Object> contextData = new HashMap<String, Object>();
                contextData.put("my.prop1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
                contextData.put("pev1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
                contextData.put("pe", "lnk_o");
                TrackingHelper.trackPageView(null, contextData);
            }
        };
        
        // Accept tracks the button and the confirmation page, then sends the unenroll request
        // through requestEnrollStatus.
        final Runnable acceptClickRunnable = new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> contextData = new HashMap<String, Object>();
                contextData.put("my.prop1", "STMT_PREF_TC_MODAL_ACCEPT_BTN");
                contextData.put("pev1", "STMT_PREF_TC_MODAL_ACCEPT_BTN");
                contextData.put("pe", "lnk_o");
                TrackingHelper.trackPageView(null, contextData);
                
                final Map<String, Object> contextDataVal = new HashMap<String, Object>();
                contextDataVal.put("my.events", "event9");
                contextDataVal.put("my.evar5", "Internet");
                contextDataVal.put("my.prop5", "Internet");
                contextDataVal.put("pe", "lnk_o");
                TrackingHelper.trackPageView("Changes_Saved_Confirmation-pg", contextDataVal);
                requestEnrollStatus();
                
            }
        };
        // The cancel runnable fills both the cancel slot and the last callback slot of the modal.
        emailConfirmModal = new PaperlessStatementCustomNoticeModal(context, R.layout.stmt_pref_email_confirm_modal, R.string.stmt_preference_accept_btn_txt, 
        		acceptClickRunnable, R.string.stmt_preference_cancel_btn_txt, cancelClickRunnable, cancelClickRunnable); 
        emailConfirmModal.show();
        // Filled after show so the modal view exists; isEnrolling is false on this path, so the
        // unenrollment texts and the mailing address are loaded.
        populateEmailConfirmModal(emailConfirmModal.getModalView());
    }
    
    final void requestEnrollStatus() {
    	// Like loadEligibilityData, it retries every 100 ms while detached; serviceType is set to
    	// the enrollment type just before sending, so the reply is routed to the enrollment
    	// branch.
    	if(getActivity() != null) {
    		String isEnrolled = "";
			if (isEnrolling) {
			    isEnrolled = "true";
			} else {
			    isEnrolled = "false";
			}
			serviceType = StatementPreferenceConstants.ServiceType.GET_ENROLL_STATUS;

			sendEnrollmentUpdate(isEnrolled);
    	} else {
    		final Handler handler = new Handler();
    		handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	try {
					requestEnrollStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, 100);
    	}
    }
    
    private void populateEmailConfirmModal(final View modalView) {
        TalkBackTextView header = (TalkBackTextView) modalView.findViewById(R.id.partner_desc_header);
        final ProgressBar progress = (ProgressBar) modalView.findViewById(R.id.progress);
        WebView contentTextOne = (WebView) modalView.findViewById(R.id.enroll_unenroll_modal_text1);
        WebView contentTextTwo = (WebView) modalView.findViewById(R.id.enroll_unenroll_modal_text2);
        WebView contentTextThree = (WebView) modalView.findViewById(R.id.enroll_unenroll_modal_text3);

        String contentHeader = InfoMessageUtils.getInstance().getMessage("stmt_preference_title_txt");
        // Unlike the other modals, an empty server message also falls back to the resource text,
        // not only a null one.
        header.setText(TextUtils.isEmpty(contentHeader) ? context.getResources().getString(R.string.stmt_preference_title_txt) : contentHeader);
        
        if (isEnrolling) {
            String contentOne = InfoMessageUtils.getInstance().getMessage("stmt_preference_notice_modal_content1_for_enrollment");
            contentOne = TextUtils.isEmpty(contentOne) ? context.getString(R.string.stmt_preference_notice_modal_content1_for_enrollment)
                    : contentOne;
            // Each text is parsed from HTML into a Spannable, links are added, and it is turned
            // back into HTML wrapped in a body tag for the WebView, so plain URLs and emails in
            // the text become links.
            Spannable content = new SpannableString(Html.fromHtml(contentOne));
            addLinks(content);
            contentTextOne.loadData("<body>" + Html.toHtml(content) + "</body>",
                    "text/html", "utf-8");
            
            String contentTwo = InfoMessageUtils.getInstance().getMessage("stmt_preference_notice_modal_content2_for_enrollment");
            // The second enrollment text is loaded into the WebView as given, without link
            // detection.
            contentTextTwo.loadData(TextUtils.isEmpty(contentTwo) ? context.getString(R.string.stmt_preference_notice_modal_content2_for_enrollment)
                    : contentTwo, "text/html", "utf-8");
            
            String contentThree = InfoMessageUtils.getInstance().getMessage("stmt_preference_notice_modal_content3_for_enrollment");
            contentThree = TextUtils.isEmpty(contentThree) ? context.getString(R.string.stmt_preference_notice_modal_content3_for_enrollment)
                    : contentThree;
            Spannable contentVal = new SpannableString(Html.fromHtml(contentThree));
            addLinks(contentVal);
            contentTextThree.loadData("<body>" + Html.toHtml(contentVal) + "</body>",
                    "text/html", "utf-8");
        } else {
            String contentOne = InfoMessageUtils.getInstance().getMessage("stmt_preference_notice_modal_content1_for_unenrollment");
            contentOne = TextUtils.isEmpty(contentOne) ? context.getString(R.string.stmt_preference_notice_modal_content1_for_unenrollment)
                    : contentOne;
            Spannable content = new SpannableString(Html.fromHtml(contentOne));
            addLinks(content);
            contentTextOne.loadData("<body>" + Html.toHtml(content) + "</body>",
                    "text/html", "utf-8");

            // Each field shows "--" when its source object is null; a present object copies its
            // values as they are.
            String contentName = "--";
            if (accountDetails.primaryCardMember != null) {
                contentName = accountDetails.primaryCardMember.nameOnCard;
            }
            String contentLineOneOfAddress = "--";
            String contentLineTwoOfAddress = "--";
            String contentCity = "--";
            String contentState = "--";
            String contentPincode = "--";

            if (accountDetails.mailingAddress != null) {
                contentLineOneOfAddress = accountDetails.mailingAddress.line1;
                contentLineTwoOfAddress = accountDetails.mailingAddress.line2;
                contentCity = accountDetails.mailingAddress.city;
                contentState = accountDetails.mailingAddress.state;
                contentPincode = accountDetails.mailingAddress.postalCode;
            }
            String nameBlock = contentName + "<br>";
            String addressBlock = contentLineOneOfAddress + (",") + "<br>";
            String cityBlock = contentCity + (",") + contentState + " " + contentPincode + "</b></p>";

            String fullAddressBlock = ("<![CDATA[<p><b>") + nameBlock + addressBlock + cityBlock;

            // Loaded with a null base URL, unlike the other texts, which use loadData.
            contentTextTwo.loadDataWithBaseURL(null, fullAddressBlock, "text/html", "utf-8", null);
            
            String contentThree = InfoMessageUtils.getInstance().getMessage("stmt_preference_notice_modal_content3_for_unenrollment");
            contentThree = TextUtils.isEmpty(contentThree) ? context.getString(R.string.stmt_preference_notice_modal_content3_for_unenrollment)
            		: contentThree;
            Spannable contentVal = new SpannableString(Html.fromHtml(contentThree));
            addLinks(contentVal);
            contentTextThree.loadData("<body>" + Html.toHtml(contentVal) + "</body>",
                    "text/html", "utf-8");
        }
        // Only the middle WebView gets a client: it shows the progress bar while a page loads,
        // hides it when loading finishes, and opens tapped links inside the same WebView.
        contentTextTwo.setWebViewClient(new WebViewClient() {
            // When page load started show pro....
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            // When page finished loading hide pro....
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

        });
    }
    
    private void addLinks(Spannable content) {
        // Tablets link every pattern type Linkify knows, including phone numbers; phones link only
        // web URLs and email addresses.
        if (com.talrolio.mobile.common.Utils.isTablet(context)) {
            Linkify.addLinks(content, Linkify.ALL);
        } else {
            Linkify.addLinks(content, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
    }
    
    /**
     * This method will show the transition of Paperless no email id modal
     */
    public void showNoEmailModal() {
    	// Shown when the user has no email on file; close dismisses the modal and leaves the
    	// screen, since paperless cannot be set up without an email.
    	final Runnable closeClickRunnable = new Runnable() {
            @Override
            public void run() {
            	noEmailModal.dismiss();
            	getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        
        // Tracks the button, dismisses the modal and asks the master fragment to open the account
        // profile.
        final Runnable goToAccountProfileClickRunnable = new Runnable() {
            @Override
            public void run() {
            	final Map<String, Object> contextData = new HashMap<String, Object>();
                contextData.put("my.prop1", "STMT_PREF_GO_TO_ACCOUNT_PROFILE_BTN");
                contextData.put("pev1", "STMT_PREF_GO_TO_ACCOUNT_PROFILE_BTN");
                contextData.put("pe", "lnk_o");
                TrackingHelper.trackPageView(null, contextData);
                noEmailModal.dismiss();
            	masterFragment.navigateToAccountProfile();
            }
        };
        
        // The close runnable fills both the close slot and the last callback slot.
        noEmailModal = new PaperlessStatementCustomNoticeModal(context, R.layout.stmt_preference_no_email_id_modal, R.string.stmt_preference_account_profile_btn_text, 
        		goToAccountProfileClickRunnable, R.string.stmt_preference_close_btn_txt, closeClickRunnable, closeClickRunnable);  
        noEmailModal.show();
        populateNoEmailModal();
    }
    
    private void populateNoEmailModal() {
    	// Reads the modal view from the noEmailModal field, so it must run after that field is
    	// assigned and the modal is shown.
    	final View modalChildView = noEmailModal.getModalView();
    	TalkBackTextView header = (TalkBackTextView) modalChildView.findViewById(R.id.stmt_preference_no_email_id_header);
    	TalkBackTextView contentOne = (TalkBackTextView) modalChildView.findViewById(R.id.stmt_preference_no_email_id_content_one);
    	TalkBackTextView contentTwo = (TalkBackTextView) modalChildView.findViewById(R.id.stmt_preference_no_email_id_content_two);
    	
    	// Each of the three texts falls back to its resource string on its own when the server
    	// message is null.
    	String contentHeader = InfoMessageUtils.getInstance().getMessage("stmt_preference_no_email_id_modal_title");
    	header.setText(contentHeader == null? context.getResources().getString(R.string.stmt_preference_no_email_id_modal_title): contentHeader);
    	String contentPara1 = InfoMessageUtils.getInstance().getMessage("stmt_preference_no_email_id_modal_content_one");
    	contentOne.setText(contentPara1 == null? context.getResources().getString(R.string.stmt_preference_no_email_id_modal_content_one): contentPara1);
    	String contentPara2 = InfoMessageUtils.getInstance().getMessage("stmt_preference_no_email_id_modal_content_two");
    	contentTwo.setText(contentPara2 == null? context.getResources().getString(R.string.stmt_preference_no_email_id_modal_content_two): contentPara2);
    	
    }
    
    /**
     * Used when the toggle is switched on. It reuses the email confirm layout and field; with
     * isEnrolling true the enrollment texts are loaded. Cancel re-syncs the toggle to the stored
     * state.
     */
    public void showEnrollConfirmModal() {
    	final Runnable cancelClickRunnable = new Runnable() {
            @Override
            public void run() {
                emailConfirmModal.dismiss();
                enrollListener.onEnrollmentChanged(true);
            }
        };
        
        // Accept hands off to the master fragment's email opt-in step and dismisses the modal;
        // this modal does not send the update itself.
        final Runnable acceptClickRunnable = new Runnable() {
            @Override
            public void run() {
            	masterFragment.showEmailOptIn();
            	emailConfirmModal.dismiss();
            }
        };
                
        emailConfirmModal = new PaperlessStatementCustomNoticeModal(context, R.layout.stmt_pref_email_confirm_modal, R.string.stmt_preference_accept_btn_txt, 
        		acceptClickRunnable, R.string.stmt_preference_cancel_btn_txt, cancelClickRunnable, cancelClickRunnable); 
        emailConfirmModal.show();
        populateEmailConfirmModal(emailConfirmModal.getModalView());
    }
    
    final void animateSuccessLabel() {
        // Slide up, rotate and fade out the success label
        AnimationSet animationSetLabel = new AnimationSet(false);
        final Animation up = createSlideAnimation();
        animationSetLabel.addAnimation(up);

        final Animation rot = createRotateAnimation(0f, -90f);
        animationSetLabel.addAnimation(rot);

        final Animation fade = createFadeAnimation();
        animationSetLabel.addAnimation(fade);

        animationSetLabel.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The listener is detached while the toggle is set from paperlessEnrolled and
                // reattached afterwards, so the programmatic change does not open a confirm modal.
                try {
                    successLabel.setVisibility(View.GONE);
                    childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    paperlessToggle.setOnCheckedChangeListener(null);
                    if (paperlessEnrolled) {
                        paperlessToggle.setChecked(true);
                    } else {
                        paperlessToggle.setChecked(false);
                    }
                    paperlessToggle.setOnCheckedChangeListener(toggleListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Played once, on the success label, which must be measured by now because the rotate
        // pivot and slide distance use its measured size.
        animationSetLabel.setRepeatCount(0);
        successLabel.startAnimation(animationSetLabel);
    }
    
    /**
     * Called with true after a cancel or a failed update to put the toggle back to the stored
     * state; a false argument changes nothing.
     */
    EnrolledAndUnenrolledEventListener enrollListener = new EnrolledAndUnenrolledEventListener() {
    	@Override
    	public void onEnrollmentChanged(final boolean enrollmentstatus) {
        	if(enrollmentstatus) {
		    	// Detaching the listener first keeps setChecked from firing toggleListener and
		    	// opening another modal.
		    	paperlessToggle.setOnCheckedChangeListener(null);
		    	if (paperlessEnrolled) {
		            paperlessToggle.setChecked(true);
		        } else {
		            paperlessToggle.setChecked(false);
		        }
		    	paperlessToggle.setOnCheckedChangeListener(toggleListener);
        	}
        }
	};
    
    /**
     * Each user change records the direction in isEnrolling and opens the matching confirm modal:
     * on opens the enroll confirmation, off opens the unenroll confirmation with the mailing
     * address.
     */
    CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the checked state into the selected state for any selector drawables.
            buttonView.setSelected(isChecked);
            
            if(isChecked) {
            	isEnrolling = true;
            } else {
            	isEnrolling = false;
            }
            if(isEnrolling) {
            	showEnrollConfirmModal();
            } else {
            	showEmailConfirmModal();
            }
        }
    };


    public Animation createRotateAnimation(float from, float to) {
        // The pivot is at the horizontal center and bottom edge of the label; for a 300 by 40
        // label it is (150, 40).
        float centerX = successLabel.getMeasuredWidth() / 2.0f;
        float centerY = successLabel.getMeasuredHeight();
        Rotate3dAnimation r = new Rotate3dAnimation(from, to, centerX, centerY, 310.0f, true);
        r.setDuration(1500);
        // Fill-after keeps the final rotated state instead of snapping back when the 1500 ms end.
        r.setFillAfter(true);
        r.setInterpolator(new AccelerateInterpolator());

        return r;
    }


    private Animation createFadeAnimation() {
        // Fades from fully opaque to fully transparent over the same 1500 ms as the other parts.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(1500);

        return alpha;
    }

    private Animation createSlideAnimation() {
        // Moves the label up by its own measured height; a 40 px label goes from a Y offset of 0
        // to -40.
        TranslateAnimation slid = new TranslateAnimation(0, 0, 0, successLabel.getMeasuredHeight() * -1);
        slid.setDuration(1500);

        return slid;
    }
}
