/*
 * Sends the member's paperless enrollment choice when the screen starts and then shows a
 * confirmation naming the primary card member's email. onCreateView reads the boolean argument,
 * finds the master fragment by tag and loads AccountDetails from CardShareDataStore. onStart then
 * calls sendEnrollmentStatus once, and it submits "true" or "false" with this fragment as
 * listener. onSuccess fills the views, and OnError does the same for statuses 1314 and 1315. Any
 * other error goes to CardErrorHandlerImpl, whose strong-auth handler resubmits the value and
 * whose retry and cancel go back through the master fragment.
 */
package com.talrolio.mobile.card.statementpreference.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.statementpreference.interfaces.EnrolledAndUnenrolledEventListener;
import com.talrolio.mobile.card.statementpreference.services.StatementPreferenceServiceClass;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * This class will display statement preference confirmation content along with
 * the primary card member's details
 * 
 */
public class StatementPreferenceConfirmationFragment extends Fragment implements View.OnClickListener,
		CardEventListener {

	private Context context;
	Boolean paperlessEnrolled;
	private TextView contentView;
	private ScrollView scrollView;
	private TalkBackTextView faqLink;
	private AccountDetails accountDetails;
	private Set<String> errorCodes;
	private LinearLayout footerLayout;
	/**
	 * Found by tag in onCreateView; the error dialog's retry and cancel both call its
	 * onBackPressed to leave this screen.
	 */
	StatementPreferenceMasterFragment masterFragment;
	private EnrolledAndUnenrolledEventListener enrollListener;
	private View rootView;
	private boolean enrollmentSent;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {    
		rootView = inflater.inflate(R.layout.statement_prefrence_confirm_page, null);
        context = getActivity();
		// getBoolean returns false when the key is absent, so a fragment created without this
		// argument submits "false"; getArguments itself must not be null.
		paperlessEnrolled = getArguments().getBoolean(
				"paperlessEnrolledStatus");
		masterFragment = (StatementPreferenceMasterFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("StatementPreferenceMasterFragment");
		//Store account Details data
		accountDetails = (AccountDetails)CardShareDataStore.getInstance(context).getValue(context.getString(R.string.account_details));		
		return rootView;
	}
	
	@Override
	public void onStart(){
		// Runs on every start, but the enrollment request is sent only once for this fragment.
		super.onStart();
		if (enrollmentSent) {
			return;
		}
		// The flag is set before sending, so a request that fails or throws is not sent again when
		// the fragment restarts.
		enrollmentSent = true;
		try {
			sendEnrollmentStatus();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Populate the confirmation screen along with user information
	 */
	private void populateViews() {
		contentView = (TextView) rootView
				.findViewById(R.id.preference_content);
		// Built as HTML: the enrolling text, a space, then the email in bold followed by a period;
		// accountDetails and its primaryCardMember must be non-null here.
		contentView.setText(Html.fromHtml(context.getResources().getString(
				R.string.paperless_statements_enrolling_content)
				+ " "
				+ "<b>"
				+ accountDetails.primaryCardMember.emailAddress
				+ ".</b>"));
		faqLink = (TalkBackTextView) rootView
				.findViewById(R.id.paperless_transfer_faq);
		
		faqLink.setOnClickListener(this);
		scrollView = (ScrollView) rootView.findViewById(R.id.stmt_pref_main_scroll);
		scrollView.setVisibility(View.VISIBLE);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLL);
		Utils.setupFooter(footerLayout, context);
		
	}

	/**
	 * Fills the set of statement preference error codes.
	 */
	private void initErrorCodes() {
		errorCodes = new HashSet<String>();
		errorCodes.add("4001311");
		errorCodes.add("4001312");
		errorCodes.add("4001313");
		errorCodes.add("4001314");
		errorCodes.add("4001315");
		errorCodes.add("1311");
		errorCodes.add("1312");
		errorCodes.add("1313");
		errorCodes.add("1314");
		errorCodes.add("1315");
	}

	/**
	 * The response object is not read; the confirmation only needs the account details loaded in
	 * onCreateView.
	 */
	@Override
	public void onSuccess(final Object object) {
		populateViews();
	}

	/**
	 * Uses a new service with the current activity and passes this fragment as listener, so the
	 * result returns to onSuccess or OnError; the strong-auth handler also calls this to resubmit.
	 */
	final void submitEnrollment(final String status){
		final StatementPreferenceServiceClass statementPreferenceServiceClass = new StatementPreferenceServiceClass(getActivity());
			try {
				statementPreferenceServiceClass.updatePaperlessEnrollment(status, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	
	@Override
	public void OnError(final Object errorBean) {
		// Anything other than an ErrorBean is ignored; the service hides the spinner after this
		// returns.
		if(errorBean instanceof ErrorBean){
			if(enrollListener != null){
				enrollListener.onEnrollmentChanged(true);
			}
			// Status stays empty when the error has no details or no status, and an empty status
			// falls through to the error handler below.
			String status = "";
			initErrorCodes();
			final ErrorBean error = (ErrorBean) errorBean;
			if(error.getDetails() != null && ((ErrorResponseDetails)error.getDetails()).status != null){
				status =((ErrorResponseDetails)error.getDetails()).status .toString();
			}
			// Statuses 1314 and 1315 are handled like success and show the confirmation; every
			// other status goes to CardErrorHandlerImpl.
			if((status.equals("1314")) ||(status.equals("1315"))) {

				populateViews();
			}else{
				final CardErrorHandlerImpl sortFetchError = new CardErrorHandlerImpl(
						new StatementPreferencesErrorResponseHandler(
								this), new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
								masterFragment.onBackPressed();
							}
					@Override
					public void onCancel() {
						masterFragment.onBackPressed();
					}
				});
					sortFetchError.handleError(getActivity(), (ErrorBean) errorBean);}
		
			}
	}

	/**
	 * Maps paperlessEnrolled to "true" or "false" for the request body; the Boolean must already
	 * be set by onCreateView, since unboxing null would throw.
	 */
	final void sendEnrollmentStatus() throws JSONException {
		//retry shortly when the fragment is not yet attached to an activity
		if(getActivity() != null){
			String status="";
			if(paperlessEnrolled){
				status = "true"; 
				submitEnrollment(status);
				return;
			}
			if(!paperlessEnrolled){
				status = "false";
				submitEnrollment(status);
				return;
			}
		}else{
			// The Handler binds to the calling thread's Looper, and each run calls this method
			// again, so it polls every 100 ms until getActivity returns an activity.
			final Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						sendEnrollmentStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, 100);
		}
	}

	
	@Override
	public void onClick(final View view) {
		// Only the FAQ link is handled; it opens the paperless statements FAQ and records the page
		// view.
		if(view.getId()==R.id.paperless_transfer_faq){
			((CardDrawerActivity)getActivity()).makeFragmentVisible(new FAQMasterFragment("Paperless Statements"));
			TrackingHelper.trackPageView("Statement_Preferences_FAQ-pg", (Map) null);
		}
	}
	
	
	/**
	 * Response handler to handle the error and auth
	 * 
	 */
	class StatementPreferencesErrorResponseHandler extends
	StrongAuthDefaultResponseHandler {
		/**
		 * The fragment whose paperlessEnrolled value is resubmitted after strong authentication
		 * succeeds.
		 */
		final StatementPreferenceConfirmationFragment fragment;

		StatementPreferencesErrorResponseHandler(
				StatementPreferenceConfirmationFragment fragment) {
			this.fragment = fragment;

		}

		/**
		 * Hides the spinner, then resubmits the same enrollment value; submitEnrollment shows a
		 * new spinner and the answer returns to the fragment's onSuccess or OnError.
		 */
		@Override
		// retry - try and parse the response
		public void onStrongAuthSuccess(final Object object) {
			Utils.hideSpinner();
			String status = "";
			if(fragment.paperlessEnrolled){
				status = "true"; 
				fragment.submitEnrollment(status);
			}
			else if(!fragment.paperlessEnrolled){
				status = "false";
				fragment.submitEnrollment(status);
			}
		}

		/**
		 * The default strong-auth failure handling runs first, then the spinner is hidden.
		 */
		@Override
		public void onStrongAuthFailure(final Object object) {
			super.onStrongAuthFailure(object);
			Utils.hideSpinner();
		}
	}
}
