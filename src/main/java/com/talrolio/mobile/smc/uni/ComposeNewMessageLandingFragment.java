/*
 * Runs the screen for composing a new secure message: the user picks an account, then a category,
 * then a subject, and can type only once a subject is chosen. Each spinner's selection listener
 * builds the next spinner's list from data that SmcValueParser stores on BankUser, and it disables
 * the later inputs while a prompt row is selected. Spinner positions and error-label visibility
 * are written under "current_*" keys into the arguments Bundle, or the shared static
 * emptyArguments. onPause and the handset rotation path write these keys, and restoreState,
 * onResume and restoreErrorStates read them to rebuild the screen. Tablets and handsets take
 * different setup paths: handsets rebuild the whole view on rotation and show an inline FAQ panel,
 * while tablets open a separate FAQ fragment. isModalShowing compares a snapshot taken at setup
 * with the current selections, and onBackPressed uses the result to decide how to leave.
 */
package com.talrolio.mobile.smc.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.smc.SMCMessageAccount;
import com.talrolio.mobile.bank.services.smc.SmcValueParser;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.BankSMCAccountAdapter;
import com.talrolio.mobile.smc.BankSMCSubjectAdapter;
import com.talrolio.mobile.smc.MessageDetailSend;
import com.talrolio.mobile.smc.SMCComposeEditText;
import com.talrolio.mobile.smc.SMCDropdownFactory;
import com.talrolio.mobile.smc.SMCFaqLandingFragment;
import com.talrolio.mobile.smc.SmcFaqAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ComposeNewMessageLandingFragment extends
		SMCSendMessageLandingBaseClass implements View.OnTouchListener,
		OnItemSelectedListener, ShowModalInterface {

	/**
	 * True when the chosen account scope yields category names from BankUser. The category and
	 * subject listeners then read BankUser lists. When false, they fall back to the static lists
	 * from SMCDropdownFactory.
	 */
	boolean hasCategories = true;
	/**
	 * Captured once, when the fragment is constructed. setupCompactLayout uses it to load the font
	 * asset.
	 */
	final Activity activity = DiscoverActivityManager.getActiveActivity();
	Spinner accountSpinner;
	Spinner categorySpinner;
	Spinner subjectSpinner;
	SMCComposeEditText composeEditText;
	ListView faqListView;
	SmcFaqAdapter faqAdapter;
	TextView accountTextView;
	private TextView categoryTextView;
	TextView subjectTextView;
	LinearLayout faqDetailLayout;
	int orientation;
	TextView faqTextView;
	TextView smcFaqText;
	RelativeLayout.LayoutParams editTextLayoutParams;
	private ScrollView scrollView;
	private TextView generalErrorLabel;
	TextView accountErrorLabel;
	TextView categoryErrorLabel;
	TextView subjectErrorLabel;
	private TextView accountLabel;
	/**
	 * Shared by every instance and used whenever getArguments() is null. Because it is static,
	 * keys written by onPause or onSaveInstanceState stay in it until onConfigurationChanged
	 * clears it.
	 */
	public static Bundle emptyArguments = Utils.getPrimaryBundle();
	/**
	 * Subject spinner position minus one, so the prompt row maps to -1. It indexes BankUser's
	 * cat_id list and the ids of categoryPairs.
	 */
	int selectedSubjectIndex;
	BankSMCAccountAdapter accountAdapter;
	BankSMCSubjectAdapter subjectAdapter;
	SmcValueParser smcValueParser;
	SmcValueParser.SmcListPair accountPairs;
	SmcValueParser.SmcListPair categoryPairs;
	SmcValueParser.SmcListPair faqPairs;
	/**
	 * Last account and category positions handled by their listeners. A callback for the same
	 * position does nothing. restoreState resets both to 0 so that a restored non-zero position is
	 * handled again.
	 */
	int selectedAccountPosition;
	int selectedCategoryPosition;
	/**
	 * Positions that populateAccounts, populateCategories and populateSubjects select right after
	 * setting each adapter. restoreState and onResume fill them from the saved keys.
	 */
	int initialAccountPosition = 0;
	int initialCategoryPosition = 0;
	int initialSubjectPosition = 0;
	String composeText = "";
	boolean accountError = false;
	boolean categoryError = false;
	boolean subjectError = false;
	boolean composeError = false;
	private int initialSavedAccount = 0;
	private int savedCategory = 0;
	private int savedSubjectSelection;
	private int savedCategorySelection;
	private int savedAccountSelection;
	/**
	 * initialState is the baseline snapshot taken after setup. currentState is rebuilt in
	 * isModalShowing and compared against it to detect unsent edits.
	 */
	private HashMap<String, String> initialState = new HashMap<String, String>();
	private HashMap<String, String> currentState = new HashMap<String, String>();
	private Button sendButton;
	/**
	 * Bundle that all the restore logic reads: the fragment's own arguments, or emptyArguments
	 * when there are none or a handset rotation is underway.
	 */
	Bundle arguments = null;
	/**
	 * Set when restoreState finds the "is_orientation_changed" key, which only onSaveInstanceState
	 * writes. It makes restoreState reapply error highlights at once, and the subject listener
	 * clears it on handsets.
	 */
	boolean orientationChanged = false;
	private View rootView = null;

	/**
	 * Default Constructor.
	 */
	public ComposeNewMessageLandingFragment() {
	}

	/**
	 * Ignores the supplied inflater and container. setupView inflates the layout itself and stores
	 * the result in rootView, which is returned here.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		setupView();
		return rootView;
	}

	/**
	 * Builds the complete view hierarchy. It runs from onCreateView and again from
	 * onConfigurationChanged on handsets, so every field that refers to a view is re-bound on each
	 * call.
	 */
	private void setupView() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final LayoutInflater inflater = (LayoutInflater) activity
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		arguments = getArguments() != null ? getArguments() : emptyArguments;

		// Inflated with no parent. When setupView runs again after the fragment already has a
		// view, the container handling at the end swaps this new root into place.
		rootView = inflater.inflate(R.layout.bank_smc_compose_new, null);

		accountSpinner = (Spinner) rootView.findViewById(R.id.account_spinner);

		categorySpinner = (Spinner) rootView
				.findViewById(R.id.category_spinner);

		subjectSpinner = (Spinner) rootView.findViewById(R.id.subject_spinner);
		generalErrorLabel = (TextView) rootView.findViewById(R.id.general_error);
		composeEditText = (SMCComposeEditText) rootView
				.findViewById(R.id.compose_smc_edit_text);

		sendButton = (Button) rootView.findViewById(R.id.send_button);
		// Removes any text transformation from the button, such as all-caps, so the label appears
		// exactly as written in the resource.
		sendButton.setTransformationMethod(null);
		accountErrorLabel = (TextView) rootView
				.findViewById(R.id.account_error_label);
		categoryErrorLabel = (TextView) rootView
				.findViewById(R.id.category_error_label);
		subjectErrorLabel = (TextView) rootView
				.findViewById(R.id.subject_error_label);

		// Listeners are attached before any adapter is set, so the setSelection calls inside the
		// populate methods fire them. This is how choosing an account cascades into loading
		// categories and subjects.
		accountSpinner.setOnItemSelectedListener(createAccountSelectionListener());
		categorySpinner.setOnItemSelectedListener(createCategorySelectionListener());
		subjectSpinner.setOnItemSelectedListener(createSubjectSelectionListener());

		sendButton.setOnClickListener(getSendButtonListener());
		
		// Dependent inputs start disabled. populateCategories, populateSubjects and the subject
		// listener enable them once a real row is chosen.
		categorySpinner.setEnabled(false);
		subjectSpinner.setEnabled(false);
		composeEditText.setEnabled(false);

		final Typeface font = Typeface.createFromAsset(activity.getAssets(),
				"fontawesome.ttf");
		generalErrorLabel.setTypeface(font);
		generalErrorLabel.setTextSize(18);
		if (BankDrawerActivity.isTablet) {

			// Find tablet specific view items
			scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
			smcFaqText = (TextView) rootView.findViewById(R.id.smcfaq_text);
			// Makes the window resize when the soft keyboard opens, so the compose box and the FAQ
			// link stay reachable on tablets.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Populate accounts
			populateAccounts();
			if (smcFaqText != null) {
				// Packs the current selections and error flags under the same keys onPause writes,
				// adds the FAQ lists when any exist, and shows SMCFaqLandingFragment only when the
				// active activity is a BankDrawerActivity.
				smcFaqText.setOnClickListener(new OnClickListener() {
					public void onClick(final View v) {
						// Loads the FAQ titles and content for the chosen subject onto BankUser.
						// getTitle and getContent read them just below. This uses cat_id at
						// selectedSubjectIndex, so it depends on the subject listener having run
						// with a real subject.
						smcValueParser
								.saveTitles(BankUser.instance().getCat_id()
										.get(selectedSubjectIndex));

						final Bundle b = new Bundle();
						b.putInt("current_account",
								accountSpinner.getSelectedItemPosition());
						b.putInt("current_category",
								categorySpinner.getSelectedItemPosition());
						b.putInt("current_subject",
								subjectSpinner.getSelectedItemPosition());
						b.putBoolean("current_account_error",
								(accountErrorLabel.getVisibility() == View.VISIBLE));
						b.putBoolean(
								"current_category_error",
								(categoryErrorLabel.getVisibility() == View.VISIBLE));
						b.putBoolean("current_subject_error",
								(subjectErrorLabel.getVisibility() == View.VISIBLE));
						b.putBoolean("current_compose_error", composeEditText.hasError());
						final ArrayList<String> titles = BankUser.instance()
								.getTitle();

						if (titles != null && titles.size() > 0) {
							final ArrayList<String> content = BankUser
									.instance().getContent();
							b.putStringArrayList("faq_title", titles);
							b.putStringArrayList("faq_content", content);
							b.putBoolean("issmcfaq", true);
						} else {
							b.putBoolean("issmcfaq", false);
						}
						final Activity activity = DiscoverActivityManager.getActiveActivity();
						if (activity instanceof BankDrawerActivity) {
							final SMCFaqLandingFragment fragment = new SMCFaqLandingFragment();
							fragment.setArguments(b);
							((BankDrawerActivity) activity).makeFragmentVisible(fragment);
						}
					}
				});
			}
			// Called directly so the saved account, category and subject positions are applied
			// before the baseline snapshot is taken.
			onResume();
			// Baseline for isModalShowing. Any later difference in a position or in the message
			// text counts as an unsent change.
			initialState = buildMessageState(
					accountSpinner.getSelectedItemPosition(),
					categorySpinner.getSelectedItemPosition(),
					subjectSpinner.getSelectedItemPosition(),
					composeEditText.getText().toString());
			final OnFocusChangeListener focusListener = new OnFocusChangeListener() {

				public void onFocusChange(final View v, final boolean hasFocus) {
				}
			};
			composeEditText.setOnFocusChangeListener(focusListener);
			if (arguments != null) {
				restoreState();
			}

		} else {
			setupCompactLayout();
		}

		// On the first call from onCreateView, getView() is still null because the view has not
		// been returned yet. When setupView runs again after a rotation, this replaces the old
		// hierarchy with the new root.
		final ViewGroup fragmentContainer = (ViewGroup) getView();

		if (fragmentContainer != null) {
			fragmentContainer.removeAllViews();
			fragmentContainer.addView(rootView);
		}
	}

	/**
	 * Sets up the layout for compact screens (handsets).
	 */
	private void setupCompactLayout() {
		List<String> accountCategories = new ArrayList<String>();
		List<String> subjects = new ArrayList<String>();
		// During a handset rotation the real arguments are ignored in favour of emptyArguments,
		// which onConfigurationChanged has just filled through onSaveInstanceState.
		arguments = getArguments() != null && !BankConductor.isOrientationChanging ? getArguments()
				: emptyArguments;

		faqDetailLayout = (LinearLayout) rootView
				.findViewById(R.id.faq_detail);

		faqTextView = (TextView) rootView.findViewById(R.id.faq_textView);

		orientation = getActivity().getResources().getConfiguration().orientation;

		accountTextView = (TextView) rootView
				.findViewById(R.id.account_text_view);
		accountTextView.setTag(getResources()
				.getString(R.string.account_spinner));
		if (!BankDrawerActivity.isTablet) {
			accountTextView.setTextAppearance(getActivity(),
					android.R.style.TextAppearance_Medium);
			accountTextView.setTextColor(getActivity().getResources().getColor(
					R.color.sub_copy));
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				// Converts 31 dp to pixels with rounding. For example, density 2.0 gives 31 × 2 +
				// 0.5 = 62.5, which truncates to 62 px. The other three sides get a raw 6 px.
				final float scale = getResources().getDisplayMetrics().density;
				final int paddingLeftInPixels = (int) (31 * scale + 0.5f);
				accountTextView.setPadding(paddingLeftInPixels, 6, 6, 6);
			}
		}

		accountLabel = (TextView) rootView.findViewById(R.id.account_label);
		categoryTextView = (TextView) rootView
				.findViewById(R.id.category_text_view);
		subjectTextView = (TextView) rootView
				.findViewById(R.id.subject_text_view);

		// Touching any spinner clears the error highlights on handsets through onTouch.
		accountSpinner.setOnTouchListener(this);
		categorySpinner.setOnTouchListener(this);
		subjectSpinner.setOnTouchListener(this);

		faqListView = (ListView) rootView.findViewById(R.id.smcfaq_list);

		// Runs before populateAccounts, so the restored positions are in place when the adapters
		// apply their initial selections.
		if (arguments != null) {
			restoreState();
		}

		populateAccounts();
		// Casts the active activity, so it must implement AlertDialogParent. Any dialog that
		// activity has open is closed when the screen is built.
		final AlertDialogParent alertDialogParent = (AlertDialogParent) DiscoverActivityManager
				.getActiveActivity();
		alertDialogParent.closeDialog();

		BankTrackingHelper.trackPageById(R.string.smc_compose_message);

		// The baseline is taken only on a fresh entry. After a rotation the earlier baseline is
		// kept, so edits made before rotating still count as unsent.
		if (!BankConductor.isOrientationChanging) {
			initialState = buildMessageState(
					accountSpinner.getSelectedItemPosition(),
					categorySpinner.getSelectedItemPosition(),
					subjectSpinner.getSelectedItemPosition(),
					composeEditText.getText().toString());
		}

		// Consumes the rotation flag so the next normal entry reads the real arguments again.
		BankConductor.isOrientationChanging = false;

		final Typeface font = Typeface.createFromAsset(activity.getAssets(),
				"fontawesome.ttf");
		generalErrorLabel.setTypeface(font);
		generalErrorLabel.setTextSize(18);

		orientation = getActivity().getResources().getConfiguration().orientation;
	}

	/**
	 * On tablets this reapplies the saved positions, with a default of 0 for each missing key. On
	 * both layouts it restores error highlights 250 ms later. The selection listeners clear error
	 * highlights when a selection is handled, so restoring afterwards keeps the saved errors
	 * visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (BankDrawerActivity.isTablet) {
			initialSavedAccount = 0;

			savedCategory = (arguments != null ? arguments.getInt(
					"current_category", 0) : 0);
			initialSubjectPosition = (arguments != null ? arguments.getInt(
					"current_subject", 0) : 0);
			accountSpinner
					.setSelection((arguments != null ? arguments.getInt(
							"current_account", 0) : 0));
			categorySpinner.setSelection(savedCategory);
			subjectSpinner.setSelection(initialSubjectPosition);
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				restoreErrorStates(arguments);
			}
		}, 250);
	}

	/**
	 * Reads the four saved error flags, with false for any missing key, and redraws each matching
	 * highlight. The general error label is shown if any flag is set. Nothing happens when b is
	 * null.
	 */
	private void restoreErrorStates(final Bundle b) {
		if (b != null) {
			accountError = b.getBoolean("current_account_error", false);
			categoryError = b.getBoolean("current_category_error", false);
			subjectError = b.getBoolean("current_subject_error", false);
			composeError = b.getBoolean("current_compose_error", false);;
			if (accountError) {
				showAccountError();
			}
			if (categoryError) {
				showCategoryError();
			}
			if (subjectError) {
				showSubjectError();
			}
			if (composeError) {
				composeEditText.setError();
			}
			if (accountError || categoryError || subjectError || composeError) {
				System.out.println("resume error states");
				generalErrorLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showAccountError() {
		highlightError(accountSpinner);
		accountErrorLabel.setVisibility(View.VISIBLE);
	}

	private void showCategoryError() {
		highlightError(categorySpinner);
		categoryErrorLabel.setVisibility(View.VISIBLE);
	}

	private void showSubjectError() {
		highlightError(subjectSpinner);
		subjectErrorLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves positions and error visibility into the arguments, or into emptyArguments when there
	 * are none, so the next setupView or onResume can rebuild the screen. When the activity is
	 * finishing, the adapters and listeners are detached from the spinners.
	 */
	@Override
	public void onPause() {
		final Bundle b = new Bundle();
		b.putInt("current_account", accountSpinner.getSelectedItemPosition());
		b.putInt("current_category", categorySpinner.getSelectedItemPosition());
		b.putInt("current_subject", subjectSpinner.getSelectedItemPosition());
		b.putBoolean("current_account_error",
				(accountErrorLabel.getVisibility() == View.VISIBLE));
		b.putBoolean("current_category_error",
				(categoryErrorLabel.getVisibility() == View.VISIBLE));
		b.putBoolean("current_subject_error",
				(subjectErrorLabel.getVisibility() == View.VISIBLE));
		b.putBoolean("current_compose_error", composeEditText.hasError());

		(getArguments() != null ? getArguments() : emptyArguments).putAll(b);

		if (getActivity().isFinishing()) {
			accountSpinner.setAdapter(null);
			categorySpinner.setAdapter(null);
			subjectSpinner.setAdapter(null);

			accountSpinner.setOnItemSelectedListener(null);
			categorySpinner.setOnItemSelectedListener(null);
			subjectSpinner.setOnItemSelectedListener(null);
		}

		super.onPause();
	}

	/**
	 * Populates the spinner with the current user's accounts.
	 */
	private void populateAccounts() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final Account dummyAccount = new Account();
		dummyAccount.nickname = "Non-Account Specific";
		final Account dummyOut = new Account();
		dummyOut.nickname = "Please Select an Account/Plan";
		final ArrayList<Account> accounts = new ArrayList<Account>();
		accounts.add(dummyOut);
		accounts.addAll(BankUser.instance().getAccounts().accounts);
		accounts.add(dummyAccount);

		if (!BankDrawerActivity.isTablet) {
			accountAdapter = new BankSMCAccountAdapter(activity,
					R.layout.bank_smc_spinner_item, accounts);
		} else {
			accountAdapter = new BankSMCAccountAdapter(activity,
					R.layout.bank_smc_spinner_item, accounts);
		}
		accountSpinner.setAdapter(accountAdapter);
		// Selecting initialAccountPosition fires the account listener, which loads categories for
		// any position other than 0.
		accountSpinner.setSelection(initialAccountPosition);
		accountAdapter.notifyDataSetChanged();

	}

	/**
	 * Populates the spinner with category options.
	 * 
	 * @param categories
	 *            a list of options to display in the category spinner.
	 */
	private void populateCategories(final List<String> categories) {

		// Wraps the strings in a plain ArrayAdapter that uses the same item layout for the closed
		// spinner and its drop-down. It then enables the spinner and selects
		// initialCategoryPosition, which fires the category listener.
		final Activity activity = DiscoverActivityManager.getActiveActivity();

		final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
				activity, R.layout.bank_smc_spinner_item, categories);
		categoryAdapter
				.setDropDownViewResource(R.layout.bank_smc_spinner_item);
		categorySpinner.setAdapter(categoryAdapter);
		categorySpinner.setEnabled(true);
		categorySpinner.setSelection(initialCategoryPosition);
	}

	/**
	 * Populates the spinner with subject options.
	 * 
	 * @param subjects
	 *            a list of options to display in the subject spinner.
	 */
	private void populateSubjects(final List<String> subjects) {

		// Replaces the subject adapter, enables the spinner and selects initialSubjectPosition,
		// which fires the subject listener.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		subjectAdapter = new BankSMCSubjectAdapter(activity, R.layout.bank_smc_spinner_item, subjects);

		subjectSpinner.setAdapter(subjectAdapter);
		subjectSpinner.setEnabled(true);
		subjectSpinner.setSelection(initialSubjectPosition);
	}

	/**
	 * Sets the spinner drawable's grey border to red error border. The same can
	 * be used for the compose box.
	 * 
	 * @param spinnerToColor
	 *            the spinner object
	 */
	private void highlightError(final View spinnerToColor) {

		final Resources res = DiscoverActivityManager.getActiveActivity().getResources();
		final int add = res.getColor(R.color.opaque);
		final int mul = res.getColor(R.color.red);
		// LightingColorFilter takes the multiply color first and the add color second. Here
		// R.color.opaque multiplies each channel of the background and R.color.red is added to it.
		final LightingColorFilter redFilter = new LightingColorFilter(add, mul);

		spinnerToColor.getBackground().setColorFilter(
				redFilter);
	}

	/**
	 * Sets the spinner drawable's red error border to grey. The same can be
	 * used for the compose box.
	 * 
	 * @param spinnerToColor
	 *            the spinner object
	 */
	private void clearErrorHighlight(final View spinnerToColor) {

		// Removing the color filter returns the background drawable to its normal look.
		spinnerToColor.getBackground().setColorFilter(null);
	}

	private void clearComposeError() {
		composeEditText.clearError();
		hideGeneralError();
	}

	/**
	 * Always clears the compose error along with the subject error.
	 */
	final void clearSubjectError() {
		clearErrorHighlight(subjectSpinner);
		subjectErrorLabel.setVisibility(View.GONE);
		clearComposeError();
		if (BankDrawerActivity.isTablet)
			hideGeneralError();
	}

	/**
	 * On tablets, clearing an error cascades downward. The account error clears the category
	 * error, which clears the subject error and then the compose error. On handsets each method
	 * clears only its own spinner, apart from the subject method, which also clears the compose
	 * error.
	 */
	final void clearCategoryError() {
		clearErrorHighlight(categorySpinner);
		categoryErrorLabel.setVisibility(View.GONE);
		if (BankDrawerActivity.isTablet) {
			clearSubjectError();
			hideGeneralError();
		}
	}

	final void clearAccountError() {
		clearErrorHighlight(accountSpinner);
		accountErrorLabel.setVisibility(View.GONE);
		if (BankDrawerActivity.isTablet) {
			clearCategoryError();
			hideGeneralError();
		}
	}

	/**
	 * Runs every check without stopping early, so all invalid fields are marked at once. A
	 * position of 0 is the prompt row, and -1 means nothing is selected; both fail. The method
	 * returns false if any check fails.
	 */
	@Override
	protected boolean isSendAllowed() {
		boolean sendAllowed = true;

		if (accountSpinner.getSelectedItemPosition() <= 0) {
			showAccountError();
			scrollToView(scrollView, generalErrorLabel);
			sendAllowed = false;
		}

		if (this.categorySpinner.getSelectedItemPosition() <= 0) {
			showCategoryError();
			scrollToView(scrollView, generalErrorLabel);
			sendAllowed = false;
		}

		if (subjectSpinner.getSelectedItemPosition() <= 0) {
			showSubjectError();
			scrollToView(scrollView, generalErrorLabel);
			sendAllowed = false;
		}
		if (composeEditText.getText().length() == 0) {
			composeEditText.setError();
			scrollToView(scrollView, generalErrorLabel);
			sendAllowed = false;
		}

		// The label is tested with isShown, which also requires the label and every ancestor to be
		// visible and attached.
		if (accountErrorLabel.isShown() || categoryErrorLabel.isShown()
				|| subjectErrorLabel.isShown() || composeEditText.hasError()) {
			generalErrorLabel.setVisibility(View.VISIBLE);
			scrollToView(scrollView, generalErrorLabel);
			System.out.println("onclick error states");
		}

		return sendAllowed;
	}

	/**
	 * When validation fails, focus moves to the compose box only if it is the only field in error.
	 * When it passes, the errors are cleared, the keyboard is hidden, and the message is posted.
	 */
	@Override
	protected OnClickListener getSendButtonListener() {

		final OnClickListener sendButtonListener = new OnClickListener() {
			@Override
			public void onClick(final View view) {

				if (!isSendAllowed()) {
					focusComposeIfReady();
				} else {
					resetErrors();

					composeEditText.clearFocus();

					final Activity activity = DiscoverActivityManager.getActiveActivity();
					final InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

					final MessageDetailSend send = new MessageDetailSend();
					send.body = composeEditText.getText().toString();

					if (BankDrawerActivity.isTablet) {
						send.body += "Send from Android Handset";
					}
					send.subject = (String) subjectSpinner.getSelectedItem();
					send.category = (String) categorySpinner.getSelectedItem();
					// Converts the spinner position back to an account index. The prompt row gives
					// -1 and the trailing non-specific row gives a value equal to the list size;
					// both leave send.account unset. For example, with 3 accounts, position 4
					// gives index 3, which fails the range check.
					final int i = accountSpinner.getSelectedItemPosition() - 1;
					if (i < BankUser.instance().getAccounts().accounts.size() && i >= 0) {
						final SMCMessageAccount account = new SMCMessageAccount();
						account.id = BankUser.instance().getAccounts().accounts
								.get(i).id;
						send.account = account;
					}
					BankServiceCallFactory.postNewMessageCall(send, "").submit();

				}
			}
		};
		return sendButtonListener;
	}

	final void resetErrors() {
		clearAccountError();
		clearCategoryError();
		clearSubjectError();
		clearComposeError();
		hideGeneralError();
		generalErrorLabel.setVisibility(View.GONE);
	}

	/**
	 * Returns the form to its starting state. The account goes back to the prompt row, the text is
	 * cleared, and the dependent inputs are disabled. The FAQ is hidden: INVISIBLE in landscape
	 * keeps its space in the layout, while GONE in portrait removes it.
	 */
	@Override
	protected void resetComposeState() {
		accountSpinner.setSelection(0);
		composeEditText.setText("");
		if (!BankDrawerActivity.isTablet)
			composeEditText.setHint(getResources().getString(
					R.string.compose_edit_text_default_hint));
		categorySpinner.setEnabled(false);
		subjectSpinner.setEnabled(false);
		composeEditText.setEnabled(false);
		if (BankDrawerActivity.isTablet) {
			if (smcFaqText != null) {
				smcFaqText.setVisibility(View.GONE);
			}
		} else {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				faqDetailLayout.setVisibility(View.INVISIBLE);
			} else {
				faqDetailLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a listener on the account selection spinner.
	 * 
	 * @return the Account Spinner Selection Listener
	 */
	private OnItemSelectedListener createAccountSelectionListener() {

		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> adapterView,
					final View view, final int position, final long id) {
				// Sets an accessibility description that names the selected item.
				accountSpinner.setContentDescription("Drop Down List "
						+ accountSpinner.getSelectedItem());
				if (!BankDrawerActivity.isTablet) {
					accountTextView.setText(accountAdapter
							.getItem(position).nickname);
				}
				if (selectedAccountPosition != position) {

					selectedAccountPosition = position;

					if (selectedAccountPosition != position || position == 0) {
						categorySpinner.setAdapter(null);
						categorySpinner.setEnabled(false);
						subjectSpinner.setAdapter(null);
						subjectSpinner.setEnabled(false);
						composeEditText.setEnabled(false);
						if (smcFaqText != null) {
							smcFaqText.setVisibility(View.GONE);
						}
						// Position 0 is the prompt row. Once the dependent inputs are reset,
						// nothing further is loaded.
						if (position == 0) {
							return;
						}
					}
					selectedAccountPosition = position;

					clearAccountError();

					// A saved category position is applied at most once. The key is then removed,
					// so later account changes start again from the category prompt. The value is
					// -1 when the key is missing.
					final int savedCategory = (arguments != null ? arguments
							.getInt("current_category", -1) : -1);
					try {

						List<String> categories = new ArrayList<String>();
						if (smcValueParser == null) {
							smcValueParser = new SmcValueParser();
						}
						String scope = getAccountName(position);

						// Loads onto BankUser the category lists for this account's scope.
						// getAcc_displayname reads the names, and the category listener later
						// reads getAcc_id using the category position minus one.
						smcValueParser.saveParentLists(scope, "account");
						final List<String> list = BankUser.instance()
								.getAcc_displayname();
						if (list != null && list.size() > 0) {
							hasCategories = true;
							categories.add(getResources().getString(
									R.string.select_category_prompt));

							categories.addAll(list);

						} else {
							hasCategories = false;
							categories = Arrays
									.asList(SMCDropdownFactory
											.getAccountCategories(position));
						}
						// The ids in accountPairs line up with category positions minus one. The
						// category listener uses them to look up subject pairs.
						accountPairs = smcValueParser.getDisplayPairs(scope);
						populateCategories(categories);

					} catch (final Exception e) {
						// Any failure while building categories is printed and swallowed, leaving
						// the category spinner as it was.
						e.printStackTrace();
					}
					if (savedCategory > 0) {
						categorySpinner.setSelection(savedCategory);
						arguments.remove("current_category");
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			}
		};
	}

	/**
	 * Maps a spinner position to a lookup scope. For "ira" or "loan" accounts, compared ignoring
	 * case, the scope is the account's own type followed by R.string.acc. Other account types use
	 * R.string.deposit_acc. The prompt and non-specific rows fall outside the account range and
	 * use R.string.non_acc_specific.
	 */
	protected String getAccountName(int position) {
		String scope;
		int accountItemListIndex = position - 1;
		List<Account> accountlist = BankUser.instance().getAccounts().accounts;
		if (accountItemListIndex >= 0
				&& accountItemListIndex < accountlist.size()) {

			Account acc = accountlist.get(accountItemListIndex);

			String accountType = accountlist.get(accountItemListIndex).type;
			// IRA and loan accounts use their own type as scope, all other
			// accounts use the deposit scope
			if (accountType.equalsIgnoreCase("ira")
					|| accountType.equalsIgnoreCase("loan")) {
				scope = acc.type + getResources().getString(R.string.acc);

			} else {
				scope = getResources().getString(R.string.deposit_acc);
			}
		} else {
			scope = getResources().getString(R.string.non_acc_specific);
		}
		return scope;
	}

	/**
	 * Creates a listener on the category selection spinner.
	 * 
	 * @return the Category Selection Listener
	 */
	private OnItemSelectedListener createCategorySelectionListener() {

		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> adapterView,
					final View view, final int position, final long id) {
				categorySpinner.setContentDescription("Drop Down List "
						+ categorySpinner.getSelectedItem());

				if (selectedCategoryPosition != position) {

					selectedCategoryPosition = position;

					if (selectedCategoryPosition != position) {
						subjectSpinner.setAdapter(null);
						composeEditText.setEnabled(false);
					}
					// The prompt row disables the subject spinner and the compose box, and hides
					// the tablet FAQ link.
					if (position == 0) {
						subjectSpinner.setEnabled(false);
						composeEditText.setEnabled(false);
						subjectSpinner.setAdapter(null);
						subjectSpinner.setEnabled(false);
						composeEditText.setEnabled(false);
						if (smcFaqText != null) {
							smcFaqText.setVisibility(View.GONE);
						}
					} else {
						clearCategoryError();
						// Reads the fragment's own arguments rather than the fallback Bundle. With
						// no arguments savedSubject stays 0, and with arguments but no key it is
						// -1. Only a positive value is applied, and the key is then removed so it
						// is used once.
						final Bundle arg = getArguments();
						int savedSubject = 0;
						if (arg != null) {
							savedSubject = arg.getInt("current_subject", -1);
						}

						try {
							List<String> subjects = new ArrayList<String>();

							if (hasCategories) {
								subjects.add(getResources().getString(
										R.string.select_subject_prompt));

								// Category position p maps to index p − 1 in BankUser's acc_id
								// list, because row 0 is the prompt. Saving that id with scope
								// "category" fills the lists that getCat_displayname and getCat_id
								// return.
								smcValueParser.saveParentLists(BankUser
										.instance().getAcc_id()
										.get(position - 1), "category");
								subjects.addAll(BankUser.instance()
										.getCat_displayname());
								hasCategories = true;

							} else {
								subjects = Arrays.asList(SMCDropdownFactory
										.getSubjects(position));
							}
							// Subject pairs for the chosen category are stored in categoryPairs.
							// loadFaq indexes their ids by selectedSubjectIndex.
							categoryPairs = smcValueParser
									.getDisplayPairs(accountPairs.getIds()
											.get(position - 1));
							populateSubjects(subjects);
						} catch (final Exception e) {
							e.printStackTrace();
						}
						if (savedSubject > 0) {
							subjectSpinner.setSelection(savedSubject);
							arg.remove("current_subject");
						}
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {

			}
		};
	}

	/**
	 * The fragment-level listener methods do nothing, because each spinner has its own dedicated
	 * listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * Keeps the base class's modal and changes only the OK button text.
	 */
	@Override
	protected BankCustomTwoButtonModal createGoBackModal() {
		final BankCustomTwoButtonModal modal = super.createGoBackModal();
		modal.setOkButtonText(R.string.reply_go_back_confirm);
		return modal;
	}

	@Override
	protected BankCustomTwoButtonModal createSentModal() {

		final BankCustomTwoButtonModal modal = super.createSentModal();
		modal.setOkButtonText(R.string.compose_modal_go_to_inbox);
		return modal;
	}

	/**
	 * Intercept the back button event and trigger the back button modal as
	 * needed.
	 */
	@Override
	public void onBackPressed() {
		if (isModalShowing()) {
			super.onBackPressed();
		} else {
			returnToMessages();
		}
	}

	/**
	 * Navigates back to the secure message master fragment.
	 */
	private void returnToMessages() {

		// Casts the active activity, so it must be a BankDrawerActivity. The back stack is popped
		// to SMCMasterFragment.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity();
		activity.popBackToFragment(SMCMasterFragment.class);

	}

	/**
	 * Records positions and message text as strings, so two snapshots are equal exactly when every
	 * spinner position and the text match.
	 */
	public HashMap<String, String> buildMessageState(final int account,
			final int category, final int subject, final String msg) {
		final HashMap<String, String> state = new HashMap<String, String>();
		state.put("account", String.valueOf(account));
		state.put("category", String.valueOf(category));
		state.put("subject", String.valueOf(subject));
		state.put("msg", msg);
		return state;
	}

	/**
	 * Despite its name, this returns true when the form differs from the baseline snapshot. On
	 * tablets it first re-selects the saved positions if a spinner reports -1, meaning no
	 * selection. Spinners that lost their selection therefore do not by themselves count as a
	 * change.
	 */
	@Override
	public boolean isModalShowing() {

		savedAccountSelection = accountSpinner.getSelectedItemPosition();
		savedCategorySelection = categorySpinner.getSelectedItemPosition();
		savedSubjectSelection = subjectSpinner.getSelectedItemPosition();
		if (BankDrawerActivity.isTablet) {
			if (savedAccountSelection < 0) {
				accountSpinner
						.setSelection((arguments != null ? arguments.getInt(
								"current_account", 0) : 0));

			} else {
				if (savedCategorySelection < 0 || savedSubjectSelection < 0) {
					categorySpinner.setSelection(savedCategory);
					subjectSpinner.setSelection(initialSubjectPosition);
				}
			}
		}
		currentState = buildMessageState(
				accountSpinner.getSelectedItemPosition(),
				categorySpinner.getSelectedItemPosition(),
				subjectSpinner.getSelectedItemPosition(), composeEditText
						.getText().toString());
		return !initialState.equals(currentState);
	}

	private void hideGeneralError() {
		generalErrorLabel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only tablets scroll; on handsets scrollView is never assigned. The scroll is posted so that
	 * it runs after pending layout and reads the label's final top position.
	 */
	public void scrollToView(final ScrollView scrollViewParent,
			final TextView view) {
		if (BankDrawerActivity.isTablet) {
			new Handler().post(new Runnable() {

				public void run() {
					scrollViewParent.smoothScrollTo(0, view.getTop());
				}
			});
		}
	}

	/**
	 * Focuses the compose box only when it is the sole field still in error.
	 */
	final void focusComposeIfReady() {
		if (accountErrorLabel.getVisibility() != View.VISIBLE
				&& categoryErrorLabel.getVisibility() != View.VISIBLE
				&& subjectErrorLabel.getVisibility() != View.VISIBLE
				&& composeEditText.hasError()) {

			composeEditText.requestFocus();
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_secure_message;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}

	/**
	 * On handsets this rebuilds the whole view for the new orientation. Both Bundles are cleared
	 * first so that stale keys do not survive. Current state is then written into emptyArguments,
	 * and the flag is set before setupView so setupCompactLayout reads emptyArguments and keeps
	 * the old baseline.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!BankDrawerActivity.isTablet) {
			arguments.clear();
			emptyArguments.clear();
			onSaveInstanceState(emptyArguments);
			BankConductor.isOrientationChanging = true;
			setupView();
		}
	}

	/**
	 * Writes state only on handsets and only when arguments is non-null. Unlike onPause, it also
	 * saves the compose text and the "is_orientation_changed" marker, which restoreState reads.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		if (!BankDrawerActivity.isTablet) {
			if (arguments != null) {
				outState.putInt("current_account",
						accountSpinner.getSelectedItemPosition());
				outState.putInt("current_category",
						categorySpinner.getSelectedItemPosition());
				outState.putInt("current_subject",
						subjectSpinner.getSelectedItemPosition());
				outState.putBoolean("current_account_error",
						(accountErrorLabel.getVisibility() == View.VISIBLE));
				outState.putBoolean("current_category_error",
						(categoryErrorLabel.getVisibility() == View.VISIBLE));
				outState.putBoolean("current_subject_error",
						(subjectErrorLabel.getVisibility() == View.VISIBLE));
				outState.putBoolean("current_compose_error",
						composeEditText.hasError());
				outState.putString("current_compose_text", composeEditText
						.getText().toString());
				outState.putBoolean("is_orientation_changed", true);
			}
		}
	}

	/**
	 * Clears the error highlights on handsets whenever a spinner is touched. Returning false lets
	 * the spinner still handle the touch and open its list.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		if (!BankDrawerActivity.isTablet) {
			clearAccountError();
			clearSubjectError();
			clearCategoryError();
		}

		return false;
	}

	/**
	 * Copies the saved values for keys that are present into the initial positions, the error
	 * flags and the compose text. Saved text is put back into the box. Otherwise handsets show the
	 * default hint. Error highlights are redrawn immediately only when the rotation marker is
	 * present; otherwise onResume does it after its delay.
	 */
	public void restoreState() {
		if (arguments.containsKey("current_account")) {
			selectedAccountPosition = 0;
			initialAccountPosition = arguments.getInt("current_account");
		}
		if (arguments.containsKey("current_category")) {
			selectedCategoryPosition = 0;
			initialCategoryPosition = arguments.getInt("current_category");
		}
		if (arguments.containsKey("current_subject")) {
			initialSubjectPosition = arguments.getInt("current_subject");
		}
		if (arguments.containsKey("current_account_error")) {
			accountError = false;
			accountError = arguments.getBoolean("current_account_error");
		}
		if (arguments.containsKey("current_category_error")) {
			categoryError = false;
			categoryError = arguments.getBoolean("current_category_error");
		}
		if (arguments.containsKey("current_subject_error")) {
			subjectError = false;
			subjectError = arguments.getBoolean("current_subject_error");
		}
		if (arguments.containsKey("current_compose_error")) {
			composeError = false;
			composeError = arguments.getBoolean("current_compose_error");
		}
		if (arguments.containsKey("current_compose_text")) {
			composeText = arguments.getString("current_compose_text");
		}
		if (!composeText.equals("")) {
			composeEditText.setText(composeText);
		} else {
			if (!BankDrawerActivity.isTablet) {
				composeEditText.setHint(getResources().getString(
						R.string.compose_edit_text_default_hint));
			}
		}

		if (accountError || categoryError || subjectError || composeError) {
			generalErrorLabel.setVisibility(View.VISIBLE);
		}
		if (arguments.containsKey("is_orientation_changed")) {
			orientationChanged = true;
		}
		if (orientationChanged) {
			restoreErrorStates(arguments);
		}

	}

	/**
	 * Builds the handset FAQ panel for the chosen subject. The pair ids become the titles and the
	 * display names become the content. The panel is shown when there are titles. In landscape
	 * with none, the panel stays visible but its header text is hidden; in portrait with none, the
	 * panel is removed. The adapter is attached only when the panel is actually on screen.
	 */
	final void loadFaq() {

		faqPairs = smcValueParser.getTitlePairs(categoryPairs.getIds().get(
				selectedSubjectIndex));
		final ArrayList<String> titles = faqPairs.getIds();
		final ArrayList<String> content = faqPairs.getDisplayNames();
		final Bundle b = new Bundle();
		b.putStringArrayList("faq_title", titles);
		b.putStringArrayList("faq_content", content);
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof BankDrawerActivity) {

			if (faqPairs != null && faqPairs.getIds().size() > 0) {
				faqTextView.setVisibility(View.VISIBLE);
				faqDetailLayout.setVisibility(View.VISIBLE);
			} else {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					faqDetailLayout.setVisibility(View.VISIBLE);
					faqTextView.setVisibility(View.GONE);
				} else {
					faqDetailLayout.setVisibility(View.GONE);
				}
			}
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				faqTextView.setBackground(getResources().getDrawable(
						R.drawable.smc_faq_border));
			}
			if (faqDetailLayout.isShown()) {
				animateLayoutIn(faqDetailLayout);
				faqAdapter = new SmcFaqAdapter(getActivity(), titles, content);
				faqListView.setAdapter(faqAdapter);
				faqListView.setDivider(null);

			}

		}

	}

	/**
	 * Animates the FAQ layout in, from the bottom in portrait and from the
	 * right in landscape.
	 */
	public void animateLayoutIn(final LinearLayout layout) {

		final int orientation = getActivity().getResources()
				.getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT
					&& faqDetailLayout.getVisibility() == View.GONE) {
				final int lpHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
				final int lpWidth = 100;
				editTextLayoutParams = new RelativeLayout.LayoutParams(lpHeight,
						lpWidth);
				composeEditText.getEditText().setLayoutParams(
						editTextLayoutParams);
			}
			final Animation slideFromBottomAnimation = AnimationUtils
					.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);

			layout.setAnimation(slideFromBottomAnimation);

			slideFromBottomAnimation.start();
		} else {
			final Animation slideFromBottomAnimation = AnimationUtils
					.loadAnimation(getActivity(),
							R.anim.wel_slide_in_right_to_left_bounce);

			layout.setAnimation(slideFromBottomAnimation);

			slideFromBottomAnimation.start();
		}
	}

	private OnItemSelectedListener createSubjectSelectionListener() {
		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> adapterView,
					final View view, final int position, final long id) {

				// On handsets in portrait with the FAQ panel hidden, the edit text is given width
				// MATCH_PARENT and a height of 200 px. The rotation marker is then cleared.
				if (!BankDrawerActivity.isTablet) {
					if (orientation == Configuration.ORIENTATION_PORTRAIT
							&& faqDetailLayout.getVisibility() == View.GONE) {
						final int lpHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
						final int lpWidth = 200;
						editTextLayoutParams = new RelativeLayout.LayoutParams(
								lpHeight, lpWidth);
						composeEditText.getEditText().setLayoutParams(
								editTextLayoutParams);
					}
					if (!orientationChanged) {
					}
					orientationChanged = false;
				}
				subjectSpinner.setContentDescription("Drop Down List "
						+ subjectSpinner.getSelectedItem());
				// Subject position p becomes index p − 1, because row 0 is the prompt. For
				// example, the first real subject at position 1 gives index 0.
				selectedSubjectIndex = position - 1;

				if (BankDrawerActivity.isTablet) {
					if (position > 0) {

						composeEditText.setEnabled(true);
						// With BankUser categories, the FAQ titles for this subject are loaded and
						// the FAQ link is shown only if there are any. With the static fallback
						// lists, the compose box takes focus and the keyboard opens instead.
						if (hasCategories) {

							smcValueParser
									.saveTitles(BankUser.instance().getCat_id()
											.get(selectedSubjectIndex));
							final ArrayList<String> titles = BankUser
									.instance().getTitle();
							if (titles != null && titles.size() > 0) {
								if (smcFaqText != null) {
									smcFaqText.setVisibility(View.VISIBLE);
									smcFaqText.requestLayout();
								}

							} else {
								if (smcFaqText != null) {
									smcFaqText.setVisibility(View.GONE);

								}

							}

						} else {

							composeEditText.getEditText().requestFocus();
							final Activity activity = DiscoverActivityManager
									.getActiveActivity();
							final InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(composeEditText.getEditText(), 0);

						}
						clearSubjectError();

					} else {
						composeEditText.setEnabled(false);
						if (smcFaqText != null) {
							smcFaqText.setVisibility(View.GONE);
						}
					}

				} else {

					// On handsets a real subject switches the hint, loads the FAQ panel and
					// enables typing. The prompt row hides the panel, using INVISIBLE in landscape
					// and GONE in portrait, and disables typing.
					if (position > 0) {
						composeEditText
								.setHint(getResources().getString(
										R.string.compose_edit_text_hint));
						loadFaq();
						composeEditText.setEnabled(true);

					} else {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							faqDetailLayout.setVisibility(View.INVISIBLE);
						} else {
							faqDetailLayout.setVisibility(View.GONE);
						}
						if (position != 0) {
							subjectTextView.setText(subjectAdapter
									.getItem(position).toString());
						}
						composeEditText.setEnabled(false);

					}
				}

			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {

			}

		};
	}

}
