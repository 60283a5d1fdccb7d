/*
 * Fragment that collects a four-digit PIN twice, in two rows of single-digit fields, either to
 * activate a debit card or to change its PIN, as set by the "isActivateCard" argument. setupViews
 * inflates the layout, wires the key, touch and text listeners of each field and the button
 * listeners, and restores any saved state. On a phone orientation change, saveState writes the
 * pins, errors and focus into the static defaultArguments and sets BankConductor.conductorFlag.
 * setupViews then rebuilds the view from that bundle. Submission goes through validatePins;
 * results arrive through onActivationResult or showActivationError. The static initialValues and
 * editedValues maps decide whether cancelling needs a confirmation.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.DebitCardHelper;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinRequest;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Screen for entering and confirming a new debit card PIN, used both for
 * card activation and for changing the PIN. Validates the pins and submits them.
 */

public class ActivateCardPinFragment extends Fragment implements
		BankErrorHandlerDelegate, ShowModalInterface {

	private TextView pageTitleView;
	/**
	 * This view's text is either the four-digit message or empty; saveState saves that text only
	 * while the view is visible.
	 */
	TextView newPinErrorView;
	/**
	 * Listeners compare this view's text with the pin_do_not_match string to tell a mismatch apart
	 * from a length error.
	 */
	TextView confirmPinErrorView;
	private TextView cardEndingView;

	/* Debit card */
	public Debitcard debitCard;

	ImageView cardImageView;

	private TextView cardStatusView;
	private Button changePinButton;
	private RelativeLayout tipsHeaderLayout;
	private RelativeLayout tipsLayout;
	private ScrollView scrollView;

	ImageView pinTipsIcon;
	private Button cancelButton;
	private TextView cardActiveStatusView;

	/*
	 * Set to true once the user taps the new PIN fields or the confirm PIN fields
	 */
	public boolean newPinTapped, confirmPinTapped;

	/*
	 * Error flags for each PIN and for any other error, and whether the card is being activated
	 */
	boolean newPinInvalid, otherError, confirmPinInvalid, activateMode;
	/**
	 * These two fields are assigned only in saveState, as the joined rows at the moment of saving.
	 */
	String newPinValue, confirmPinValue;

	/**
	 * updateGeneralError sets this view's visibility from newPinInvalid, confirmPinInvalid and
	 * otherError.
	 */
	TextView generalErrorView,createPinLabel;

	/**
	 * The touch listener uses this manager directly; showKeyboard uses it to force the keyboard
	 * open.
	 */
	InputMethodManager inputMethodManager;

	/**
	 * Assigned in setupViews from the current activity and used for resource strings in the
	 * listeners, in validation and in saveState.
	 */
	Context activityContext;
	/**
	 * Each array holds four single-digit fields from left to right. The listeners tell the rows
	 * apart by array identity, so these instances must not be replaced after setup.
	 */
	protected EditText[] newPinFields = new EditText[4];
	protected EditText[] confirmPinFields = new EditText[4];

	/**
	 * Layout ids in field order; setupViews uses them to fill newPinFields.
	 */
	private static final int[] newPinViewIds = new int[4];
	static {
		newPinViewIds[0] = R.id.newpasscode01;
		newPinViewIds[1] = R.id.newpasscode02;
		newPinViewIds[2] = R.id.newpasscode03;
		newPinViewIds[3] = R.id.newpasscode04;
	}

	private static final int[] confirmPinViewIds = new int[4];
	static {
		confirmPinViewIds[0] = R.id.confirmpasscode01;
		confirmPinViewIds[1] = R.id.confirmpasscode02;
		confirmPinViewIds[2] = R.id.confirmpasscode03;
		confirmPinViewIds[3] = R.id.confirmpasscode04;
	}

	/**
	 * On tablets, saveState stores pinmatcherror only while this flag is false.
	 */
	boolean matchErrorReported = false;
	/**
	 * focusLastFilled sets this flag to true, and the text watcher sets it back to false. The
	 * watcher checks it before hiding the keyboard after the last confirm digit.
	 */
	boolean autoAdvancing = false;

	/**
	 * Kept so that showCancelConfirmation builds no second dialog while this one is showing.
	 */
	BankCustomTwoButtonModal resetModal = null;
	/**
	 * Holds either the fragment arguments or the shared defaultArguments during a phone rebuild.
	 * It supplies the mode, the restored pins, the error texts and the focus index.
	 */
	Bundle screenArguments = null;

	/**
	 * Mirrors whether the tips section is visible so that saveState can store it under "istips".
	 */
	private boolean showTips = false;

	/** Set once the views have been set up */
	public static boolean initialized;
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater and container passed in are not used; setupViews inflates through the
        // application context and returns its own root.
        final View newView = setupViews();
        
        return newView;
    }
	
	/**
     * Root view of the screen
     */
    private View rootView = null;
	
	/**
	 * Set up the screen and do all findviews and pre-script loading logic in this method.
	 * @return The view that will be used.
	 */
	private View setupViews() {
	    // Uses the application context's inflater service instead of the inflater passed to
	    // onCreateView.
	    final LayoutInflater localInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    if(!BankDrawerActivity.isTablet) {
	        
	        // On phones, conductorFlag is true only during a rebuild started by
	        // onConfigurationChanged. The state then comes from the static defaultArguments it
	        // just filled. The same bundle is used when there are no fragment arguments.
	        screenArguments = (getArguments() != null && !BankConductor.conductorFlag) ? getArguments() :defaultArguments;
	    }else {
	        screenArguments = getArguments();
	        
	    }
		// Inflated without a parent. On a rebuild it is placed into the existing view further
		// down.
		rootView = localInflater.inflate(R.layout.bank_activate_card_pin, null, false);
		
		// find all the views
		
        for (int i = 0; i < 4; i++) {
            newPinFields[i] = (EditText) rootView.findViewById(newPinViewIds[i]);
        }
        
        for (int i = 0; i < 4; i++) {
            confirmPinFields[i] = (EditText) rootView.findViewById(confirmPinViewIds[i]);
        }
        
        createPinLabel = (TextView) rootView.findViewById(R.id.create_pin);
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        newPinErrorView = (TextView) rootView.findViewById(R.id.bank_new_password_field_error);
        confirmPinErrorView = (TextView) rootView.findViewById(R.id.bank_confirm_password_field_error);
        cardEndingView = (TextView) rootView.findViewById(R.id.card_ending_no);
        cardStatusView = (TextView) rootView.findViewById(R.id.card_status);

        changePinButton = (Button)rootView.findViewById(R.id.debit_Change_pin_button);
        generalErrorView = (TextView) rootView.findViewById(R.id.general_error_view);
        tipsHeaderLayout = (RelativeLayout)rootView.findViewById(R.id.tips_for_secure_header);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        tipsLayout = (RelativeLayout)rootView.findViewById(R.id.tips_for_secure);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
        cardImageView = (ImageView) rootView.findViewById(R.id.cardimage_small);
        pinTipsIcon = (ImageView) rootView.findViewById(R.id.pin_tips);
        pageTitleView = (TextView) rootView.findViewById(R.id.page_title);
        cardActiveStatusView = (TextView)rootView.findViewById(R.id.card_active_status);
        // applyActivationMode needs screenArguments and the title, label and button views, so it
        // runs only after both are set.
        applyActivationMode();

        // setup passcode fields key listeners, autofocus etc.
        
        setupPasscodeFields(newPinFields);
        // The listeners are attached before the fields are cleared and restored, so the setText
        // calls that follow fire the text watchers and move focus along each row.
        setupPasscodeFields(confirmPinFields);

        clearPasscode(newPinFields);
        clearPasscode(confirmPinFields);

        // restoreState and onResume may still move focus elsewhere.
        newPinFields[0].requestFocus();
        
        // restoreState assigns debitCard, which showCardInfo and loadCardImage both dereference,
        // so it must run first.
        restoreState();
        
        showCardInfo();
        
        // An IOException while loading the image is only printed, and the screen is shown without
        // the card image.
        try {
            loadCardImage();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setButtonListeners();
        
		// Static, so the flag is shared by every instance and stays true after the first setup.
		initialized = true;

		// The page view is tracked on every setupViews call, including phone rebuilds after
		// rotation.
		BankTrackingHelper.trackPageById(R.string.activate_debit_card_pgtracking_landingpage);

		activityContext = DiscoverActivityManager.getCurrentActivity();
		pinTipsIcon.setOnClickListener(new ActivateCardPinFragment$2(this));
		
		/*
		 * The general error view uses the Font Awesome font.
		 */
		final Typeface tf=Typeface.createFromAsset(getActivity().getAssets(),"fontawesome.ttf");
		
		generalErrorView.setTypeface(tf);
		generalErrorView.setTextSize(18);
		
		
        // initialValues holds the empty entries that isModalShowing compares against. A phone
        // rebuild with conductorFlag set leaves the existing snapshot untouched.
        try {
            if (BankDrawerActivity.isTablet) {
                initialValues = buildPinMap("", "");
            } else {
                if (!BankConductor.conductorFlag) {

                    initialValues = buildPinMap("", "");
                }
            }

        } catch (Exception e) {
            Log.e("intial Map Exception", e.toString());
        } 
        
        // The flag is cleared only after this setup has read it, so the next normal creation uses
        // the fragment arguments again.
        if (!BankDrawerActivity.isTablet) {
            BankConductor.conductorFlag = false;
        }
        
        
        // getView returns the view that onCreateView produced. On a phone rebuild that view
        // exists, so the new layout replaces its children and sits inside it; on first creation
        // getView is null.
        final ViewGroup parent = (ViewGroup) this.getView() ;
        if(parent != null){
            parent.removeAllViews();
            parent.addView(rootView);
        }
        
		return rootView;
	}

    private void applyActivationMode() {
        // getBoolean returns false when the key is missing, so missing arguments select change
        // mode, which hides the title and changes three labels.
        activateMode = screenArguments.getBoolean("isActivateCard");
        if (!activateMode) {
            pageTitleView.setVisibility(View.GONE);
            cardActiveStatusView.setText(getResources().getString(R.string.active));
            createPinLabel.setText(getResources().getString(R.string.new_pin));
            changePinButton.setText(getResources().getString(R.string.Change_pin));
        }
    }
	
	private void setupPasscodeFields(EditText[] texts) {
		setupPasscodeField(texts, 0);
		setupPasscodeField(texts, 1);
		setupPasscodeField(texts, 2);
		setupPasscodeField(texts, 3);
	}
	
	/**
	 * Every field gets key, touch and text listeners bound to its row array and position. The
	 * password transformation masks the digit.
	 */
	protected void setupPasscodeField(EditText[] texts, int index) {
		EditText tv = texts[index];
		
		tv.setOnKeyListener(new ActivateCardPinFragment$PasscodeKeyListner(this, texts, index));
		tv.setOnTouchListener(new ActivateCardPinFragment$PasscodeTouchListner(this, texts, index));
		
		tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

		tv.addTextChangedListener(new ActivateCardPinFragment$3(this, texts, index));
	}
		
	protected void clearPasscode(EditText[] texts) {
		for (EditText text : texts) {
			clearText(text);
		}
	}
	
	private void clearText(TextView tv) {
		tv.setText("");
	}

	/**
	 * Scans from the right, clears the rightmost non-empty field and returns it for the caller to
	 * focus. For "1", "2", "", "" it clears and returns index 1. When all fields are empty it
	 * returns texts[0] without clearing anything.
	 */
	final TextView focusLastFilled(EditText[] texts) {
		autoAdvancing = true;
		for (int i = texts.length-1; i >= 0; i--) {
			if (texts[i].length() > 0) {
				clearText(texts[i]);
				return texts[i];
			}
		}
		return texts[0];
	}

	/**
	 * Returns the index of the first empty field. When all four are filled it also returns 0, the
	 * same result as an empty first field.
	 */
	final int findFirstEmptyIndex (EditText[] pins) {
		for (int i = 0; i < pins.length; i++) {
			if (pins[i].length() == 0) {
				return i;
			}
		}
		return 0;
	}


	private TextView getNextField(int index, EditText[] texts) {
		
		// Positions 0 to 2 return the next field, for example index 2 gives texts[3]. Position 3
		// returns the last field itself.
		return (index < texts.length-1) ? texts[index + 1] : (index < 0) ? texts[0] : (TextView) texts[texts.length-1];
	}

	public void clearBackStackEntries()
	{
	    // Walks the back stack and writes the name of each named entry to the debug log under
	    // fragmentTag; no entry is popped.
	    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    int backStackId = fragmentManager.getBackStackEntryCount();
	    if( backStackId > 0 )
	    {
	        for( int i = 0; i < backStackId; i++ )
	        {
	            if( fragmentManager.getBackStackEntryAt(i).getName() != null )
	            {
	                Utils.logDebug(fragmentTag, fragmentManager.getBackStackEntryAt(i).getName());   
	            }               
	        }
	    }    
	}
			
	/**
	 * Tag used only for the debug log in clearBackStackEntries.
	 */
	private static String fragmentTag = "changecardpinfragment";
	
	/**
	 * Appends each field's text in order, and empty fields add nothing. For example, "1", "", "3",
	 * "" gives "13", so the length does not show which positions are filled.
	 */
	protected String concatPin(EditText[] texts) {
		String pin = "";
		for (int i = 0; i < texts.length; i++) {
			pin += texts[i].getText();
		}
		return pin;
	}
	
	/**
	 * Joins the row in the same way as concatPin and returns only the character count.
	 */
	protected int getPinLength(EditText[] texts) {
		String pin = "";
		for (int i = 0; i < texts.length; i++) {
			pin += texts[i].getText(); 
		}
		return pin.length();
	}
	
	/**
	 * Returns true only when the field now holds a single digit. A single digit moves focus to the
	 * next field, except on the last confirm field, which simply loses focus. Any other non-empty
	 * input, such as "a" or "12", is cleared. That clearing fires the watcher again with empty
	 * text, and the method then returns false.
	 */
	public boolean onPasscodeChanged(int index, Editable s, EditText[] texts) {
		boolean autoAdvance = false;
		TextView view = texts[index];
		// Puts the password mask back if something has replaced the transformation.
		if(!(view.getTransformationMethod() instanceof PasswordTransformationMethod)) {
			view.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if (isSingleDigit(s)) {
			if (index == 3 && texts.equals(confirmPinFields)) {
				 texts[3].clearFocus(); 
				
			}else{
				
				TextView field = getNextField(index,texts);
				field.requestFocus();
			}
			
			autoAdvance = true;
		} else if (!isEmpty(s)) {
			clearText(view);
		}
		return autoAdvance;
	}
	
	private boolean isEmpty(CharSequence s) {
		// Calls s.length() directly, so s must not be null.
		return s.length() == 0;
	}
	
	//To validate entered pin
	private boolean isSingleDigit(CharSequence s) {
		// The input must be exactly one character, and that character must appear in "1234567890".
		// For example, "7" passes and "x" fails.
		if(s.length() != 1) {
			return false;
		} else {
			final String digits = new String("1234567890");
			return digits.contains(s);
		}
	}
	
	/**
	 * Restores the grey underline on all four fields and hides the row's error view. The invalid
	 * flags and the general error view are left unchanged.
	 */
	void resetFieldStyle(EditText[] pinFields, TextView errorView) {

		for (int i = 0; i < 4; i++) {

			pinFields[i].setBackgroundResource(R.drawable.common_edit_text_grey_line);
			
		}
		errorView.setVisibility(View.GONE);
	}
	protected void showKeyboard(int index, EditText[] texts) {
		// Forces the keyboard open for texts[index], so index must be in the range 0 to 3.
		inputMethodManager.showSoftInput(texts[index],
				InputMethodManager.SHOW_FORCED);
	}

	protected void hideKeyboard() {
	    Activity activity = getActivity();
	    
	    if(activity != null) {
	        // The keyboard is hidden through the window token of the focused view. Nothing happens
	        // when there is no activity or no focused view.
	        View currentFocus = activity.getCurrentFocus();
	        
	        if(currentFocus != null) {
	            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
	                                                                        .getSystemService(
	                                                                                Activity.INPUT_METHOD_SERVICE);
	            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	        }
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		if (!BankDrawerActivity.isTablet) {
	        // On phones the focus index saved by saveState is restored. saveState keeps at most
	        // one of the two keys, and the new-row key is checked first.
	        if (screenArguments.containsKey("newpinindex")) {
	            newPinFields[screenArguments.getInt("newpinindex")].requestFocus();
	            showKeyboard(screenArguments.getInt("newpinindex"), newPinFields);
	        } else if (screenArguments.containsKey("confirmpinindex")) {
	            confirmPinFields[screenArguments.getInt("confirmpinindex")].requestFocus();
	            showKeyboard(screenArguments.getInt("confirmpinindex"), confirmPinFields);
	        }
		}

		// Tablets keep the keyboard visible. Phones start with it hidden and open it only through
		// showKeyboard.
		if (BankDrawerActivity.isTablet) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		}
	}
	/**
	 * Handle clicks for Cancel and Continue
	 */
	private void setButtonListeners() {
		// The cancel button asks for confirmation when either row has been edited.
		cancelButton.setOnClickListener(new ActivateCardPinFragment$4(this));
		
		// The change-PIN button validates the rows and submits them.
		changePinButton.setOnClickListener(new ActivateCardPinFragment$5(this));
		
	}


	/**
	 * Hides the secure PIN tips section
	 */
	protected void hideTips() {
	    tipsLayout.setVisibility(View.GONE);
	}

	/**
     * Shows the secure PIN tips section
     */
	protected void showTips() {
	    tipsLayout.setVisibility(View.VISIBLE);
	}

	/** 
	 * Validate the pins in change pin section, Check for pin length and wheather pin's are entered
	 */
	public boolean validatePins(String confirmString, String newPinString) {

		// Both rows must have exactly four characters before they are compared. Only an exact
		// match returns true.
		if (newPinString.length() == 4 && confirmString.length() ==4) {
			if (newPinString.equals(confirmString)) {
				onPinsMatch();

				return true;
			} else {
	            // A mismatch clears both rows, marks them invalid and returns false.
	            showPinMismatch();
	            return false;
	        }
		}else{
    		// Each row that is not four characters long gets invalid backgrounds and the
    		// four-digit message; both rows can be marked at once.
    		if (newPinString == null || newPinString.length() != 4) {
                for (int i = 0; i < 4; i++) {
                    newPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);

                }
                newPinErrorView.setText(R.string.pin_must_four_digits);

                newPinErrorView.setVisibility(View.VISIBLE);

            }
            if (confirmString == null || confirmString.length() != 4) {
                for (int i = 0; i < 4; i++) {
                    confirmPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);

                }
                confirmPinErrorView.setText(R.string.pin_must_four_digits);

                confirmPinErrorView.setVisibility(View.VISIBLE);

            }
            // Focus the first empty field of the incomplete PIN
            if (newPinString != null && newPinString.length() == 4) {

                // Focus moves to the confirm field whose index equals the confirm length. For
                // example, "12" focuses confirmPinFields[2].
                if (confirmString == null || confirmString.length() != 4) {
                    confirmPinFields[confirmString.length()].requestFocus();
                    showKeyboard(confirmString.length(), confirmPinFields);
                }
            } else {
                // Otherwise the new row's length is used as the index; for example, "1" focuses
                // newPinFields[1]. Because concatPin skips empty fields, that index is the first
                // empty field only when the row was filled from the left.
                newPinFields[newPinString.length()].requestFocus();
                showKeyboard(newPinString.length(), newPinFields);
            }
            
			final HashMap<String,Object> contextData = new HashMap<String,Object>();
			// The tracked page name holds the create-PIN page name followed by the four-digit
			// message in angle brackets.
			contextData.put(AnalyticsPage.KEY_BUTTON_NAME, activityContext.
					getResources().getString(R.string.activate_pin_unsuccess_btn));
			contextData.put(AnalyticsPage.KEY_PAGE_NAME, 
					activityContext.getResources().getString(R.string.activate_card_createPIN_pg)+
					"<"+activityContext.getResources().
					getString(R.string.pin_must_four_digits)+">");
			TrackingHelper.trackEvent(null, contextData);
			Log.i("my.prop10","" +activityContext.getResources().
					getString(R.string.activate_card_createPIN_pg)+
					"<"+activityContext.getResources().
					getString(R.string.pin_must_four_digits)+">");
            // Both flags are set even when only one row is short, so the general error shows.
            newPinInvalid = true;
            confirmPinInvalid = true;
            updateGeneralError();
        }
		// This return is reached only on the length-failure path.
		return false;
	}

	
	final void scrollToTop() {
	    // Scrolls the form back to its top edge; the submit handler calls this before validating.
	    scrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Alert for pins mismatch
	 */
	private void showPinMismatch() {

		// Clearing both rows fires their text watchers, which reset the field styles. The invalid
		// backgrounds are therefore set only after the clearing.
		clearPasscode(newPinFields);
		clearPasscode(confirmPinFields);

		for (int i = 0; i < 4; i++) {
	        newPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);

		}

		for (int i = 0; i < 4; i++) {
		    confirmPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);
		}
	    // Only the confirm row shows the mismatch message. The new row's message is set to empty
	    // text, and its visibility is left as it was.
	    confirmPinErrorView.setVisibility(View.VISIBLE);
        
            // The mismatch is tracked and logged only on phones.
            if (!BankDrawerActivity.isTablet) {
            	final HashMap<String, Object> contextData = new HashMap<String, Object>();
            	
            		contextData.put(AnalyticsPage.KEY_PAGE_NAME,activityContext.getResources().getString(R.string.pin_do_not_match));
            	TrackingHelper.trackEvent(null, contextData);
            	Log.i("my.prop10", "" + activityContext.getResources().getString(R.string.pin_do_not_match));
               
            	
	        }
		
        newPinErrorView.setText(R.string.empty);
		confirmPinErrorView.setText(R.string.pin_do_not_match);

		newPinInvalid = true;
		confirmPinInvalid = true;

		// Focus and the keyboard go back to the first new-PIN field for a fresh entry.
		newPinFields[0].requestFocus();
		/**
		 * Display the keyboard on the screen
		 */

        showKeyboard(0, newPinFields);
        // Both flags were set just above, so the general error view becomes visible.
        updateGeneralError();
	}
	
	/**
	 * Display the corresponding card image
	 * @throws IOException 
	 */
	public void loadCardImage() throws IOException{
		// The image is chosen from the account nickname through DebitCardHelper, loading "debit_"
		// plus the image name with "port" or "land" to match the orientation.
		if(debitCard.account != null) {
			String cardtype = DebitCardHelper.instance()
					.getImageName(
							debitCard.account.nickname);
			if (cardtype != null && cardtype.length() > 0) {
				if (getActivity().getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					Bitmap bitmap = DebitCardHelper
							.instance()
							.RetrieveImageData(
									"debit_"
											+ cardtype,
									"port");
					if(bitmap != null)
						cardImageView.setImageBitmap(bitmap);
				} else if (getActivity().getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					Bitmap bitmap = DebitCardHelper
							.instance()
							.RetrieveImageData(
									"debit_"
											+ cardtype,
									"land");
					if(bitmap != null)
						cardImageView.setImageBitmap(bitmap);
				}
				// The image is made half transparent and visible even when no bitmap was loaded,
				// or when the orientation is neither portrait nor landscape.
				cardImageView.setAlpha(0.5f);
				cardImageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void updateGeneralError() {
		// The general error shows while any of the three flags is set.
		boolean error = newPinInvalid || confirmPinInvalid || otherError;
		generalErrorView.setVisibility(error ? View.VISIBLE : View.GONE);
	}	
	

	/**
	 * If the pins match, the field errors are cleared
	 */
	private void onPinsMatch() {
		resetFieldStyle(newPinFields, newPinErrorView);
		resetFieldStyle(confirmPinFields, confirmPinErrorView);
		
		// Because the flags are not changed here, the general error view stays visible if any flag
		// is still set.
		updateGeneralError();
	}
	

	private void showCardInfo() {

		// Without an account, the nickname and card ending are left as the layout defines them.
		if(debitCard.account != null){

			cardStatusView.setText(debitCard.account.nickname);			
			cardEndingView.setText(debitCard.cardNumber.ending);
		}
	}
	
	
	final void showCancelConfirmation() {
		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// a second tap cannot stack two dialogs.
		if(resetModal == null || resetModal.isShowing() == false) {
			resetModal = new BankCustomTwoButtonModal(activityContext);
			resetModal.setTitleText(getResources().getString(R.string.cancel_this_action)+"?");
			resetModal.setContent(R.string.cancel_this_action_content);
			resetModal.hideNeedHelp();

			resetModal.setOkButtonText(R.string.cancel_this_action);
			resetModal.setCancelButtonText(R.string.cancel_text);

			// OK leaves the screen, and Cancel only closes the modal and keeps the user here.
			resetModal.getOkButton().setOnClickListener(new ActivateCardPinFragment$6(this));
			resetModal.getCancelButton().setOnClickListener(new ActivateCardPinFragment$7(this));

			showDialog(resetModal);
		}
	}
	public void showDialog(AlertDialog dialog) {	
		// The dialog is registered as the active modal before it is shown, so
		// DiscoverModalManager.closeActiveModal can dismiss it later.
		DiscoverModalManager.setActiveModal(dialog);
		DiscoverModalManager.setAlertShowing(true);
		// The title feature must be requested before show(), and the window is sized to fill the
		// screen only after show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dialog.show();
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
	}
	/**
	 * This closes the current screen and takes the user to the previous screen
	 */
	public void returnToPreviousScreen() {
		BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getCurrentActivity();
		final FragmentManager fm = drawerActivity.getSupportFragmentManager();
		// popBackStack is asynchronous, so the fragment is removed on a later pass of the main
		// thread.
		fm.popBackStack();
		 if (BankDrawerActivity.isTablet) {
	        	DiscoverModalManager.closeActiveModal();
	        	
	        }
	}
	private void restoreState() {
		Bundle args = getArguments();
		
		// On a normal creation, only the card is taken from the fragment arguments. On a rebuild,
		// or when there are no arguments, the card, pins, tips and error styling come from
		// screenArguments.
		if (args != null && !BankConductor.conductorFlag) {
		    // Not a rotation: take the card from the arguments.
		    debitCard = (Debitcard) args.getSerializable("ChangeCardpin");
		} else {
		    // Restore from saved state if coming from a rotation.
		    if(screenArguments!=null)
		    {
		        debitCard = (Debitcard)screenArguments.getSerializable("ChangeCardpin");
		    }
			if (screenArguments.containsKey("newpin")) {
				String newPinString = screenArguments.getString("newpin");
				// One character goes into each field, starting at index 0. Each setText fires that
				// field's text watcher.
				for (int i=0; i < newPinString.length(); i++) {
					newPinFields[i].setText(Character.toString(newPinString.charAt(i)));
				}
			}
			if (screenArguments.containsKey("confirmpin")) {
				String confirmPinString = 
						screenArguments.getString("confirmpin");
				for (int i=0; i < confirmPinString.length(); i++) {
					confirmPinFields[i].setText(Character.toString(confirmPinString.charAt(i)));
				}
			}
			// Tips visibility is restored only when the key is present; otherwise the layout
			// default stays.
			if(screenArguments.containsKey("istips")) {
			    final boolean tips = screenArguments.getBoolean("istips");
			    
			    if(tips) {
			        showTips = true;
			        showTips();
			    } else {
			        showTips = false;
			        hideTips();
			    }
			}

			// Force field errors back on based on whether errors were visible at the time of rotation
			
			if (screenArguments.containsKey("newpinerror")) {
					// The "newpinerror" key only needs to be present; its text is not inspected
					// here.
					for (int i = 0; i < 4; i++) {
						newPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);
					}
			}
			
			if (screenArguments.containsKey("confirmpinerror")) {
					// A saved mismatch marks the new row as well, because a mismatch applies to
					// both rows.
					if(screenArguments.containsKey("pinmatcherror") && screenArguments.getBoolean("pinmatcherror")) {
						for (int i = 0; i < 4; i++) {
							newPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);
						}
					}
					for (int i = 0; i < 4; i++) {
						confirmPinFields[i].setBackgroundResource(R.drawable.edittext_invalid);
					}
				}
            final Handler handler = new Handler();
            // By this point the watchers fired by the digit restores above have hidden the error
            // views, so a delayed task sets the saved messages again.
            handler.postDelayed(new ActivateCardPinFragment$10(this), 1000);
		}
	}

	public void showError(TextView errorView, String errorMessage) {
		// Nothing happens for a null view or a null or empty message. Otherwise the message is
		// tracked as a page name, logged and shown.
		if (errorView != null && !CommonUtils.isNullOrEmpty(errorMessage)) {
            final HashMap<String, Object> contextData = new HashMap<String, Object>();

            contextData.put(AnalyticsPage.KEY_PAGE_NAME, errorMessage);
            TrackingHelper.trackEvent(null, contextData);
            Log.i("my.prop10", errorMessage);
            errorView.setText(errorMessage);
			
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleError(BankErrorResponse errorResponse) {
		// The result builds up across every error in the response. It is true if any error's name
		// equals the listed string, and false for an empty list.
		final boolean[] supported = { false };
		for (BankError err : errorResponse.errors) {
			supported[0] = err.name.equals("DebitCards.InvalidDebitCardPIN ")
					|| supported[0];
		}
		return supported[0];
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Tablets keep the current view. On phones the state is saved into the shared bundle, the
		// rebuild flag is set, and setupViews builds a new layout from that bundle.
		if (!BankDrawerActivity.isTablet) {
			// for phone, will remove the old and add the new --- view for
			// orientation change

			defaultArguments.clear();

			// defaultArguments is cleared first, so keys left over from an earlier rotation cannot
			// reappear.
			saveState(defaultArguments);

			BankConductor.conductorFlag = true;
			
			setupViews();
		}

	}

	private void saveState(Bundle args) {
		
		// The mode and the card are saved along with the tips flag, because the rebuild reads all
		// three back from this bundle.
		args.putBoolean("istips", showTips);
		args.putSerializable("ChangeCardpin", debitCard);
		args.putBoolean("isActivateCard", activateMode);
		
		// Save any edited pins
		
		newPinValue = concatPin(newPinFields);
		confirmPinValue = concatPin(confirmPinFields);
		
		// Pins are saved only when not empty, so restoreState's containsKey checks skip empty
		// rows.
		if (newPinValue.length()>0) {
			args.putString("newpin", newPinValue);
		}
		if (confirmPinValue.length()>0) {
			args.putString("confirmpin", confirmPinValue);
		}

		// store any visible error text.
		
		if (generalErrorView.getVisibility() == View.VISIBLE) {
			// An error text is saved only while its view is visible; restoreState treats the
			// presence of a key as the error being shown.
			args.putString("generalerror", generalErrorView.getText().toString());
		}
		if (newPinErrorView.getVisibility() == View.VISIBLE) {
			args.putString("newpinerror", newPinErrorView.getText().toString());
		}
		
		if(!BankDrawerActivity.isTablet){
		    
		       // The index of the focused field is saved. A focused confirm field removes
		       // "newpinindex", and a focused new field removes "confirmpinindex", so at most one
		       // of the two keys remains.
		       for(int i=0;i<this.newPinFields.length;i++){
		           
		           if(this.newPinFields[i].equals(getActivity().getCurrentFocus())){
		               
		               args.putInt("newpinindex", i);
		               args.remove("confirmpinindex");
		           }
		       }
		       for(int i=0;i<this.confirmPinFields.length;i++){
		           
		           if(this.confirmPinFields[i].equals(getActivity().getCurrentFocus())){
		               
		               args.putInt("confirmpinindex", i);
		               args.remove("newpinindex");
		           }
		       }
        }
		if (confirmPinErrorView.getVisibility() == View.VISIBLE) {
			args.putString("confirmpinerror", confirmPinErrorView.getText().toString());
			// On tablets, pinmatcherror is stored while matchErrorReported is false. On phones it
			// is stored only when the confirm message equals the mismatch string.
			if (BankDrawerActivity.isTablet) {
			
				if (!matchErrorReported) {
					
					args.putBoolean("pinmatcherror", true);
				}
			} else{
				
					if (confirmPinErrorView.getText().equals(activityContext.getResources().getString(R.string.pin_do_not_match)) ) {
					
						args.putBoolean("pinmatcherror", true);
					}
				
			}
		}
		
	}

	protected void submitActivation() {
		// The static activationSubmitted records whether this submission happened in activation
		// mode.
		activationSubmitted = activateMode;
		BankServiceCallFactory.activatePinWithDebitcardCall(debitCard).submit();
		
	}
	
	protected void submitChangePin() {
	    final ChangePinRequest changePinRequest = new ChangePinRequest();
	    // Only the new PIN goes into the request; activateMode chooses between the activation call
	    // and the change call.
	    changePinRequest.newPin = concatPin(newPinFields);
	    
	    if(activateMode) {
	        BankServiceCallFactory.activatePinCall(changePinRequest, debitCard).submit();
	    } else {
	        BankServiceCallFactory.changePinCall(changePinRequest, debitCard).submit();
	    }
		
	}
	
	public void submitEncryptedPin(final String token) {
		final EncryptPinRequest encryptPinRequest = new EncryptPinRequest();
		// The session ID is the part of the session token after its first space. For example, "ab
		// cd" gives "cd". With no space, indexOf returns -1 and the whole token is used.
		encryptPinRequest.SessionID = ServiceCallSessionManager.getSessionToken().substring(ServiceCallSessionManager.getSessionToken().indexOf(" ")+1);
		encryptPinRequest.Token = token;
		encryptPinRequest.NewPIN = concatPin(newPinFields);
		encryptPinRequest.OldPIN = concatPin(newPinFields);
		BankServiceCallFactory.encryptChangePinCall(encryptPinRequest, debitCard)
		.submit();
	}
	
	/**
	 * Tracks the secure PIN page and then shows a content modal whose button dismisses it. The
	 * current activity must be a BankDrawerActivity, because of the cast.
	 */
	public void showSecurePinTips() {
		BankTrackingHelper.trackPageById(
				R.string.activate_debit_card_pgtracking_secure_pin);
		Activity mActivity = DiscoverActivityManager.getCurrentActivity();
		final BankSimpleContentModal guidelinesModal = new BankSimpleContentModal(
				mActivity, R.string.Tips_for_secure,
				R.string.seure_pin_guidelines, R.string.close_text);
		guidelinesModal.hideNeedHelp();
		/**
		 * Dismiss the modal
		 */
		guidelinesModal.getButton().setOnClickListener(new ActivateCardPinFragment$11(this, guidelinesModal));
		((BankDrawerActivity) mActivity).showCustomAlert(guidelinesModal);

	}
	

	public void onActivationResult(boolean success) {
		// Success marks the card active, both in the static flag and on the card's status field.
		// Failure sets DebitCardPrePopulateFragment.pinChanged instead. Both paths close the
		// dialog and leave the flow.
		if(success) {
			BankTrackingHelper.trackPageById(R.string.activate_debit_card_pgtracking_success_activation_pin);
			DebitCardPrePopulateFragment.cardActivated = true;
			debitCard.status = "Active";
		} else {

			DebitCardPrePopulateFragment.pinChanged = true;
		}
		((BankDrawerActivity) DiscoverActivityManager.getCurrentActivity()).closeDialog();
		closeActivationFlow();
	}
	
	public void closeActivationFlow() {
		// The current activity must be a BankDrawerActivity. One back-stack entry is popped, and
		// on phones the active modal is closed as well.
		BankDrawerActivity mActivity = (BankDrawerActivity) DiscoverActivityManager.getCurrentActivity();
	    FragmentManager fm;
	    if(!BankDrawerActivity.isTablet){
	       fm = mActivity.getSupportFragmentManager();
	    }
	    mActivity.getSupportFragmentManager().popBackStack();
	    if(!BankDrawerActivity.isTablet){
	          DiscoverModalManager.closeActiveModal();
	        
	    }
	}
	
	public void showActivationError() {
	    // On phones the failure page is tracked. The current dialog is closed before the error
	    // modal is shown; its buttons are wired to try again or to close.
	    if(!BankDrawerActivity.isTablet )
		BankTrackingHelper.trackPageById(R.string.activate_debit_card_pgtracking_unsuccess_activation);
		Activity mActivity = DiscoverActivityManager.getCurrentActivity();
		BankDrawerActivity drawerActivity = (BankDrawerActivity)mActivity;
		final BankCustomTwoButtonModal errorModal = new BankCustomTwoButtonModal(mActivity,
				R.string.unable_activate_header, R.string.unable_activate_msg_error,
				R.string.save_pin_try, R.string.save_pin_close);
		errorModal.hideNeedHelp();

		errorModal.getOkButton().setOnClickListener(new ActivateCardPinFragment$12(this, errorModal));
		errorModal.getCancelButton().setOnClickListener(new ActivateCardPinFragment$13(this, errorModal));
		((BankDrawerActivity) DiscoverActivityManager.getCurrentActivity()).closeDialog();
		drawerActivity.showCustomAlert(errorModal);
		BankTrackingHelper.trackPageById(R.string.debit_card_pgtracking_pinactivation_success);

	}
	/**
	 * Static maps shared by every instance. initialValues is the snapshot with empty entries taken
	 * at setup, and editedValues is overwritten on every isModalShowing call.
	 */
	public static HashMap<String, String> initialValues = new HashMap<String, String>();
	public static HashMap<String, String> editedValues = new HashMap<String, String>();
    
    /**
     * Static and set only by submitActivation; it stays set after this fragment is gone.
     */
    public static boolean activationSubmitted = false;
    
    
    /**
     * Builds a new map with two keys, "createPin" and "confirmPin", each holding the value passed
     * in.
     */
    public HashMap<String, String> buildPinMap(final String createPin,final String confirmPin) {

        final HashMap<String, String> accountMap = new HashMap<String, String>();
        accountMap.put("createPin", createPin);
        accountMap.put("confirmPin", confirmPin);
        return accountMap;
    }
    /**
     * A single static bundle, created once when the class loads. It carries phone state from
     * saveState to the rebuilt view.
     */
    public static Bundle defaultArguments = Utils.getPrimaryBundle();

    @Override
    public boolean isModalShowing() {
        // Returns true when the current entries differ from initialValues. For example, empty
        // initial values against a new row of "12" gives true, and the cancel button then asks for
        // confirmation.
        boolean isModal = false;
        try {

            String pin1 = concatPin(newPinFields);
            String pin2 = concatPin(confirmPinFields);
            if (pin1 == null) {
                pin1 = "";
            }

            if (pin2 == null) {
                pin2 = "";
            }
            editedValues = buildPinMap(pin1, pin2);

        } catch (Exception e) {
            Log.e("edited Map Exception", e.toString());

        }

        if (initialValues.equals(editedValues)) {
            isModal = false;
        } else {

            isModal = true;
        }

        return isModal;

    }
}
