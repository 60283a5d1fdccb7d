/*
 * Drives the debit card screen: the user types a card number into a custom field, which is checked
 * as they type and again on the keyboard's next action, then sent to a verify service call whose
 * reply comes back to this fragment through UpdateverifyDebitcardResponseHandler. A verified card
 * is passed on to BankConductor, while a 404 reply empties the field and marks it in error. The
 * activationPending flag links submitCardNumber to the focus listener, so the next focus gain
 * after a submit clears the old entry and disables any card actions that were enabled. Back
 * navigation compares the current text with the text captured at view creation to decide whether
 * to ask before leaving.
 */
package com.talrolio.mobile.bank.debitcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.Numbercard;
import com.talrolio.mobile.bank.services.debitcard.VerifyCardNumber;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.DebitFullEditText;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import java.net.HttpURLConnection;

/**
 * Fragment for manage debit card screen.It shows 
 * various Action.The actions are
 * 
 * Report Stolen Card
 * Change Pin
 * Replace Card
 * Activate Card
 */
public class ManageDebitCardFragment extends BaseFragment implements ShowModalInterface,
        BankServiceCallResponseObserver<Debitcard>, FragmentOnBackPressed {
    /**
     * Custom card number field; its hasError flag and its check and error methods drive errorView
     * and submission below.
     */
    DebitFullEditText cardNumberField;
    /**
     * Holds this instance's error view, set in onCreateView.
     */
    TextView errorView = null;
    /**
     * Given to the card field in onCreateView as the field's own error label, separate from
     * errorView.
     */
    private TextView fullFieldError;
    TextView changePinView, activateCardView, reportStolenView, replaceCardView;
    ImageView changeCardCarat, activateCardCarat;
    /**
     * Set true by submitCardNumber and cleared by the focus listener, which on the next focus gain
     * resets the field and disables both card action rows.
     */
    boolean activationPending = false;
    /**
     * Field text read once right after the view is built; isModalShowing compares against it, so
     * any difference counts as input that would be lost by leaving.
     */
    private String initialNumber = "";
    /**
     * Written only by isModalShowing, as a side effect of each comparison.
     */
    private String currentNumber = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        final View manageDebitCardPage = inflater.inflate(R.layout.manage_debit_card, null);

        //Set the field and error message
        cardNumberField = (DebitFullEditText) manageDebitCardPage.findViewById(R.id.bank_debit_card_full_field);
        fullFieldError = (TextView) manageDebitCardPage.findViewById(R.id.bank_debit_card_full_field_error);
        cardNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        changePinView = (TextView) manageDebitCardPage.findViewById(R.id.change_card_pin_textview);
        changeCardCarat = (ImageView) manageDebitCardPage.findViewById(R.id.change_card_carat);
        activateCardCarat = (ImageView) manageDebitCardPage.findViewById(R.id.activate_card_carat);
        activateCardView = (TextView) manageDebitCardPage.findViewById(R.id.activate_card_textview);
        // Without extract UI the field stays in place in landscape full-screen editing, and the
        // next action is handled by the editor listener set in bindListeners.
        cardNumberField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        errorView = (TextView) manageDebitCardPage.findViewById(R.id.general_debit_error_view);
        // Keyboard display on focus is turned off for the field, so the focus listener and
        // notifyError call showSoftInput themselves when they clear an error.
        cardNumberField.setShowKeyboardOnFocus(false);

        cardNumberField.setErrorLabel(fullFieldError);
        reportStolenView = (TextView) manageDebitCardPage.findViewById(R.id.Report_stolen_phone_textview);
        replaceCardView = (TextView) manageDebitCardPage.findViewById(R.id.Replace_card_phone_textview);

        BankTrackingHelper.trackPageById(R.string.debit_card_pgtracking_landingpage);

        bindListeners();
        initialNumber = cardNumberField.getText().toString();

        // errorView is drawn with the font loaded from the assets file at 18 sp, the default unit
        // of TextView.setTextSize, so its characters come from that font's glyphs.
        final Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        errorView.setTypeface(iconFont);
        errorView.setTextSize(18);

        cardNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                final String text = s.toString();
                
                // The prefix is checked only when the text is exactly four characters long: "6011"
                // resets the field and hides errorView, "6012" shows it, and typing a fifth digit
                // leaves errorView as it was.
                if (text.length() == 4) {
                    final Boolean isCardFieldValid = Boolean.valueOf(text.equals("6011"));
                    if (!isCardFieldValid) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        cardNumberField.resetToDefault();
                        errorView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        return manageDebitCardPage;
    }

    /**
     * Always hide the soft keyboard when the the fragment goes into the
     * background
     */
    @Override
    public void onPause() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                cardNumberField.getWindowToken(), 0);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A static flag on ChangeCardPinFragment, when set, makes the field clear on return to
        // this screen; resetting it means the clear happens once per time it is set.
        if (ChangeCardPinFragment.viewReady) {
            cardNumberField.getText().clear();
            ChangeCardPinFragment.viewReady = false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores a fixed true under "debit_number" and the field's hasError under "key_error".
        bundle.putBoolean("debit_number", true);
        bundle.putBoolean("key_error", cardNumberField.hasError);
    }

    /**
     * Enables the card actions for a verified card. Change PIN becomes tappable only when status
     * matches "Activated" ignoring case, so "ACTIVATED" also qualifies; activation is enabled for
     * every card, and each tap submits a new activation call. The focus listener's
     * activationPending branch greys both rows again and removes their listeners.
     */
    public void showCardActions(final Debitcard debitcard) {
        if (debitcard.status.equalsIgnoreCase("Activated")) {
            changePinView.setTextColor(getResources().getColor(R.color.black));
            changeCardCarat.setVisibility(View.VISIBLE);
            changePinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BankConductor.navigateToChangeCardPin(debitcard);
                }
            });
        }
        activateCardView.setTextColor(getResources().getColor(R.color.black));
        activateCardCarat.setVisibility(View.VISIBLE);

        activateCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BankServiceCallFactory.activatePinWithDebitcardCall(debitcard)
                        .submit();
            }
        });
    }

    private void bindListeners() {

        cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // errorView is hidden on every focus change, gained or lost, before the branches
                // below decide whether to clear the field.
                errorView.setVisibility(View.GONE);
                if (hasFocus) {
                    // A field left in error is emptied and reset on focus gain so the user starts
                    // over, and the keyboard is forced open because the field does not show it on
                    // focus by itself.
                    if (cardNumberField.hasError) {
                        cardNumberField.setText("");
                        cardNumberField.resetToDefault();
                        errorView.setVisibility(View.GONE);
                        final InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (hasFocus) {
                            imm.showSoftInput(cardNumberField, InputMethodManager.SHOW_FORCED);
                        } else {
                            imm.hideSoftInputFromWindow(cardNumberField.getWindowToken(), 0);
                        }
                    } else if (activationPending) {
                        activationPending = false;
                        cardNumberField.setText("");
                        cardNumberField.resetToDefault();
                        errorView.setVisibility(View.GONE);
                        changePinView.setTextColor(getResources().getColor(R.color.field_copy));
                        changeCardCarat.setVisibility(View.GONE);
                        changePinView.setOnClickListener(null);
                        activateCardView.setTextColor(getResources().getColor(R.color.field_copy));
                        activateCardCarat.setVisibility(View.GONE);
                        activateCardView.setOnClickListener(null);

                    }
                }

            }
        });

        cardNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
                boolean consumed = false;
                // On the keyboard's next action the field is submitted only if isPaymentScheduled
                // is true and hasError is false; otherwise it is marked in error, loses focus and
                // errorView is shown.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (cardNumberField.isPaymentScheduled() && !cardNumberField.hasError) {
                        submitCardNumber();
                    } else {
                        cardNumberField.setErrors();
                        cardNumberField.clearFocus();

                        errorView.setVisibility(View.VISIBLE);
                    }
                    // Only the next action is consumed; any other action returns false so default
                    // editor handling still runs, after errorView is shown when the field is not
                    // ready.
                    consumed = true;
                } else {
                    if (!cardNumberField.isPaymentScheduled() || cardNumberField.hasError) {
                        errorView.setVisibility(View.VISIBLE);
                    }

                }
                return consumed;
            }
        });
        reportStolenView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Dials the number shown as the row's text, and only when
                // BankDrawerActivity.isTablet is true; otherwise a tap does nothing.
                if (BankDrawerActivity.isTablet) {
                    CommonUtils.dialNumber(reportStolenView.getText()
                            .toString(), reportStolenView.getContext());
                }

            }
        });

        replaceCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Same rule as the stolen card row: the replace card number is dialled only when
                // isTablet is true.
                if (BankDrawerActivity.isTablet) {
                    CommonUtils.dialNumber(replaceCardView.getText()
                            .toString(), replaceCardView.getContext());
                }
            }
        });
    }

    /**
     * Shows the two-button modal after a successful activation. Its OK button, labelled with the
     * find_an_atm string, clears the active modal and opens SearchNearbyFragment unless that is
     * already the drawer's content; its cancel button goes to account summary. The active activity
     * must be a BankDrawerActivity, since it is cast to one.
     */
    public void showActivationSuccess() {
        final Activity currentActivity = DiscoverActivityManager
                .getActiveActivity();
        final BankDrawerActivity drawerActivity = (BankDrawerActivity) currentActivity;
        final BankCustomTwoButtonModal activationSuccess = new BankCustomTwoButtonModal(currentActivity,
                R.string.successful_activation, R.string.activation_successfully, R.string.find_an_atm,
                R.string.string_account_summary);

        activationSuccess.hideNeedHelp();

        activationSuccess.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                
                DiscoverModalManager.clearActiveModal();
                activationSuccess.dismiss();


                if (!(drawerActivity.getCurrentContentFragment() instanceof SearchNearbyFragment)) {
                    final SearchNearbyFragment findAnAtm = new SearchNearbyFragment();
                    findAnAtm.setArguments(new Bundle());
                    drawerActivity.makeFragmentVisible(findAnAtm);
                }
            }
        });

        activationSuccess.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activationSuccess.dismiss();
                BankConductor.navigateToAccountSummary();
            }
        });

        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        drawerActivity.showCustomAlert(activationSuccess);
        BankTrackingHelper.trackPageById(R.string.debit_card_pgtracking_pinactivation_success);
    }

    /**
     * Marks activation pending and clears focus before the call so the focus listener resets the
     * screen on the next tap. Long.parseLong on the trimmed text throws NumberFormatException if
     * it is empty or not numeric, for example "6011 1234" with an inner space.
     */
    final void submitCardNumber() {
        final String debitNumber = cardNumberField.getDebitCard();
        activationPending = true;
        cardNumberField.resetToDefault();

        cardNumberField.clearFocus();
        errorView.setVisibility(View.GONE);
        final VerifyCardNumber verifyDebitCard = new VerifyCardNumber();
        verifyDebitCard.cardNumber = new Numbercard();
        verifyDebitCard.cardNumber.value = Long.parseLong(debitNumber.trim());
        // The handler wraps this fragment, so the reply arrives in notifySuccess or notifyError
        // below.
        BankServiceCallFactory.verifyDebitCardsCall(verifyDebitCard,
                new UpdateverifyDebitcardResponseHandler(this))
                .submit();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.debit_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationOne;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationFour;
    }

    @Override
    public void notifySuccess(final Debitcard successObject, final
            NetworkServiceCall<?> nsc) {
        // Hands the verified card to BankConductor without changing any of this fragment's views.
        BankConductor.handleVerifiedDebitCard(successObject);
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> errorResponse) {
        boolean errorHandled = false;

        final BankErrorResponse bankresponse = (BankErrorResponse) errorResponse;
        // Only a 404 is handled: the active modal is cleared, the field emptied and marked in
        // error, focused with the keyboard forced open, and errorView shown. Any other status
        // returns false, reporting the error as unhandled.
        if (bankresponse.getHttpStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            DiscoverModalManager.clearActiveModal();
            cardNumberField.setText("");
            cardNumberField.clearComposingText();
            cardNumberField.setErrors();
            cardNumberField.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(cardNumberField, InputMethodManager.SHOW_FORCED);
            errorView.setVisibility(View.VISIBLE);
            errorHandled = true;
        }
        return errorHandled;
    }

    @Override
    public void notifyFailure(final Throwable networkError) {

    }

    @Override
    public void onBackPressed() {
        // isModalShowing is true when the text differs from initialNumber, so edited input gets a
        // confirm dialog while an untouched field navigates back at once.
        if (isModalShowing()) {
            final AreYouSureGoBackModal goBackModal = new AreYouSureGoBackModal(this);
            goBackModal.setBodyTextId(R.string.are_you_sure_cancel_body);
            goBackModal.showDialog();
        } else {
            final AreYouSureGoBackModal goBackModal = new AreYouSureGoBackModal(this);
            goBackModal.navigateBack();
        }
    }

    @Override
    public boolean isBackPressDisabled() {
        return true;
    }

    @Override
    public boolean isModalShowing() {
        // Also updates currentNumber on each call; for example, initialNumber "" and text "6011"
        // returns true.
        currentNumber = cardNumberField.getText().toString();
        return !initialNumber.equals(currentNumber);
    }

}
