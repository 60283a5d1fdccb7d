/*
 * Builds a secure-message compose form from the ComposeView passed in the fragment arguments and
 * posts what the user fills in. onCreateView reads the category, subject and components, inflates
 * the scrolling layout and calls setContentView. setContentView adds a header from component 0,
 * then one view per later component through EnumLayout. On send, submit asks getViewValues to
 * check every Component child; it gets back either a name-to-value map or null after the errors
 * are flagged. A map is wrapped as messageBody and sent with PostComposeServiceCall. The
 * inValidLayoutId list and duplicateValue map are shared across these steps and cleared at the end
 * of each submit.
 */
package com.talrolio.mobile.card.smc.compose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.oob.OOBInfo;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.smc.beans.Components;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.card.smc.service.PostComposeServiceCall;
import com.talrolio.mobile.card.smc.service.SMCComposeMessage;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeFragment extends BaseFragment {
    
    /**
     * Holds the header, separators and component views in order; the indices stored in
     * inValidLayoutId are child positions in this layout.
     */
    private LinearLayout view;

	private ScrollView scrollView;

	private ComposeView componentComposeView;

	private Button submit;

	private TextView cancel;

	private String categoryCode;

	private String subjectCode;

	/**
	 * Starts true and is set false by every input case in EnumLayout.addLayout; if still true
	 * after all components are added, the send button is hidden.
	 */
	private boolean noInputView = true;
	
	private RelativeLayout errorLayout;
	private TextView errorTextView;
	
	/**
	 * Child indices of components that failed the last validation pass, filled by getViewValues
	 * and read by showErrorMessage.
	 */
	ArrayList<Integer> inValidLayoutId;
	
	/**
	 * Counts repeats of each field name within one submission so that repeated names get numbered
	 * suffixes.
	 */
	LinkedHashMap<String, Integer> duplicateValue;
	
	/**
	 * Constant names must match the componentType strings exactly, because addOtherView resolves
	 * them with valueOf; an unknown string throws IllegalArgumentException.
	 */
	public enum LayoutViews {
		copy, messageBox, dropDown, radioButton, inputFieldNumeric, inputField, inputFieldAmount, calendarPicker, calendarPickerComposite,copyForCBB
	}
	private String _5PercentCBB = "cs01005";
	/**
	 * Read from the arguments only for the subject code above (compared ignoring case); for any
	 * other subject it stays false, so copyForCBB text is shown.
	 */
	boolean isCbbEnrolled = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		componentComposeView = (ComposeView) getArguments().get("ComposeView");
		categoryCode = getArguments().getString("categoryID");
		subjectCode = getArguments().getString("subjectID");
		// Needs non-null arguments and a non-null subjectID, or this throws NullPointerException.
		if(subjectCode.equalsIgnoreCase(_5PercentCBB))
		{
			isCbbEnrolled = getArguments().getBoolean("isCbbEnrolled");
		}

		scrollView = (ScrollView) inflater.inflate(R.layout.compose, null);
		view = (LinearLayout) scrollView.findViewById(R.id.compose_layout);
		submit = (Button) scrollView.findViewById(R.id.smc_send_button);
		cancel = (TextView) scrollView.findViewById(R.id.smc_cancel_label);
		errorTextView = (TextView) scrollView.findViewById(R.id.error_text);
		errorLayout = (RelativeLayout) scrollView.findViewById(R.id.errorLayout);
		inValidLayoutId = new ArrayList<Integer>();
		duplicateValue = new LinkedHashMap<String, Integer>();
		cancel.setOnClickListener(getCancelClickListener());
		submit.setOnClickListener(getSMCComposeSubmitClickListener());
		Utils.setupFooter(scrollView, getActivity());
		// Must run after the lookups above, since it adds to view and may hide submit.
		setContentView(componentComposeView);
		TrackingHelper.trackCardPage("New_Message_Step2-pg", null);
		return scrollView;
	}

	private void setContentView(final ComposeView componentComposeView) {
		setHeader(componentComposeView);
		view.addView(addSeparator());
		addOtherView(componentComposeView);
	}

	private void addOtherView(ComposeView componentComposeView) {
		// Starts at 1 because component 0 is used for the header. With 5 components, items 1 to 4
		// are added and separators follow only items 1 and 2 (i < 3), so the last two items have
		// none between them.
		for (int i = 1; i < componentComposeView.components.size(); i++) {
			Components components = componentComposeView.components.get(i);
			EnumLayout field = new EnumLayout(LayoutViews.valueOf(components.componentType),components);
			field.addLayout();
			if (i < (componentComposeView.components.size() - 2))
				view.addView(addSeparator());
		}
		if (noInputView)
			hideSubmitButton();
	}

	/**
	 * An empty components list throws at get(0); a null first element just leaves the form without
	 * a header.
	 */
	private void setHeader(ComposeView componentComposeView) {
		Components component = null;
		if (componentComposeView.components.get(0) != null) {
			component = componentComposeView.components.get(0);
		}
		if (component != null) {
			view.addView(new Header(getActivity(), component.title,
					getActivity().getString(R.string.card_header_category_label) + component.category,
					getActivity().getString(R.string.card_header_subject_label) + component.subject));
		}
	}

	/**
	 * Pairs a layout kind with its component data; addLayout appends the matching view to view.
	 * The copy kinds add read-only text and leave noInputView unchanged.
	 */
	public class EnumLayout {
		LayoutViews layoutViews;
		Components components;
		public EnumLayout(LayoutViews layoutViews, Components components) {
			this.layoutViews = layoutViews;
			this.components = components;
		}

		public void addLayout() {
			switch (layoutViews) {
			case copy:
				ComposeCopy composeCopy = new ComposeCopy(getActivity());
				composeCopy.setText(components.body);
				view.addView(composeCopy);
				break;
			case copyForCBB:
				// Shown only to users not yet enrolled in the cashback bonus
				if(!isCbbEnrolled){
				composeCopy = new ComposeCopy(getActivity());
				composeCopy.setText(components.body);
				view.addView(composeCopy);
				}break;
			case messageBox:
				final MessageBox messageBox = new MessageBox(getActivity(),
						components.title, components.required);
				messageBox.setTitle("message");
				/*
				 * Code added for making the textview scrollable
				 */
				messageBox.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// While a finger is on the message box, the enclosing ScrollView is told
						// not to steal the gesture so the box can scroll itself; ACTION_UP hands
						// scrolling back. Returning false lets the box still handle the event.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_UP:
								v.getParent().requestDisallowInterceptTouchEvent(false);
								break;
		
							default:
								break;
						}
						return false;
					}
				});
				view.addView(messageBox);
				noInputView = false;
				break;

			case dropDown:
				view.addView(new ComposeWrapperLayoutClassForDropDownView(
						getActivity(), components.title, components.defaultText,
						components.options, components.required, false));
				noInputView = false;
				break;

			case radioButton:
				view.addView(new ComposeWrapperLayoutClassForRadioGroup(
						getActivity(), components.title, components.options,
						components.required, false));
				noInputView = false;
				break;

			case inputFieldNumeric:
				view.addView(new ComposeInputFieldView(getActivity(),
						components.title, true, components.required));
				noInputView = false;
				break;

			case inputField:
				view.addView(new ComposeInputFieldView(getActivity(),
						components.title, false, components.required));
				noInputView = false;
				break;
			case inputFieldAmount:
				view.addView(new ComposeInputFieldView(getActivity(),
						components.title, components.required));
				noInputView = false;
				break;
			case calendarPicker:
				view.addView(new ComposeCalenderView(getActivity(),
						components.title, components.defaultText, components.required));
				noInputView = false;
				break;
			case calendarPickerComposite:
				view.addView(new ComposeCalenderView_composite(getActivity(),
						components.title, components.defaultText, components.required));
				noInputView = false;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Full-width line two pixels high, since LayoutParams sizes are in pixels.
	 */
	public View addSeparator() {
		View separator = new View(getActivity());
		separator.setBackgroundColor(getActivity().getResources().getColor(R.color.card_line_separator));
		separator
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 2));

		return separator;
	}

	/**
	 * Records the cancel tap, then leaves through the activity's back handling.
	 */
	private View.OnClickListener getCancelClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final HashMap<String, Object> trackMap = new HashMap<String, Object>();
				trackMap.put("my.prop1", "SMC_NEW2_CANCEL_TXT");
				trackMap.put("pe", "lnk_o");
				trackMap.put("pev1", "SMC_NEW2_CANCEL_TXT");
				TrackingHelper.trackCardPage(null, trackMap);
				getActivity().onBackPressed();
			}
		};
	}

	private View.OnClickListener getSMCComposeSubmitClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				submit();
			}
		};
	}

	/**
	 * Validates and collects the form, and posts it only when every component is valid. If
	 * validation fails, nothing is sent and the error banner is already shown. The send tap is
	 * tracked in every case.
	 */
	protected void submit() {
		try {
			JSONObject json = new JSONObject();
			JSONObject subJSON;
			json.put("categoryCode", categoryCode);
			json.put("subjectCode", subjectCode);
			LinkedHashMap<String, String> linkedHashMap = getViewValues();
			String jsonVal = "";
			
			if(linkedHashMap != null){
				Set<String> set = linkedHashMap.keySet();
				for (String key : set) {
					// Builds a JSON object literal by hand, quoting each key and value. For
					// example, a map {name=x, name1=y} gives "name" : "x", "name1" : "y". A null
					// value becomes the string "null" through String.valueOf.
					if (jsonVal.length() > 0) {
						jsonVal = jsonVal + ", ";
					}
					jsonVal += JSONObject.quote(key) + " : ";
					String value = linkedHashMap.get(key);
					jsonVal += JSONObject.quote(String.valueOf(value));
				}
				// An empty map yields "{}", so an empty messageBody object is sent.
				subJSON = new JSONObject("{" + jsonVal + "}");
				json.put("messageBody", subJSON);
	
				PostComposeServiceCall postComposeServiceCall = new PostComposeServiceCall(
						getActivity(), new CardEventListener() {
	
							@Override
							public void onSuccess(final Object data) {
								Utils.hideSpinner();
								String body = getActivity().getString(
										R.string.smc_sent_modal_body);
								CardShareDataStore cardShareDataStoreObj = CardShareDataStore
										.getInstance(getActivity());
								OOBInfo oobInfo = (OOBInfo) cardShareDataStoreObj
										.getValue(getActivity()
												.getString(
														R.string.oob_info_cache_entry_key));
								if (null != oobInfo
										&& oobInfo.getEmailsOnAcct().size() != 0
										&& null != oobInfo.getEmailsOnAcct()
												.get(0)) {
									// get email field from propertyset in
									// get/info
	
									body = body.replace("email@email.com",
											oobInfo.getEmailsOnAcct().get(0)
													.getEmail());
								} else {
									body = getActivity()
											.getResources()
											.getString(
													R.string.card_smc_reply_dialog_confirmation_message);
								}
								// Starts an SMCComposeMessage request; on success it tracks the
								// tap and backs out once, and on error it only hides the spinner.
								final Runnable composeNewMessageRunnable = new Runnable() {
									@Override
									public void run() {
										// Call the SMC Compose Service.
										final CardEventListener smcComposeListener = new CardEventListener() {
											@Override
											public void onSuccess(final Object data) {
												Utils.hideSpinner();
												final HashMap<String, Object> trackMap = new HashMap<String, Object>();
												trackMap.put("my.prop1", "SMC_SENT_NEWMSG_BTN");
												trackMap.put("pe", "lnk_o");
												trackMap.put("pev1", "SMC_SENT_NEWMSG_BTN");
												TrackingHelper.trackCardPage(null, trackMap);
												((CardDrawerActivity) getActivity()).onBackPressed();
											}
	
											@Override
											public void OnError(final Object data) {
												Utils.hideSpinner();
											}
										};
										
										// Calling the SMCComposeService to see
										// the result of the SMC compose call
										// type
										final SMCComposeMessage smcComposeMessage = new SMCComposeMessage(
												getActivity(), smcComposeListener);
										smcComposeMessage.sendRequest();
									}
								};
								final Runnable returnToInboxRunnable = new Runnable() {
									@Override
									public void run() {
										Utils.hideSpinner();
										final HashMap<String, Object> trackMap = new HashMap<String, Object>();
										trackMap.put("my.prop1", "SMC_SENT_INBOX_BTN");
										trackMap.put("pe", "lnk_o");
										trackMap.put("pev1", "SMC_SENT_INBOX_BTN");
										TrackingHelper.trackCardPage(null, trackMap);
										// the form's back leaves it (and its activity), the second back leaves the subject's step
										final CardDrawerActivity drawer = (CardDrawerActivity) getActivity();
										drawer.onBackPressed();
										drawer.onBackPressed();
									}
								};
								// Arguments are the activity, title, body, the two button labels,
								// then the two runnables in the same order as the labels.
								final EnhancedTwoButtonModal enhancedTwoButtonModal = new EnhancedTwoButtonModal(
										getActivity(), getActivity().getResources()
												.getString(R.string.smc_sent_modal_title),
										body,
										getActivity()
												.getResources()
												.getString(
														R.string.smc_sent_modal_go_to_inbox),
										getActivity().getResources().getString(
												R.string.smc_sent_modal_compose),
										returnToInboxRunnable,
										composeNewMessageRunnable);
								enhancedTwoButtonModal
										.hideNeedHelpFooter();
								enhancedTwoButtonModal.show();
								TrackingHelper.trackCardPage("Your_Message_Has_Been_Sent_Modal-pg-Overlay", null);
							}
	
							@Override
							public void OnError(final Object data) {
								// Expects the error data to be a CardErrorBean and the activity to
								// implement CardErrorHandlerUi; either mismatch throws
								// ClassCastException.
								final CardErrorBean bean = (CardErrorBean) data;
								final CardErrorResponseHandler cardErrorResHandler = 
										new CardErrorResponseHandler((CardErrorHandlerUi) getActivity());
								cardErrorResHandler.handleCardError(bean);
							}
						});
				postComposeServiceCall.sendRequest(json);
			}
			// Runs after every attempt, including failed validation, where showErrorMessage has
			// already used the indices. This makes the next submit number duplicates from 1 again
			// and start with no stale invalid indices.
			duplicateValue.clear();
			inValidLayoutId.clear();
		} catch (final JSONException e) {
			// A JSON failure is only logged; the request is not sent, and the two collections are
			// not cleared on this path.
			e.printStackTrace();
		}
		// Tracked whether or not the form was valid or sent.
		final HashMap<String, Object> trackMap = new HashMap<String, Object>();
		trackMap.put("my.prop1", "SMC_NEW2_SEND_TXT");
		trackMap.put("pe", "lnk_o");
		trackMap.put("pev1", "SMC_NEW2_SEND_TXT");
		TrackingHelper.trackCardPage(null, trackMap);
	}

	/**
	 * Only children that implement Component are examined; plain separators are skipped. A valid
	 * component contributes its post values and has its errors cleared. An invalid one has its
	 * index recorded. Any invalid component makes the result null, so the caller sends nothing.
	 */
	private LinkedHashMap<String, String> getViewValues()
	{
		boolean isValidData = true;
		LinkedHashMap<String, String> messageBoxLinkedHashMap = new LinkedHashMap<String, String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof Component) {
				Component component = (Component) view.getChildAt(i);
				if(component.isValid())
				{
					addToHashMapPostObject(component.getPostValue(),
							messageBoxLinkedHashMap);
					component.clearErrors();
				}
				else
				{
					inValidLayoutId.add(i);
					isValidData = false;
				}
			}
		}
		if(isValidData)
			hideErrorMessage();
		else
		{
			showErrorMessage(inValidLayoutId);
			messageBoxLinkedHashMap = null;
		}
		return messageBoxLinkedHashMap;
	}
	
	/**
	 * Keeps every value when names repeat, in order. Three values named amt are stored as amt,
	 * amt1 and amt2: the second finds amt present and no count, so it records 1 and uses amt1; the
	 * third raises the count to 2 and uses amt2. Because duplicateValue lives on the fragment,
	 * counts carry across all components of one submit.
	 */
	private void addToHashMapPostObject(ArrayList<ComponentValue> postValue, LinkedHashMap<String, String> linkedHashMap) {
		for (ComponentValue componentValue : postValue) {
			if(linkedHashMap.containsKey(componentValue.name)) {
				if(duplicateValue.containsKey(componentValue.name)) {
					duplicateValue.put(componentValue.name, duplicateValue.get(componentValue.name)+1);
					linkedHashMap.put(componentValue.name+String.valueOf(duplicateValue.get(componentValue.name)), componentValue.value);
				} else {
					duplicateValue.put(componentValue.name, 1);
					linkedHashMap.put(componentValue.name+"1", componentValue.value);
				}
			} else {
			linkedHashMap.put(componentValue.name, componentValue.value);
			}
		}
	}
	/**
	 * Marks each recorded child as in error, shows the banner, and scrolls to the top so the
	 * banner is visible.
	 */
	private void showErrorMessage(ArrayList<Integer> idArrayList)
	{
		for (Integer listId : idArrayList) {
			((Component) view.getChildAt(listId)).setErrorView();
		}
		errorLayout.setVisibility(View.VISIBLE);
		scrollView.scrollTo(0, 0);
	}
	
	private void hideErrorMessage()
	{
		// isShown is true only when the banner and all its ancestors are visible and attached, so
		// a hidden banner skips the clearing loop.
		if(errorLayout.isShown()) {
			errorLayout.setVisibility(View.GONE);
			for (Integer listId : inValidLayoutId) {
				((Component) view.getChildAt(listId)).clearErrors();
			}
		}
	}

	private void hideSubmitButton() {
		submit.setVisibility(View.GONE);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}
	@Override
	public int getGroupMenuLocation() {
		// Returns the section location for the nav title, the same value as
		// getSectionMenuLocation.
		FragmentActionBarMenuTitleUtil actionBarMenuTitleUtil;
		actionBarMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
		(CardNavigationRootActivity) getActivity());
		return actionBarMenuTitleUtil.getSectionMenuLocation(R.string.card_smc_nav_title);
	}

	@Override
	public int getSectionMenuLocation() {
		FragmentActionBarMenuTitleUtil actionBarMenuTitleUtil;
		actionBarMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
		(CardNavigationRootActivity) getActivity());
		return actionBarMenuTitleUtil.getSectionMenuLocation(R.string.card_smc_nav_title);
	}
}
