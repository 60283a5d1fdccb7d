/*
 * Screen for changing a debit card PIN: it reads the card from the fragment arguments, shows its
 * ending digits, and collects the old, new and confirm PIN in three fields. When Change PIN is
 * tapped, ChangePinClickListener compares the new and confirm PINs, checks that every field is
 * filled and has no error flag, then submits one of two service calls through
 * BankServiceCallFactory. Which call is used depends on the user's Thales value. Server errors
 * come back through handleError, which marks the old PIN field, and updateGeneralError keeps the
 * shared error banner in step with the three fields' hasError flags. Cancel and back both open a
 * two-button modal, and the static nested listener classes each hold the fragment and carry out
 * its choices.
 */
package com.talrolio.mobile.bank.debitcard;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinRequest;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.PinPasswordEditText;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;

/**
 * Fragment for entering new pin.
 */
public class ChangeCardPinFragment extends BaseFragment implements
BankErrorHandlerDelegate, FragmentOnBackPressed {

    /**
     * Left package-private because ChangePinClickListener reads each field's hasError flag and the
     * fields' text directly.
     */
    PinPasswordEditText oldPinField;
    PinPasswordEditText newPinField;
    PinPasswordEditText confirmPinField;

    private TextView oldPinError;
    private TextView newPinError;
    private TextView confirmPinError;
    private TextView generalErrorView;

    private Button cancelButton;
    private Button changePinButton;

    private ScrollView scrollView;
    private Handler handler;
    private Debitcard debitCard;

    private RelativeLayout tipsHeader;

    /**
     * Read and swapped by TipsToggleClickListener, which pairs the expand icon with the hidden
     * tips and the collapse icon with the visible tips.
     */
    ImageView expandCollapseIcon;
    RelativeLayout tipsLayout;

    private TextView cardEndingText;

    /**
     * Static, so one flag is shared by every instance of this fragment; onCreateView sets it to
     * true once the views are bound.
     */
    public static boolean viewReady = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // No parent is passed, so the view is not attached here; the framework adds the returned
        // view to the container.
        final View view = inflater.inflate(R.layout.change_card_pin, null);

        // ---initialize views---
        oldPinField = (PinPasswordEditText) view
                .findViewById(R.id.bank_old_password_field);
        oldPinError = (TextView) view
                .findViewById(R.id.bank_old_password_field_error);
        newPinField = (PinPasswordEditText) view
                .findViewById(R.id.bank_new_password_field);
        newPinError = (TextView) view
                .findViewById(R.id.bank_new_password_field_error);
        confirmPinField = (PinPasswordEditText) view
                .findViewById(R.id.bank_confirm_password_field);
        confirmPinError = (TextView) view
                .findViewById(R.id.bank_confirm_password_field_error);
        cardEndingText = (TextView) view.findViewById(R.id.card_ending_no);
        changePinButton = (Button) view.findViewById(R.id.debit_Change_pin_button);


        // Each field is given this fragment, its role and its own error label, so each field can
        // show its own error.
        oldPinField.attach(this,PinPasswordEditText.FieldType.OLDPIN, oldPinError);
        newPinField.attach(this, PinPasswordEditText.FieldType.NEWPIN, newPinError);
        confirmPinField.attach(this, PinPasswordEditText.FieldType.CONFIRMPIN, confirmPinError);

        generalErrorView = (TextView) view.findViewById(R.id.general_error_view);
        // The font is loaded from the app assets on every onCreateView call; setTextSize with a
        // bare number uses scaled pixels.
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        generalErrorView.setTypeface(font);
        generalErrorView.setTextSize(18);

        oldPinField.requestFocus();
        // Moving focus forward from the old PIN leads to the new PIN field.
        oldPinField.setNextFocusForwardId(newPinField.getId());
        tipsHeader = (RelativeLayout) view.findViewById(R.id.tips_for_secure_header);
        expandCollapseIcon = (ImageView)view.findViewById(R.id.expand_collapse);
        cancelButton = (Button)view.findViewById(R.id.cancel_button);
        tipsLayout = (RelativeLayout)view.findViewById(R.id.tips_for_secure);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView1);
        expandCollapseIcon.setBackgroundResource(R.drawable.atm_expand_icon);

        // showCardEnding reads debitCard, so loadArguments has to run before it.
        loadArguments();
        showCardEnding();
        bindButtonListeners();

        // Posting waits until the header has been laid out, because getHitRect gives real bounds
        // only then; the icon's tap area grows by 100 pixels on every side.
        tipsHeader.post(expandTouchArea(tipsHeader, expandCollapseIcon, 100, 100, 100, 100));

        handler = new Handler();

        viewReady = true;

        BankTrackingHelper.trackPageById(R.string.debit_card_pgtracking_change_pin);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Argument order matters: the first view receives the TouchDelegate and the second is the view
     * whose hit rect is grown and that gets the forwarded touches.
     */
    private static Runnable expandTouchArea(final View button, final View touchable,
            final int top, final int bottom, final int left, final int right) {
        return new HitRectExpander(touchable, top, bottom, left, right, button);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each listener is a static nested class that holds this fragment, rather than an anonymous
     * inner class.
     */
    private void bindButtonListeners() {
        cancelButton.setOnClickListener(new CancelClickListener(this));

        changePinButton.setOnClickListener(new ChangePinClickListener(this));

        expandCollapseIcon.setOnClickListener(new TipsToggleClickListener(this));
    }

    /**
     * Post a ChangeCardPinRequest to the web service.
     */
    protected void submitDebitCardRequest() {
        // Takes only the debit card from BankUser; no PIN from the fields is passed here, unlike
        // the Thales path.
        BankServiceCallFactory.oneTimeChangePinCall(BankUser.instance().getDebitCard()).submit();

    }

    /**
     * Post a ChangeCardPinRequest to the thales web service.
     */
    protected void submitThalesChangePin() {
        // Only the new PIN is set on this request; the old PIN field is not read.
        final ChangePinRequest changePinRequest = new ChangePinRequest();
        changePinRequest.newPin = newPinField.getpin();
        BankServiceCallFactory.changePinCall(changePinRequest, BankUser.instance().getDebitCard()).submit();
    }

    /**
     * Returns true when either the new or confirm field is empty, because no comparison is made
     * then, so callers also need allFieldsFilled. Example: new "1234" with confirm "1243" gives
     * false and wipes both fields, while equal PINs clear both fields' errors and give true.
     */
    public boolean validateNewPins() {
        boolean arePinsValid = true;
        if (newPinField.getText().toString().length() > 0 && confirmPinField.getText().toString().length() > 0) {
            // Compares the getpin values, while the emptiness test above uses the raw getText
            // length.
            if (confirmPinField.getpin().equals(newPinField.getpin())) {
                clearPinFields();
            } else {
                showPinMismatch();
                arePinsValid = false;
            }
        }

        return arePinsValid;
    }

    final  void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * Both fields get the error state, but only the new PIN shows the mismatch message; the
     * confirm field gets the empty string. Both are then cleared so the user types them again.
     */
    private void showPinMismatch() {

        newPinField.setErrorText(R.string.pin_do_not_match);
        confirmPinField.setErrorText(R.string.empty);

        newPinField.setErrors();
        confirmPinField.setErrors();

        newPinField.setText("");
        confirmPinField.setText("");
        updateGeneralError();
    }

    final boolean allFieldsFilled() {

        return newPinField.getText().toString().length() > 0
                && confirmPinField.getText().toString().length() > 0
                && oldPinField.getText().toString().length() > 0;
    }



    /**
     * The banner shows if any one of the three fields has its error flag. GONE removes it from the
     * layout, so the fields below move up.
     */
    public void updateGeneralError() {

        final boolean isError = newPinField.hasError
                || confirmPinField.hasError || oldPinField.hasError;

        generalErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);

    }

    /**
     * Clears only the new and confirm errors; an error on the old PIN stays set and can keep the
     * banner visible.
     */
    private void clearPinFields() {
        newPinField.clearError();
        confirmPinField.clearError();
        updateGeneralError();
    }

    private void showCardEnding() {

        cardEndingText.setText(debitCard.cardNumber.ending);
    }

    /**
     * The modal is built on the activity that DiscoverActivityManager reports as active, not on
     * getActivity. Its title is the string resource with "?" added. Button texts are set after
     * prepareLayout.
     */
    final void showCancelDialog() {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal dialog = new BankCustomTwoButtonModal(currentActivity);
        dialog.setTitleText(getResources().getString(R.string.cancel_this_action) + "?");
        dialog.setContent(R.string.cancel_this_action_content);
        dialog.prepareLayout();
        dialog.setOkButtonText(R.string.cancel_this_action);

        dialog.setCancelButtonText(R.string.cancel_text);

        // Ok runs CancelConfirmClickListener; cancel only clears the active modal.
        dialog.getOkButton().setOnClickListener(new CancelConfirmClickListener(this));

        dialog.getCancelButton().setOnClickListener(new CancelDismissClickListener(this));

        showCustomAlertDialog(dialog);

    }

    /**
     * The card is stored under the key "ChangeCardpin". With no arguments, debitCard is left as it
     * was.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            debitCard = (Debitcard) getArguments().getSerializable("ChangeCardpin");

        }
    }

    @Override
    public int getActionBarTitle() {

        return R.string.update_pin;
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
    public boolean isBackPressDisabled() {
        return true;
    }

    /**
     * Asks before leaving: Ok runs BackConfirmClickListener, cancel only closes the modal.
     */
    @Override
    public void onBackPressed() {

        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal dialog = new BankCustomTwoButtonModal(
                currentActivity);
        dialog.setTitle(R.string.are_you_sure_title);
        dialog.setContent(R.string.are_you_sure_cancel_body);
        dialog.prepareLayout();
        // Continue runs BackConfirmClickListener, which only pops the back stack; unlike
        // CancelConfirmClickListener, it does not clear the active modal itself.
        dialog.setOkButtonText(R.string.continue_text);
        dialog.setCancelButtonText(R.string.cancel_text);

        dialog.getOkButton().setOnClickListener(new BackConfirmClickListener(this));

        dialog.getCancelButton().setOnClickListener(new BackDismissClickListener(this));
        showCustomAlertDialog(dialog);
    }

    /**
     * Every label gets the message and becomes visible, but only the old PIN label also flags its
     * field and wipes its text.
     */
    private void showFieldError(final TextView fieldError, final String errorMessage) {
        fieldError.setText(errorMessage);
        fieldError.setVisibility(View.VISIBLE);

        if (fieldError.equals(oldPinError)) {
            oldPinField.setErrors();
            oldPinField.setText("");
        }

        updateGeneralError();
    }

    /**
     * Every error in the response is checked, so several matches simply show the last message.
     * Returns true if at least one matched; an empty list returns false and leaves handling to the
     * caller.
     */
    @Override
    public boolean handleError(final BankErrorResponse error) {

        boolean isErrorTypeHandledHere = false;

        for (BankError bankError : error.errors) {
            if (bankError.name.equals("DebitCards.InvalidDebitCardPIN ")) {
                showFieldError(oldPinError, bankError.message);
                isErrorTypeHandledHere = true;
            }
        }
        return isErrorTypeHandledHere;
    }

    /**
     * Fills an EncryptPinRequest with the session id, the token and the entered pins.
     */
    public void submitEncryptedPins(final String value) {
        final EncryptPinRequest encryptRequest = new EncryptPinRequest();
        encryptRequest.SessionID = ServiceCallSessionManager.getSessionId();

        encryptRequest.Token = value;
        encryptRequest.NewPIN = newPinField.getpin();
        encryptRequest.OldPIN = oldPinField.getpin();

    }

    /**
     * Grows a view's hit rect and installs it as a TouchDelegate on another view, so taps near a
     * small icon still reach it.
     */
    static final class HitRectExpander implements Runnable {
        final View target;
        final int extraTop;
        final int extraBottom;
        final int extraLeft;
        final int extraRight;
        final View parent;

        HitRectExpander( final View touchable,  final int top,  final int bottom,  final int left,  final int right,  final View button) {
            target = touchable;
            extraTop = top;
            extraBottom = bottom;
            extraLeft = left;
            extraRight = right;
            parent = button;
        }

        public void run() {
            final Rect bounds = new Rect();
            target.getHitRect(bounds);
            // Math.max turns a negative extra into 0, so the rect can only grow. Example: a hit
            // rect of (400,10,440,50) with 100 on every side becomes (300,-90,540,150).
            bounds.top = bounds.top - Math.max(0, extraTop);
            bounds.bottom += Math.max(0, extraBottom);
            bounds.left = bounds.left - Math.max(0, extraLeft);
            bounds.right += Math.max(0, extraRight);

            final TouchDelegate touchDelegate = new TouchDelegate(bounds,target);

            // A view holds a single TouchDelegate, so this replaces any delegate the header
            // already had.
            parent.setTouchDelegate(touchDelegate);
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        CancelClickListener(final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        public void onClick(final View v) {
            fragment.showCancelDialog();
        }
    }

    /**
     * Runs validation and, only when every check passes, submits exactly one of the two change-PIN
     * calls.
     */
    static class ChangePinClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        ChangePinClickListener(final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        public void onClick(final View v) {
            // Scrolling to the top first brings the error banner into view before validation may
            // set it.
            fragment.scrollToTop();

            // validateNewPins runs before the hasError checks because it can set or clear the new
            // and confirm error flags.
            boolean pinsValid = fragment.validateNewPins();
            boolean allFieldsFilled = fragment.allFieldsFilled();

            if (!fragment.newPinField.hasError && !fragment.confirmPinField.hasError && !fragment.oldPinField.hasError && pinsValid && allFieldsFilled) {
                // The Thales value is null-checked before contains. Any value containing the
                // substring "debitcards:thales" picks the Thales call, and all other values,
                // including null, pick the one-time call.
                if ((BankUser.instance().getThalesValue() != null) && (BankUser.instance().getThalesValue().contains("debitcards:thales"))) {
                    fragment.submitThalesChangePin();
                } else {
                    fragment.submitDebitCardRequest();
                }
            }
        }
    }

    static class TipsToggleClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        TipsToggleClickListener( final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        /**
         * isShown is also false when an ancestor is hidden or the view is not attached, and then
         * the tips are made visible.
         */
        public void onClick( final View v) {
            if (fragment.tipsLayout.isShown()) {
                fragment.tipsLayout.setVisibility(View.GONE);
                fragment.expandCollapseIcon.setBackgroundResource(R.drawable.atm_expand_icon);
            } else {
                fragment.tipsLayout.setVisibility(View.VISIBLE);
                fragment.expandCollapseIcon.setBackgroundResource(R.drawable.atm_collapse_icon);
            }
        }
    }

    static class CancelConfirmClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        CancelConfirmClickListener(final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        /**
         * Pops this fragment off the back stack, then clears the modal; the cast requires the
         * active activity to be a BankDrawerActivity.
         */
        public void onClick( final View v) {
           ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStack();
            DiscoverModalManager.clearActiveModal();
        }
    }

    static class CancelDismissClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        CancelDismissClickListener( final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        /**
         * Only clears the active modal and leaves the PIN screen and its entered values as they
         * are.
         */
        public void onClick( final View v) {
            DiscoverModalManager.clearActiveModal();
        }
    }

    /**
     * Both fields have to be assigned before a click, since onClick uses them with no null check.
     */
    static class SearchNearbyClickListener implements View.OnClickListener {
        BankCustomTwoButtonModal dialog;
        BankDrawerActivity drawerActivity;

        public void onClick(final View v) {
            DiscoverModalManager.clearActiveModal();
            dialog.dismiss();
            // open the SearchNearByFragment
            if (!(drawerActivity.getCurrentContentFragment() instanceof SearchNearbyFragment)) {
                final Bundle args = new Bundle();
                final SearchNearbyFragment fragment = new SearchNearbyFragment();
                fragment.setArguments(args);
                drawerActivity.makeFragmentVisible(fragment);
            }
        }
    }

    static class HomeClickListener implements View.OnClickListener {
        BankCustomTwoButtonModal dialog;

        /**
         * The dialog field must be set before the click; the dialog is dismissed first, then the
         * app goes to the home page.
         */
        public void onClick( final View v) {
            dialog.dismiss();
            BankConductor.navigateToHomePage();
        }
    }

    static class BackConfirmClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        BackConfirmClickListener(final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        /**
         * Pops this fragment off the stack through the same activity cast as the cancel path.
         */
        public void onClick(final View v) {
            //go back
            ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStack();

        }
    }

    static class BackDismissClickListener implements View.OnClickListener {
        final ChangeCardPinFragment fragment;

        BackDismissClickListener( final ChangeCardPinFragment parent) {
            fragment = parent;
        }

        /**
         * Only closes the modal, so the user stays on the PIN screen.
         */
        public void onClick( final View v) {
            DiscoverModalManager.clearActiveModal();
        }
    }
}
