/*
 * A fragment where the user enters friends' email addresses and sends the referral message to them
 * by email. Each finished entry in the text field becomes a chip, and an address that fails
 * validation becomes a chip of type 1. At 25 chips the field is locked. Send checks the chips and
 * any typed text, then passes the message and the valid addresses to RAFServiceClass.shareEmail2,
 * with this fragment as the listener. The outcome comes back through onSuccess or OnError, and on
 * failure the addresses the server rejects are marked on their chips. On a configuration change
 * the layout is inflated again, and the chips, typed text, focus and error state are carried over.
 */
package com.talrolio.mobile.card.referAFriend.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.InputValidator;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.referAFriend.adapter.EmailChipViewAdapter;
import com.talrolio.mobile.card.referAFriend.service.RAFServiceClass;
import com.talrolio.mobile.card.referAFriend.service.RafEditTextListener;
import com.talrolio.mobile.card.referAFriend.utils.RafCmnEditText;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.services.RAFErrorDetails;
import com.talrolio.mobile.common.ui.chipView.Chip;
import com.talrolio.mobile.common.ui.chipView.ChipView;
import com.talrolio.mobile.common.ui.chipView.OnChipClickListener;
import com.talrolio.mobile.common.ui.chipView.Tag;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.uiwidget.CmnButton;
import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;
import com.talrolio.mobile.common.uiwidget.CmnTextView;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to display Email share screen.
 */

public class RafEmailShare extends BaseChildFragment implements View.OnClickListener,CardEventListener,RafEditTextListener,OnChipClickListener{
    /**
     * This is replaced on every configuration change, and initViews looks up all views inside
     * whichever layout it holds at the time.
     */
    private View rootView;

    /**
     * Kept from onAttach and used for system services, preferences, adapters, modals and the
     * service call.
     */
    private Activity activity;
    private ChipView chipView;
    private CmnButton sendButton;
    private CmnTextView warnView;
    private BannerMessage bannerMessage;
    private CmnTextInputLayout inputLayout;
    private RafCmnEditText emailInput;
    private String trackingMessage;
    private CmnTextView messageView;
    /**
     * A grey underline tint, used when the field is locked at the chip limit and when the fragment
     * detaches.
     */
    private final String inactiveColor = "#BCBCBC";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CardDrawerActivity, or this cast throws ClassCastException.
        this.activity = activity;
        ((CardDrawerActivity) getActivity()).setActionBarTitle(null);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raf_email_share,null);
        // initViews assigns chipView, so the adapter and chip listener can only be set up after
        // this call.
        initViews();
        EmailChipViewAdapter emailChipViewAdapter = new EmailChipViewAdapter(activity);
        chipView.setAdapter(emailChipViewAdapter);
        chipView.setChipLayoutRes(R.layout.chip_close);
        chipView.setOnChipClickListener(this);

        trackPageView();
        return rootView;
    }

    private void trackPageView() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        // The event, the prop5 key and the eVar5 key come from string resources and are all sent
        // under the same page name used by the warning and error tracking.
        contextData.put(getActivity().getString(R.string.events), "event22");
        contextData.put(getActivity().getString(R.string.prop5), "RAF:EMAIL_SHARE");
        contextData.put(getActivity().getString(R.string.evar5), "RAF:EMAIL_SHARE");
        TrackingHelper.trackPageView("Refer_A_Friend_Email_Share-pg", contextData);
    }

    /**
     * This rebinds every view field and listener to the current rootView. It relies on
     * CardShareDataStore holding an AccountDetails with a primaryCardMember, since the sender's
     * address is read from it without null checks.
     */
    private void initViews(){
        CmnTextView email = (CmnTextView) rootView.findViewById(R.id.from_email);
        messageView = (CmnTextView) rootView.findViewById(R.id.message);
        emailInput  = (RafCmnEditText) rootView.findViewById(R.id.raf_email_id);
        emailInput.setTextChangeListener(this);
        inputLayout = (CmnTextInputLayout) rootView.findViewById(R.id.raf_email_inputLayout);
        sendButton = (CmnButton) rootView.findViewById(R.id.sendBtn);
        warnView = (CmnTextView) rootView.findViewById(R.id.warnMessage);
        sendButton.setOnClickListener(this);
        LinearLayout footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLL);
        Utils.setupFooter(footerLayout,activity);
        AccountDetails accountDetails = (AccountDetails) CardShareDataStore.getInstance(activity).getValue(activity.getString(R.string.account_details));
        email.setText(accountDetails.primaryCardMember.emailAddress);
        Bundle bundle = getArguments();
        // If arguments are present, they must hold a "message" string. Every "Cashback Bonus" in
        // it is wrapped in italic tags before Html.fromHtml renders it.
        if (bundle!=null)
            messageView.setText(Html.fromHtml(bundle.getString("message").replaceAll("Cashback Bonus","<i>Cashback Bonus</i>") ));
        chipView = (ChipView) rootView.findViewById(R.id.chip_layout);
    }

    @Override
    public void onChipClick(Chip chip) {
        String textFromEmailInput = emailInput.getText().toString();
        String removedCharacter= chip.getText();
        if(!com.talrolio.mobile.common.Utils.isNullOrBlank(textFromEmailInput)) {
            if (InputValidator.isValidEmail(textFromEmailInput)) {
                chipView.addChip(new Tag(textFromEmailInput));
            } else {
                chipView.addChip(new Tag(textFromEmailInput, 1));
            }
        }
        emailInput.setText(removedCharacter);
        emailInput.setSelection(removedCharacter.length());
        chipView.removeChip(chip);
        if(chipView.getChipCount() == 0){
            chipView.setVisibility(View.GONE);
        }
        // The count may have stayed the same (one chip added, one removed) or fallen by one, so
        // the limit state is checked again.
        updateChipLimitState();
    }

    @Override
    public void onChipDelete(Chip chip) {
        chipView.removeChip(chip);
        if (chipView.getChipCount() == 0){
            chipView.setVisibility(View.GONE);
        }
        updateChipLimitState();
    }

    @Override
    public void onEntryComplete(){
        String email = emailInput.getText().toString().replaceAll("\\s", "").replace(";","").replace(",","");
        // A new entry clears an earlier invalid-recipient banner and error, and turns the
        // underline back to the link colour.
        if(inputLayout.isErrorEnabled()){
            if(bannerMessage != null && bannerMessage.getBannerView() != null){
                bannerMessage.dismiss();
            }
            inputLayout.setErrorEnabled(false);
            // mutate() keeps the tint change on this field's background, so other views drawn from
            // the same drawable resource are not affected.
            emailInput.getBackground().mutate().clearColorFilter();
            emailInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.cmn_link_text), PorterDuff.Mode.SRC_ATOP);

        }
        boolean validateEmail = InputValidator.isValidEmail(email);
        emailInput.setText("");
        emailInput.setSelection(0);
        chipView.setVisibility(View.VISIBLE);
        // Addresses that fail validation still become chips, but as Tag type 1, so OnError and the
        // send check can tell them apart.
        if(!validateEmail){
            chipView.addChip(new Tag(email, 1));
        }else {
            chipView.addChip(new Tag(email));
        }
        updateChipLimitState();
    }

    /**
     * With 25 or more chips, the field is disabled, tinted grey and given a blank hint, and the
     * warning is shown and tracked. Below 25, the field is enabled again and the warning is
     * hidden. For example, adding the 25th chip locks the field, and deleting one unlocks it.
     */
    private void updateChipLimitState(){
        if(chipView.getChipCount() >= 25){
            emailInput.setEnabled(false);
            emailInput.setClickable(false);
            emailInput.getBackground().mutate().setColorFilter(Color.parseColor(inactiveColor), PorterDuff.Mode.SRC_ATOP);
            emailInput.setHint(" ");
            warnView.setVisibility(View.VISIBLE);
            // The warning is tracked again on every call made while at the limit, not only on the
            // first crossing.
            trackWarningMessage();
        }else {
            emailInput.setEnabled(true);
            emailInput.setClickable(true);
            emailInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.cmn_link_text), PorterDuff.Mode.SRC_ATOP);
            warnView.setVisibility(View.GONE);
        }
    }

    private void trackWarningMessage() {
        // The text is stored in trackingMessage and reported as prop10 under the email share page
        // name.
        trackingMessage = getResources().getString(R.string.raf_email_share_warn_message);
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(getActivity().getString(R.string.prop10), trackingMessage);
        TrackingHelper.trackPageView("Refer_A_Friend_Email_Share-pg", contextData);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The chips, error flag, typed text and focus are read from the old views first, because
        // initViews below rebinds every field to the new layout.
        List<Chip> listChip = chipView.getChipList();
        boolean errorState = inputLayout.isErrorEnabled();
        String currentText  = emailInput.getText().toString();
        boolean active = emailInput.hasFocus();

        rootView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raf_email_share, null);
        // The fragment's root view must be a ViewGroup. Its children are replaced with the new
        // layout, so the fragment itself is not recreated.
        ViewGroup parent = ((ViewGroup) getView());
        parent.removeAllViews();
        parent.addView(rootView);
        initViews();
        EmailChipViewAdapter emailChipViewAdapter = new EmailChipViewAdapter(activity);
        chipView.setAdapter(emailChipViewAdapter);
        chipView.setChipLayoutRes(R.layout.chip_close);
        // The captured chip list is handed straight to the new ChipView.
        chipView.setChipList(listChip);
        chipView.setOnChipClickListener(this);

        // Typed text takes priority: it is restored with focus and the cursor at its end. If the
        // field was blank, focus is restored only if the field had it before.
        if(!com.talrolio.mobile.common.Utils.isBlank(currentText)){
            emailInput.setText(currentText);
            emailInput.requestFocus();
            emailInput.setSelection(currentText.length());
        }else if(active){
            emailInput.requestFocus();
        }
        if(listChip.size() > 0 ){
            chipView.setVisibility(View.VISIBLE);
        }
        updateChipLimitState();
        // The new input layout starts without an error, so an earlier error state is rebuilt here
        // by showing the banner again.
        if(errorState && !inputLayout.isErrorEnabled()){
            showBannerError();
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.sendBtn) {
                // The keyboard is hidden before validation so a banner or spinner is not covered
                // by it.
                trackSendClick();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                boolean isValidRecipients = false;
                // Only whitespace is stripped here, not the semicolons and commas that
                // onEntryComplete also removes.
                String enteredRecipient  = emailInput.getText().toString().replaceAll("\\s", "");
                // The padded text is written after enteredRecipient has been read, so validation
                // uses the unpadded value.
                emailInput.setText(emailInput.getText().toString()+" ",TextView.BufferType.EDITABLE);
                boolean isValid = InputValidator.isValidEmail(enteredRecipient);
                List<String> recipiantsList = new ArrayList<String>();
                boolean enableSendButton;
                // isValidRecipients becomes true at the first chip that fails validation, and the
                // loop stops there. recipiantsList holds only the valid chips seen before that
                // point.
                for (Chip c: chipView.getChipList()) {
                    if(!InputValidator.isValidEmail(c.getText())) {
                        isValidRecipients = true;
                        break;
                    } else {
                        recipiantsList.add(c.getText());
                    }
                }
                if(chipView.getChipCount() == 0){
                    if(!com.talrolio.mobile.common.Utils.isNullOrBlank(enteredRecipient) && isValid){
                        enableSendButton=  true;
                    }else{
                        enableSendButton =  false;
                    }
                }else {
                    if (!com.talrolio.mobile.common.Utils.isNullOrBlank(enteredRecipient) && !isValid) {//we should show the message when invalid email in the edittext
                        enableSendButton = false;
                    } else {
                        enableSendButton = true;
                    }
                }
            // A request goes out only when every chip is valid and the typed text allows sending.
            // Otherwise the banner error is shown unless one is already up.
            if(!isValidRecipients && enableSendButton){
                // The spinner stays up until onSuccess or OnError hides it.
                Utils.showSpinner((Context)activity);
                inputLayout.setErrorEnabled(false);
                inputLayout.setError("");
                // This fragment is passed as the listener, so the result comes back to onSuccess
                // or OnError.
                RAFServiceClass rafServiceClass = new RAFServiceClass(activity,this);
                // A valid typed address goes last in the recipient list and is sent without being
                // turned into a chip.
                if (isValid) recipiantsList.add(enteredRecipient);
                rafServiceClass.shareEmail2(messageView.getText().toString(), recipiantsList);
            }else {
                if(!inputLayout.isErrorEnabled()){
                    showBannerError();
                }
            }
        }
    }

    private void trackSendClick() {
        HashMap<String, Object> clickTrack = new HashMap<String, Object>();
        clickTrack.put(getActivity().getString(R.string.prop1), "REFER_A_FRIEND_EMAIL_SHARE_SEND_BTN");
        TrackingHelper.trackAction("REFER_A_FRIEND_EMAIL_SHARE_SEND_BTN", null, "o", clickTrack);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        if(bannerMessage != null && bannerMessage.getBannerView() != null){
            bannerMessage.dismiss();
        }
        emailInput.getBackground().mutate().setColorFilter(Color.parseColor(inactiveColor), PorterDuff.Mode.SRC_ATOP);
        inputLayout.setErrorEnabled(false);
    }

    @Override
    public void OnError(final Object data) {
        Utils.hideSpinner();
        ErrorBean errorBean = (ErrorBean)data;
        if(errorBean!=null && errorBean.getDetails()!=null){
            if(errorBean.getDetails() instanceof RAFErrorDetails){
                RAFErrorDetails rafErrorDetails = (RAFErrorDetails) errorBean.getDetails();
                String httpStatusCode = rafErrorDetails.getHttpStatusCode();
                String httpErrorCode = rafErrorDetails.getCode();
                if(rafErrorDetails!=null){
                    // The chips are rebuilt as fresh Tags with the same text and type. Each
                    // address the server lists is then set to type 1 on the first chip whose text
                    // matches it exactly. A listed address with no chip, such as a typed address
                    // sent without being chipped, is skipped.
                    List<Chip> newChipList = new ArrayList<Chip>();
                    copyChips(chipView.getChipList(), newChipList);
                    // The error's parameters and their value list must be present, because they
                    // are read without a null check.
                    ArrayList<String> invalidRecipiant=rafErrorDetails.getParameters().getValues();
                    for (int i = 0; i < invalidRecipiant.size(); i++) {
                        int index = indexOfChip(newChipList, invalidRecipiant.get(i));
                        if (index >= 0) newChipList.set(index, new Tag(invalidRecipiant.get(i), 1));
                    }
                    chipView.removeAllChips();
                    chipView.addChips(newChipList);
                    chipView.refreshChips();
                    updateChipLimitState();
                }
                // Only a 400 status with code INVALID_RECIPIENTS (compared case-insensitively)
                // gets the inline banner; any other RAF error opens the generic modal.
                if( httpStatusCode!=null && httpStatusCode.equalsIgnoreCase("400") && httpErrorCode!=null && httpErrorCode.equalsIgnoreCase("INVALID_RECIPIENTS")){
                    showBannerError();
                }else {
                    showErrorModal();
                }
            }
        }
    }

    @Override
    public void onSuccess(final Object data) {
        // A spinner shown by onClick is hidden on both outcomes.
        Utils.hideSpinner();
        // Both flags are written to the "com.talrolio.mobile.raf" preferences before leaving this
        // screen.
        com.talrolio.mobile.common.Utils.putPreference(activity,"is_banner_visible" , true,com.talrolio.mobile.common.Utils.Type.BOOLEAN, "com.talrolio.mobile.raf");
        com.talrolio.mobile.common.Utils.putPreference(activity,"show_success" , true,com.talrolio.mobile.common.Utils.Type.BOOLEAN, "com.talrolio.mobile.raf");
        // A flag of 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the back-stack entry named
        // after this class is popped together with everything above it.
        getFragmentManager().popBackStack(RafEmailShare.class.getSimpleName(),1);
    }

    private void showErrorModal(){
        // The modal shows the default title and message with a close button and no follow-up
        // action.
        EnhancedContentModal errorModal = new EnhancedContentModal(activity,R.string.default_title,R.string.default_msg,R.string.close_text,(Runnable) null,null);
        errorModal.hideNeedHelpFooter();
        com.talrolio.mobile.card.common.utils.Utils.showModal(errorModal);
    }

    private void showBannerError(){
        // The parent fragment must be a ReferAFriendMasterFragment, because the banner is placed
        // in its banner container. Turning the input layout's error on here is what later
        // isErrorEnabled checks use to avoid a second banner and to clear the error on the next
        // entry.
        bannerMessage = new BannerMessage(activity);
        bannerMessage.show(getActivity(), ((ReferAFriendMasterFragment)getParentFragment()).getBannerContainer(), R.string.raf_email_pagelevel_error, 0);
        bannerMessage.announceMessage();
        inputLayout.setError(getString(R.string.raf_email_invalid_recipient));
        emailInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.cmn_error_text), PorterDuff.Mode.SRC_ATOP);
        inputLayout.setErrorEnabled(true);
        trackErrorState();

    }

    private void trackErrorState() {
        // The messages are joined with "|", and the limit warning is added as a third part only
        // while it is visible.
        if(warnView.getVisibility() == View.VISIBLE){
            trackingMessage = getResources().getString(R.string.raf_email_pagelevel_error) + "|" + getResources().getString(R.string.raf_email_invalid_recipient) + "|" + getResources().getString(R.string.raf_email_share_warn_message);
        }else {
            trackingMessage = getResources().getString(R.string.raf_email_pagelevel_error) + "|" + getResources().getString(R.string.raf_email_invalid_recipient);
        }
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(getActivity().getString(R.string.prop10), trackingMessage);
        TrackingHelper.trackPageView("Refer_A_Friend_Email_Share-pg", contextData);
    }

    /**
     * The counter goes up before each comparison, so the first chip has index 0. The match is
     * exact and case-sensitive. For example, searching ["a","b"] for "b" gives 1, and a missing
     * text gives -1.
     */
    private int indexOfChip(List<Chip> listChip, String invalidRecipiant) {
        int index = -1;
        for (Chip chip : listChip) {
            index++;
            if(chip.getText().equals(invalidRecipiant)){
                return index;
            }
        }
        return -1;
    }

    /**
     * Every chip is assumed to be a Tag. New Tags keep the original text and type, so the copies
     * survive removeAllChips on the originals.
     */
    private void copyChips(List<Chip> originalChipList, List<Chip> newChipList) {
        for (Chip originalChip : originalChipList) {
            Tag originalTag = (Tag) originalChip;
            Tag newTag = new Tag(originalTag.getText(), originalTag.getType());
            newChipList.add(newTag);
        }
    }
}
