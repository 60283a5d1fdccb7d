/*
 * Runs the tablet form for adding or editing a payee picked either from a search result or from an
 * existing payee detail. populateFromBundle copies the bundle's "item" into newPayee and sets
 * updateResult. restoreSavedState then writes newPayee into the edit rows by position, and
 * buildNewPayee and loadValues read those rows back through the same ManagedPayeeFields positions.
 * loadValues fills a map under the KEY_ constants, and isFormValid compares
 * BankConductor.savedValues with currentValues under the same keys. handleError routes server
 * field errors to their rows, and onDestroyView detaches drawables and children from the root
 * view.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import com.talrolio.mobile.bank.paybills.payees.PayeeDetailListGenerator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class BankAddManagedPayeeFragmentTablet extends BankAddPayeeFragmentTablet {

	/** Name of the Key Nick Name **/
	private static final String KEY_NICK_NAME = "NickName";
	/** Name of the Key Name **/
	private static final String KEY_NAME_KEY = "Name";
	/** Name of the Key Account Number **/
	private static final String KEY_ACCOUNT_NUMBER = "accountNumber";
	/** Name of the Key Account Number Confirmation **/
	private static final String KEY_ACCOUNT_NUMBER_CONF = "accountNumberConfirmed";
	/** Name of the Key ZIP **/
	private static final String KEY_ZIP_FIELD = "zip";

	/**
	 * Consts used for determining View Index
	 */
	private static enum ManagedPayeeFields {
		/**
		 * The ordinals are the list positions of the edit fields. Reordering these constants
		 * changes which field every getFieldAt and getItems().get call reaches.
		 */
		PayeeName, PayeeNickName, PayeeAccountNumber, PayeeAccountNumberConfirmed, PayeeZipCode, Last;
	}

	/**
	 * Whether the screen was opened from the bill pay flow; the bill pay confirmation clears it
	 * when it leaves for the payee list.
	 */
	private static boolean cameFromPayBills;

	/**
	 * The field is static, so one value is shared by every instance of this fragment and outlives
	 * any single one.
	 */
	public static void setCameFromPayBills(final boolean fromPayBills) {
		cameFromPayBills = fromPayBills;
	}

	/** The payee state that the selection screen last handed on (BankConductor.managedPayeeState). */
	private String payeeState;

	public void setPayeeState(final String payeeState) {
		this.payeeState = payeeState;
	}

	/**
	 * Values restored into the form fields
	 */
	String savedName,savedNickName,savedAccountNumber,savedAccountNumberConfirmed;
	
	/**
	 * Temporary root view
	 */
	private View rootView3 = null;
	
	/**
	 * Instance of selected item to maintain instance of same
	 */
	Object selectedItem;

	/**
	 * Only a fresh creation (no saved state) flags the nick name row: true is stored in the
	 * fragment arguments under that row's top label text. A restored instance skips this, and
	 * nothing is stored when there are no arguments.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Call the super to set the base view
		rootView3 = super.onCreateView(inflater, container, savedInstanceState);

		if (savedInstanceState == null) {
			// flag the nick name field by default
			final PayeeEditDetailTablet field = getFieldAt(ManagedPayeeFields.PayeeNickName.ordinal());
			if (field != null) {
				final TextView topLabel = field.getTopLabel();
				final String text = topLabel.getText().toString();
				// Use the top labels text as the key
				Bundle args = getArguments();
				if (args != null) {
					args.putBoolean(text, true);
				}
			}
		}
		return rootView3;

	}

	/**
	 * Only keeps the bundle's "item"; unlike populateFromBundle it leaves newPayee and
	 * updateResult untouched.
	 */
	@Override
	protected void loadItemFromBundle(Bundle bundle) {
		if (bundle != null) {
			selectedItem = bundle.getSerializable("item");
		}
	}

	@Override
	protected void populateFromBundle(Bundle bundle) {
		
		if (bundle != null) {
			selectedItem = bundle.getSerializable("item");
		}

		if (bundle != null && selectedItem != null) {

			// An item that is neither a SearchPayeeResult nor a PayeeDetail leaves newPayee and
			// updateResult unchanged.
			if (selectedItem instanceof SearchPayeeResult) {

				// A search result starts a new payee. The nick name defaults to the name, the
				// account and zip values already in newPayee are kept, and updateResult is false.
				searchResult = (SearchPayeeResult) selectedItem;

				newPayee.name = searchResult.name;
				newPayee.nickName = newPayee.name;
				newPayee.verified = true;
				newPayee.merchantNumber = searchResult.merchantNumber;
				newPayee.isZipRequired = searchResult.isZipRequired();
				updateResult = false;
				
			} else if (selectedItem instanceof PayeeDetail) {

				// An existing payee fills every field. The formatted account goes into both the
				// account and the confirmation values, so the two start out equal, and
				// updateResult is true.
				newPayee.name = ((PayeeDetail) selectedItem).name;
				newPayee.nickName = ((PayeeDetail) selectedItem).nickName;
				newPayee.verified = true;
				newPayee.merchantNumber = ((PayeeDetail) selectedItem).merchantNumber;
				newPayee.isZipRequired = ((PayeeDetail) selectedItem).isZipRequired;
				newPayee.accountNumber = ((PayeeDetail) selectedItem).account.formatted;
				newPayee.accountNumberConfirmed = ((PayeeDetail) selectedItem).account.formatted;
				newPayee.zip = ((PayeeDetail) selectedItem).zip;
				updateResult = true;

			}
		}
	}

	@Override
	protected void recycleView(View rootView) {
		// Runs on every recycle. The top note is hidden, and the note title and message are reset
		// to the verified-payee texts; the bold body-copy styling is applied only when
		// BankDrawerActivity.isTablet is false.
		super.recycleView(rootView);
		TextView topLabel = ((TextView) rootView
				.findViewById(R.id.top_note_text));
		topLabel.setVisibility(View.GONE);

		if (!BankDrawerActivity.isTablet) {

			this.getNoteTitleView().setTextColor(
					getResources().getColor(R.color.body_copy));

			this.getNoteTitleView().setTypeface(null, Typeface.BOLD);

			
		}
		this.getNoteTitleView().setText(R.string.bank_verified_payees_address);
		this.getNoteTitleView().setVisibility(View.VISIBLE);

		this.getNoteMessageView()
				.setText(R.string.bank_verified_payees_address_msg);
		this.getNoteMessageView().setVisibility(View.VISIBLE);
	}

	@Override
	protected List<RelativeLayout> getRows() {
		// The rows are generated from newPayee's current contents, so they show whatever
		// populateFromBundle last copied in.
		return PayeeDetailListGenerator.createPayeeRows(this.getActivity(),
				newPayee);
	}

	/**
	 * Restores any previously entered values
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void restoreSavedState(Bundle savedInstanceState) {
		// Values come from newPayee, not from savedInstanceState. getFieldAt results are used
		// without null checks, so rows must exist at indexes 0 to 3, and at 4 when a zip is
		// required.
		if (newPayee != null) {
			final PayeeEditDetailTablet accountName = this.getFieldAt(ManagedPayeeFields.PayeeName.ordinal());
			final PayeeEditDetailTablet nickName = this.getFieldAt(ManagedPayeeFields.PayeeNickName.ordinal());
			final PayeeEditDetailTablet accountNumber = this.getFieldAt(ManagedPayeeFields.PayeeAccountNumber.ordinal());
			final PayeeEditDetailTablet accountNumberConfirmed = this.getFieldAt(ManagedPayeeFields.PayeeAccountNumberConfirmed
					.ordinal());

			accountName.setText(newPayee.name);
			nickName.setText(newPayee.nickName);
			accountNumber.setText(newPayee.accountNumber);
			accountNumberConfirmed.setText(newPayee.accountNumberConfirmed);
			
			//keeping the restored values in the member fields
			savedName=newPayee.name;
			savedNickName=newPayee.nickName;
			savedAccountNumber=newPayee.accountNumber;
			savedAccountNumberConfirmed=newPayee.accountNumberConfirmed;

			if (newPayee.isZipRequired) {
				final PayeeEditDetailTablet zip = this.getFieldAt(ManagedPayeeFields.PayeeZipCode.ordinal());
				zip.setText(newPayee.zip);
			}
		}
	}

	@Override
	public boolean handleError(BankErrorResponse errorResponse) {
		
		// The base handling runs first. Then each error is tracked and logged with the
		// payee-details label followed by its message.
		super.handleError(errorResponse);
		final Context ctx = this.getActivity();
		boolean handledErrorResponse = false;

		// An empty errors list makes the method return false.
		for (BankError bankError : errorResponse.errors) {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put(
					AnalyticsPage.ERROR_DETAIL_KEY,
					ctx
							.getResources()
							.getString(R.string.bank_analytics_payees_details)
							+ " " + bankError.message);
			TrackingHelper.trackEvent(null, values);
			Log.i("my.prop10", ctx.getResources().getString(
					R.string.bank_analytics_payees_details)
					+ " " + bankError.message);

			// Names match case-insensitively. A named error is always counted as handled even when
			// its name is unknown. An unnamed error counts only when it has a message, and one
			// with neither is only tracked.
			if (!CommonUtils.isNullOrEmpty(bankError.name)) {
				if (bankError.name.equalsIgnoreCase("nickName")) {
					showError(getResources().getString(R.string.general_error));
					setFieldTextNoFocus(
							ManagedPayeeFields.PayeeNickName.ordinal(),
							bankError.message);
				} else if (bankError.name.equalsIgnoreCase("accountNumber")) {
					// The message goes into both account rows. For example, an error {name
					// "accountNumber", message m} puts m in rows 2 and 3, shows the general error
					// and makes the method return true.
					setFieldTextNoFocus(
							ManagedPayeeFields.PayeeAccountNumber.ordinal(),
							bankError.message);
					setFieldTextNoFocus(
							ManagedPayeeFields.PayeeAccountNumberConfirmed
									.ordinal(), bankError.message);
					// The lookup runs after both account rows have received the message. A
					// negative index means no invalid field was found, and focus is left where it
					// is.
					final int index = findFirstInvalidIndex();
					
					showError(getResources().getString(R.string.general_error));
					
					if (index >= 0) {
						this.focusField(index);
					}
				} else if (bankError.name.equalsIgnoreCase("billingPostalCode")) {
					setFieldTextNoFocus(ManagedPayeeFields.PayeeZipCode.ordinal(),
							bankError.message);
					showError(getResources().getString(R.string.general_error));
				} else {
					
					showError(getResources().getString(R.string.general_error));
				}

				handledErrorResponse = true;
			} else if (!CommonUtils.isNullOrEmpty(bankError.message)) {
				showError(getResources().getString(R.string.general_error));
				handledErrorResponse = true;
			}
		}

		return handledErrorResponse;
	}

	@Override
	protected AddPayeeDetail buildNewPayee() {
		// When getItems is null, the payee is returned with none of its fields set here.
		final AddPayeeDetail payee = new AddPayeeDetail();

		if (getItems() != null) {
			final PayeeEditDetailTablet nickName = (PayeeEditDetailTablet) getItems().get(
					ManagedPayeeFields.PayeeNickName.ordinal());
			final PayeeEditDetailTablet accountNumber = (PayeeEditDetailTablet) getItems().get(
					ManagedPayeeFields.PayeeAccountNumber.ordinal());
			final PayeeEditDetailTablet accountName = (PayeeEditDetailTablet) getItems().get(
					ManagedPayeeFields.PayeeName.ordinal());

			final PayeeEditDetailTablet accountNumberConfirmed = (PayeeEditDetailTablet) getItems()
					.get(ManagedPayeeFields.PayeeAccountNumberConfirmed
							.ordinal());

			payee.name = accountName.getText();
			payee.nickName = nickName.getText();
			payee.accountNumber = accountNumber.getText();
			payee.accountNumberConfirmed = accountNumberConfirmed.getText();
			// The merchant number has no edit row, so it is carried over from newPayee.
			payee.merchantNumber = newPayee.merchantNumber;

			// The zip row is read only when newPayee requires a zip; otherwise isZipRequired is
			// false and zip is not assigned.
			if (newPayee.isZipRequired) {
				final PayeeEditDetailTablet zip = (PayeeEditDetailTablet) getItems().get(
						ManagedPayeeFields.PayeeZipCode.ordinal());
				payee.zip = zip.getText();
				payee.isZipRequired = true;
			} else {
				payee.isZipRequired = false;
			}
		}
		return payee;
	}
	
	@Override
	public void loadValues(HashMap<String, String> values) {
		
		// First pass: for the focused edit row only, the typed text is copied into the middle
		// label and the soft keyboard is hidden.
		List<?> fields = getItems();

		if (fields != null) {
			for (Object field : fields) {
				if (field instanceof PayeeEditDetailTablet) {

					PayeeEditDetailTablet currentField = (PayeeEditDetailTablet) field;
					final boolean hasFocus = currentField.getEditableField().hasFocus();
					final TextView topLabel = currentField.getTopLabel();

					final String text = topLabel.getText().toString();
					if (hasFocus) {
						// The host activity must be a BankDrawerActivity for this cast to succeed.
						final BankDrawerActivity activity = (BankDrawerActivity) getActivity();
						// Copy the edited text into the middle label
						final TextView middleLabel = currentField.getMiddleLabel();

						middleLabel.setText(currentField.getEditableField().getText());
						final InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(currentField.getEditableField()
								.getWindowToken(), 0);
					}
				}
			}
		}
		final PayeeEditDetailTablet nickName = (PayeeEditDetailTablet) getItems().get(
				ManagedPayeeFields.PayeeNickName.ordinal());
		final PayeeEditDetailTablet accountNumber = (PayeeEditDetailTablet) getItems().get(
				ManagedPayeeFields.PayeeAccountNumber.ordinal());
		final PayeeEditDetailTablet accountName = (PayeeEditDetailTablet) getItems().get(
				ManagedPayeeFields.PayeeName.ordinal());
		final PayeeEditDetailTablet accountNumberConfirmed = (PayeeEditDetailTablet) getItems().get(
				ManagedPayeeFields.PayeeAccountNumberConfirmed.ordinal());
		
		// The caller's map is cleared so no stale keys remain. The five keys are then always
		// written, with "" standing in for null text.
		values.clear();
		values.put(KEY_NAME_KEY, accountName.getText() != null ? accountName.getText().toString()
				: "");
		values.put(KEY_NICK_NAME, nickName.getText() != null ? nickName.getText().toString()
				: "");
		values.put(KEY_ACCOUNT_NUMBER, accountNumber.getText() != null ? accountNumber.getText()
				.toString() : "");
		values.put(KEY_ACCOUNT_NUMBER_CONF, accountNumberConfirmed.getText() != null ? accountNumberConfirmed
				.getText().toString() : "");
		
		if (newPayee.isZipRequired) {

			final PayeeEditDetailTablet zip = (PayeeEditDetailTablet) getItems().get(
					ManagedPayeeFields.PayeeZipCode.ordinal());
			values.put(KEY_ZIP_FIELD, zip.getText() != null ? zip.getText().toString()
					: "");
		} else {
			// A blank zip is stored even when no zip is required, so isFormValid always finds the
			// key.
			values.put(KEY_ZIP_FIELD, "");
		}
	}
	
	@Override
	public boolean isFormValid() {
		// Returns true when both maps are non-empty and any of the five values differs, ignoring
		// case. For example, a saved nick name "Power Co" against a current "power co" counts as
		// unchanged, while "Power Company" makes the result true. savedValues must hold all five
		// keys, as loadValues writes them.
		boolean returnstatus=false;
		if (!BankConductor.savedValues.isEmpty()
				&& !BankConductor.currentValues.isEmpty()) {
			if (!BankConductor.savedValues
					.get(KEY_NAME_KEY).equalsIgnoreCase(
							BankConductor.currentValues.get(KEY_NAME_KEY))) {
				returnstatus = true;
			}
			if (!BankConductor.savedValues.get(KEY_NICK_NAME)
					.equalsIgnoreCase(BankConductor.currentValues.get(KEY_NICK_NAME))) {
				returnstatus = true;
			}
			if (!BankConductor.savedValues
					.get(KEY_ACCOUNT_NUMBER)
					.equalsIgnoreCase(
							BankConductor.currentValues
									.get(KEY_ACCOUNT_NUMBER))) {
				returnstatus = true;
			}
			if (!BankConductor.savedValues
					.get(KEY_ACCOUNT_NUMBER_CONF)
					.equalsIgnoreCase(
							BankConductor.currentValues
									.get(KEY_ACCOUNT_NUMBER_CONF))) {
				returnstatus = true;
			}
			if (!BankConductor.savedValues
					.get(KEY_ZIP_FIELD)
					.equalsIgnoreCase(
							BankConductor.currentValues
									.get(KEY_ZIP_FIELD))) {
				returnstatus = true;
			}
		}
		return returnstatus;
	}
	
	/**
	 * Flags the confirmation field when the account numbers don't match.
	 */
	@Override
	protected void exitEditMode() {
		// Perform the base class handling first.
		super.exitEditMode();

		// The base handling runs first. On a mismatch, only the confirmation row shows the error.
		if (!accountNumbersMatch()) {
			PayeeEditDetailTablet field = (PayeeEditDetailTablet) getItems().get(
					ManagedPayeeFields.PayeeAccountNumberConfirmed.ordinal());
			field.showError(R.string.bank_nonmatching_acct);
		}

	}
	
	/**
	 * Checks if the account number and the conf account numbers match
	 * 
	 * @return true if the numbers match, false if they don't
	 */
	private boolean accountNumbersMatch() {
		boolean isMatch = false;
		final PayeeEditDetailTablet accountNumber = (PayeeEditDetailTablet) getItems().get(
				ManagedPayeeFields.PayeeAccountNumber.ordinal());

		final PayeeEditDetailTablet accountNumberConfirmed = (PayeeEditDetailTablet) getItems()
				.get(ManagedPayeeFields.PayeeAccountNumberConfirmed.ordinal());
		// The comparison is exact and case-sensitive on the raw edit text, so two empty fields
		// match.
		isMatch = accountNumber.getEditableField().getText().toString()
				.equals(accountNumberConfirmed.getEditableField().getText().toString());

		return isMatch;
	}
	
	/**
	 * Perform a standard field validation as well as ensure that the account
	 * numbers match
	 */
	@Override
	protected boolean areFieldsValid() {
		// The non-short-circuit & evaluates the match check even when the base validation fails.
		return super.areFieldsValid() & accountNumbersMatch();
	}

	@Override
	protected String getPageTitleText() {
		// The tracking key is set as a side effect each time the title is requested.
		BankConductor.pageTrackingKey = "ManagePayeeSearch";
		return " Add New Payee";
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView3 must be non-null here, that is, the root view created in onCreateView.
		unbindViews(rootView3);
		rootView3 = null;
	}

	/**
	 * Helper method to release drawables and child views of the given view hierarchy
	 * 
	 * @param root
	 */
	private void unbindViews(View root) {
		
		// The background callback is cleared so the drawable stops pointing back at the view.
		if (root.getBackground() != null) {
			root.getBackground().setCallback(null);
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageBitmap(null);

		} else if (root instanceof ViewGroup) {

			// Children are unbound first. AdapterView is skipped for removeAllViews because
			// Android's AdapterView throws UnsupportedOperationException on it.
			ViewGroup vd = (ViewGroup) root;
			for (int i = 0; i < vd.getChildCount(); i++) {
				unbindViews(vd.getChildAt(i));
			}
			if (!(root instanceof AdapterView)) {
				vd.removeAllViews();
			}

		}
	}

	
	@Override
	protected PayeeDetail buildPayeeDetail() {
		// Only an existing PayeeDetail is returned; a search-result selection gives null.
		return selectedItem instanceof PayeeDetail ? (PayeeDetail) selectedItem : null;
	}
	
}
