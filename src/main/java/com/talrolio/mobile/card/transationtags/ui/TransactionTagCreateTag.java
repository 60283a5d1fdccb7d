/*
 * Shows a modal dialog for creating a new transaction tag or renaming an existing one, sends the
 * typed name to the tag service and handles the service callback. showDialog must run first. It
 * inflates the layout, binds the views through bindViews and creates the dialog that onClick,
 * onSuccess and hideKeyboard later use. Pressing OK stores in serviceType which request was sent,
 * and OnError reads it to choose its tracking prefix. Recognised error codes are shown under the
 * field, and any other error goes to the listener. editMode and tagModel come from the constructor
 * and decide the labels, the pre-filled text and whether OK creates or updates.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.uiwidget.CustomEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.services.TransactionTagDialogListener;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagCreateEditAlertModel;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants.ServiceType;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * One instance serves as the click listener for both buttons and as the service callback, so every
 * result arrives back here.
 */
public class TransactionTagCreateTag implements OnClickListener, CardEventListener {
	private Button okButton, cancelButton;
	CustomEditText nameEditText;
	Context context;
	/**
	 * Stays null until showDialog runs; hideKeyboard checks for null before using it.
	 */
	private TransactionTagCreateEditAlertModel dialog;
	private TransactionTagModel tagModel;
	/**
	 * False with the two-argument constructor, where tagModel also stays null; bindViews and
	 * onClick read tagModel only when this is true.
	 */
	private boolean editMode;
	private TalkBackTextView headerText;
	private ScrollView scrollView;
	private TransactionTagDialogListener listener;
	TalkBackTextView errorText;
	/**
	 * Set just before each service request, so OnError can tell a failed create from a failed
	 * edit.
	 */
	private ServiceType serviceType;

	/**
	 * Create-mode constructor: no tag model, and editMode stays false.
	 */
	public TransactionTagCreateTag(final Context context,
			TransactionTagDialogListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * When editMode is true, tagModel must be non-null, because its name pre-fills the field and
	 * its id is sent on update.
	 */
	public TransactionTagCreateTag(final Context context,
			TransactionTagDialogListener listener, TransactionTagModel tagModel,
			boolean editMode) {
		this.context = context;
		this.listener = listener;
		this.tagModel = tagModel;
		this.editMode = editMode;
	}

	void showDialog() {
		final LayoutInflater factory = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = factory.inflate(R.layout.transaction_tags_create_tag,
				null);
		// Views are bound before the dialog is built so that the finished view can be handed to
		// setView.
		bindViews(view);
		dialog = new TransactionTagCreateEditAlertModel(this.context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(view);
		dialog.show();

		// Runs on every focus change, whether focus is gained or lost. Posting to the field's
		// queue defers the keyboard request until the focus change has been processed.
		nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				nameEditText.post(new Runnable() {

					@Override
					public void run() {
						InputMethodManager mgr = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});
		// Requesting focus after the listener is installed triggers it, so the keyboard opens with
		// the dialog.
		nameEditText.requestFocus();
		nameEditText.setCursorVisible(true);

		// scrollView is looked up at the end of bindViews and is null if the layout has no view
		// with that id.
		if (scrollView != null) {
			scrollView.scrollTo(0, headerText.getBottom());
		}
	}

	private void bindViews(View view) {
		nameEditText = (CustomEditText) view
				.findViewById(R.id.createTagEditText);

		// Edit mode starts with text, so the clear icon is shown at once instead of waiting for
		// the watcher to add it.
		if (editMode) {
			nameEditText.setText(tagModel.getTagName());
			nameEditText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					context.getResources().getDrawable(
							R.drawable.x_gray),
					null);
			// Places the cursor after the last character; for the name "Food" the selection index
			// is 4.
			nameEditText.setSelection(nameEditText.getText().length());

			// launch edit name screen.
			HashMap<String, String> metricValues = new HashMap<String, String>();
			// Page-view tracking records the current tag name with a "Tags:" prefix.
			metricValues.put("my.list1", "Tags:"
					+ this.nameEditText.getText());

			TrackingHelper.trackPageView("tag-module-editname-pg",
					metricValues);

		} else {
			// launch add new tag screen
			TrackingHelper.trackPageView("tag-addtagname-pg");

			nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}

		// In create mode the header keeps the text defined in the layout.
		headerText = (TalkBackTextView) view.findViewById(R.id.createTagHeader);
		if (editMode) {
			headerText.setText(this.context.getResources().getString(
					R.string.edit_tag_header));
		}
		errorText = (TalkBackTextView) view.findViewById(R.id.createTagError1);

		cancelButton = (Button) view.findViewById(R.id.modal_alert_cancel);
		cancelButton.setOnClickListener(this);

		okButton = (Button) view.findViewById(R.id.modal_ok_button);
		if (editMode) {
			okButton.setText(this.context.getResources().getString(
					R.string.update_button_text));
		}
		okButton.setOnClickListener(this);

		// tapping the clear icon on the right clears the text
		nameEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// getCompoundDrawables returns left, top, right, bottom, so index 2 is the
				// right-hand drawable.
				final int DRAWABLE_RIGHT = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// With no icon showing (empty text), touches pass through untouched.
					if (nameEditText.getCompoundDrawables()[DRAWABLE_RIGHT] == null) {
						return false;
					}
					// Because the first test is the looser one, this clears the field for any
					// up-event whose x is beyond width minus icon width minus 20. For example,
					// with width 400 and a 24-pixel icon, every tap past x = 356 clears.
					if (event.getX() > nameEditText.getWidth()
							- nameEditText.getCompoundDrawables()[DRAWABLE_RIGHT]
									.getIntrinsicWidth() - 20
							|| event.getX() > nameEditText.getWidth()
									- nameEditText.getCompoundDrawables()[DRAWABLE_RIGHT]
											.getIntrinsicWidth() + 20) {
						nameEditText.setText("");

						// Consuming the event keeps the EditText from handling this up-event.
						return true;
					}
				}
				return false;
			}
		});

		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Keeps the clear icon in step with the text: shown while there is text, removed
				// once it is empty.
				if (text != null && text.length() > 0) {
					nameEditText.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							context.getResources().getDrawable(
									R.drawable.x_gray),
							null);
				} else {
					nameEditText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}

				// Any edit undoes showError by hiding the message and restoring the normal field
				// background.
				if (errorText.getVisibility() != View.INVISIBLE) {
					errorText.setVisibility(View.INVISIBLE);
					nameEditText
							.setBackgroundDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.card_textfield_normal_holo_light));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		scrollView = (ScrollView) view.findViewById(R.id.createTagScrollView);
	}

	@Override
	public void OnError(Object error) {
		// Errors that are not an ErrorBean are ignored entirely: no message, no tracking and no
		// listener call.
		if (error instanceof ErrorBean) {
			HashMap<String, String> metricValues = new HashMap<String, String>();
			metricValues.put("my.list1", "Tags:"
					+ this.nameEditText.getText());

			// Each listed code is replaced by its message text, which is shown inline and appended
			// to the tracking value, for example "TagModule:Create:" plus the message.
			String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
					(ErrorBean) error);
			String buildErrorString;
			switch (serviceType) {
			case CREATETAG:
				buildErrorString = "TagModule:Create:";
				if (errorCode
						.equalsIgnoreCase("4001319")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001320")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001321")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001322")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					showError(errorCode);
					buildErrorString += errorCode;
				}

				else if (errorCode
						.equalsIgnoreCase("4001323")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					showError(errorCode);
					buildErrorString += errorCode;

				} else if (errorCode
						.equalsIgnoreCase("4001324")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					showError(errorCode);
					buildErrorString += errorCode;
				}

				else if (errorCode
						.equalsIgnoreCase("4031318")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					showError(errorCode);
					buildErrorString += errorCode;
				} else {
					// Unlisted codes are handed to the listener as the raw error. The dialog stays
					// open, and the tracking value is the bare prefix.
					listener.onUpdate(error);
				}
				break;
			case EDITTAG:
				buildErrorString = "TagModule:Edit:";
				if (errorCode
						.equalsIgnoreCase("4001319")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001320")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001321")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001322")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4001323")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);

				} else if (errorCode
						.equalsIgnoreCase("4001324")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else if (errorCode
						.equalsIgnoreCase("4031318")) {
					errorCode = ErrorUtilityImpl.getInstance().getErrorMessage(
							context, errorCode);
					buildErrorString += errorCode;
					showError(errorCode);
				} else {
					listener.onUpdate(error);
				}
				break;
			default:
				// Outside the create and edit cases, tracking is sent with an empty error value.
				buildErrorString = "";
			}
			// This error tracking runs for every ErrorBean, whether or not its code is listed.
			metricValues.put("my.prop10",
					buildErrorString);
			metricValues.put("my.prop1",
					"TAG_ADD_CREATE_TXT");

			TrackingHelper.trackPageView(
					"tag-module-createname-error-pg",
					metricValues);
		}

	}

	@Override
	public void onSuccess(Object data) {
		// The listener is told first. Then the success is tracked, and the keyboard is hidden
		// before dismissal because hideKeyboard reads the dialog window's focus.
		listener.onConfirm(data);

		HashMap<String, String> omnigureList = new HashMap<String, String>();

		omnigureList.put("my.prop1",
				"TAG_ADD_CREATE_TXT");
		omnigureList.put("pev1",
				"TAG_ADD_CREATE_TXT");
		omnigureList.put("my.list1", "Tags:"
				+ this.nameEditText.getText().toString());
		omnigureList.put("pev", "lnk_o");

		TrackingHelper.trackPageView(null, omnigureList);

		hideKeyboard();
		dialog.dismiss();

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Cancel closes the dialog and tells the listener. OK leaves it open until onSuccess or
		// OnError arrives.
		if (id == R.id.modal_alert_cancel) {
			hideKeyboard();
			dialog.dismiss();
			listener.onDismiss();
		} else if (id == R.id.modal_ok_button) {
			if (!editMode) {
				serviceType = ServiceType.CREATETAG;
				TransactionTagsServiceClass tts = new TransactionTagsServiceClass(context);
				// Sends the name exactly as typed, with no trimming or empty check here; this
				// instance receives the result.
				tts.createTransactionTag2(nameEditText.getText().toString(), this);
			} else {
				serviceType = ServiceType.EDITTAG;

				// edit mode, onclick of ok.
				TransactionTagsServiceClass editTag = new TransactionTagsServiceClass(
						context);

				HashMap<String, String> omnigureList = new HashMap<String, String>();
				omnigureList.put("my.prop1",
						"TAGMODULE_EDITTAGUPDATE_TXT");
				omnigureList.put("pev1",
						"TAGMODULE_EDITTAGUPDATE_TXT");
				omnigureList.put("my.list1", "Tags:"
						+ this.nameEditText.getText().toString());
				omnigureList.put("pev", "lnk_o");

				// Edit tracking fires when OK is pressed, before the outcome of the update is
				// known.
				TrackingHelper.trackPageView(null, omnigureList);

				// edittagService call.
				final String name = nameEditText.getText().toString();
				// The tag to update is identified by the id in tagModel, and the new name comes
				// from the field.
				final long menuItemId = tagModel.getTagId();
				editTag.updateTransactionTag2(menuItemId, name,
						this);
			}
		}

	}

	/**
	 * Hides the keyboard using the window token of whichever view has focus in the dialog window.
	 */
	private void hideKeyboard() {
		if (dialog != null) {
			InputMethodManager imm = (InputMethodManager) this.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dialog.getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Marks the field as invalid with a red background and shows the message. The next text change
	 * clears both.
	 */
	private void showError(final String errorString) {
		nameEditText
				.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.card_textfield_invalid_holo_light));
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(errorString);
	}
}
