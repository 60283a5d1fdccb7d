/*
 * Builds the contact-selection rows for an out-of-band verification step and provides static text
 * helpers for masking, linking and tracking contacts. populate reads the OOBInfoBean from
 * CardShareDataStore and merges phone records by masked number. It then appends one row per phone
 * and per email, each with a label and its own RadioGroup. Every RadioButton gets a sequential id
 * that is also its index in radioContents, which getSelectedContent relies on, and a shared
 * listener keeps at most one button checked across all groups. getContactForMasked maps a masked
 * string back to the raw value from the same cached bean.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.beans.OOBEmailRecordBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBPhoneRecordBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBRadioContentBean;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutOfBandStep1Helper {

    /**
     * One group per row, in the order rows are added; the checked-change listener walks this list
     * to clear the other groups.
     */
    ArrayList<RadioGroup> radioGroups;
    private Context context;
    /**
     * Indexed by radio button id: entry i describes the button whose id is i, since
     * createRadioButton assigns both in the same step.
     */
    private ArrayList<OOBRadioContentBean> radioContents;
    private boolean compact;
    private Button confirmButton;
    private String className;
    /**
     * Next id given to a RadioButton; it starts at 0 and populate resets it, so ids stay equal to
     * radioContents indexes.
     */
    private int nextRadioId;
    /**
     * Number appended to each row tag, starting at 1 and counted across phone and email rows
     * together.
     */
    private Integer rowIndex;
    private String rowPrefix;
    private String textPrefix;
    private String radioPrefix;
    /**
     * Matches two groups of three digits joined by a dash; every such pair in the input is
     * replaced.
     */
    private static Pattern phoneMaskPattern = Pattern.compile("(\\d\\d\\d)-(\\d\\d\\d)");

    public OutOfBandStep1Helper(final Context paramContext, final Button paramConfirmButton,
            final boolean isCompact) {
        radioGroups = new ArrayList<RadioGroup>();
        radioContents = new ArrayList<OOBRadioContentBean>();

        className = getClass().getSimpleName();
        nextRadioId = 0;
        rowIndex = 1;
        rowPrefix = "row_";
        textPrefix = "text_";
        radioPrefix = "radiobtn_";

        context = paramContext;
        confirmButton = paramConfirmButton;
        compact = isCompact;
    }

    /**
     * Masks email contact to display only the first and last character of the user name, the '@'
     * symbol, and the complete domain name.
     * For example: j*********e@gmail.com
     * Masks phone contact by hiding the first 6 digits together with the dash separator:
     * ***-***4200
     *
     * @param paramName
     *            Phone or email to mask
     */
    public static String maskContact(final String paramName) {
        String maskedPhone = paramName;
        final int atIndex = paramName.indexOf("@");
        final boolean isEmail = atIndex >= 0;
        if (isEmail) {
            final StringBuilder maskedPhoneBuffer = new StringBuilder(paramName);
            String maskedName = paramName.charAt(0) + repeat("*", atIndex - 2);
            if (atIndex > 1) {
                maskedName += paramName.charAt(atIndex - 1);
            }
            // Only the user name before '@' is replaced; the domain is kept as is.
            maskedPhoneBuffer.replace(0, atIndex, maskedName);
            maskedPhone = maskedPhoneBuffer.toString();
        } else {
            final Matcher matcher = phoneMaskPattern.matcher(paramName);
            // Trace for '555-123-4200': the first match '555-123' becomes '***-***', giving
            // '***-***-4200'. A string with no such pair is returned unchanged.
            maskedPhone = matcher.replaceAll("***-***");
        }
        return maskedPhone;
    }

    /**
     * Upper bound on how many copies repeat appends.
     */
    private static int maxRepeat = 20;

    /**
     * Repeats s n times, at most maxRepeat times; when n reaches maxRepeat, "..." is inserted
     * halfway.
     */
    public static String repeat(final String s, final int n) {
        if (s == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // Zero or negative n runs no iterations and yields an empty string. Example n = 25: copies
        // 0 to 9, then '...', then copies 10 to 19, so 20 copies in total.
        for (int i = 0; i < n && i < maxRepeat; i++) {
            // The '...' marker is added only when n reaches the cap, showing that copies were
            // dropped.
            if (n >= maxRepeat && i == maxRepeat / 2) {
                sb.append("...");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * @param paramView
     *            Text View with HTML body
     * @param paramClassName
     *            Tracking name sent when a link is clicked
     */
    public static void applyTrackingToLinks(final TextView paramView, final String paramClassName) {
        // Only Spannable text carries spans that can be replaced; other text is left untouched.
        if (paramView.getText() instanceof Spannable) {

            final Spannable spanwable = (Spannable) paramView.getText();
            // The spans are read into an array first, so removing and adding spans inside the loop
            // does not disturb the iteration.
            final URLSpan[] urlSpans = spanwable.getSpans(0, spanwable.length(), URLSpan.class);

            for (final URLSpan targettedUrlSpan : urlSpans) {

                // get the start and end of the URLSpan so we know which part of the text to replace
                final int startSpan = spanwable.getSpanStart(targettedUrlSpan);
                final int endSpan = spanwable.getSpanEnd(targettedUrlSpan);

                // remove the old URLSpan
                spanwable.removeSpan(targettedUrlSpan);

                // replace it with our customized URLSpan
                spanwable.setSpan(
                        new OutOfBandStep1Helper.URLSpanNoUnderlineWithLinkTracking(targettedUrlSpan
                                .getURL(), paramClassName), startSpan, endSpan,
                                0);
            }
            // Setting the text again makes the view pick up the replaced spans.
            paramView.setText(spanwable);
        }

    }

    /**
     * Change the phone numbers and email addresses in a string to clickable text that opens the
     * dialer
     *
     * @param paramData
     *            String containing the contacts
     * @param paramContext
     *            Context used to start the dialer
     * @return clickable string
     */
    public static SpannableStringBuilder makeClickableContacts(final String paramData,
            final Context paramContext) {
        SpannableStringBuilder clickableContent;
        final String data = paramData;
        clickableContent = new SpannableStringBuilder(data);
        // Contacts come back in text order; each one is then located by its first occurrence in
        // the string.
        final ArrayList<String> contacts = OutOfBandStep1Helper.extractContacts(data);
        for (int i = 0; i < contacts.size(); i++) {
            // find the start and end positions of matched groups.
            final String contact = contacts.get(i);
            // indexOf returns the first occurrence, so a contact that appears twice gets both
            // spans on that first position.
            final int startPosition = data.indexOf(contact);
            final int endPosition = startPosition + contact.length();
            // Span flag 0 applies the default span behavior.
            clickableContent.setSpan(new OutOfBandStep1Helper.NoUnderlineClickableSpan(contact,
                    paramContext), startPosition, endPosition, 0);

        }
        return clickableContent;
    }

    /**
     * Extract the phone numbers and email addresses from a string
     *
     * @param paramData
     *            String containing the contacts
     * @return ArrayList of the contacts
     */
    public static ArrayList<String> extractContacts(final String paramData) {
        final ArrayList<String> list = new ArrayList<String>();
        Log.d("**************************DATA************", paramData);
        // split on whitespace, before every comma, and before a period that ends a sentence
        final String[] data = paramData.split("(?=,|\\.(?:\\s|$))|\\s+");
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // matches() requires the whole token to be a phone or an email; partial matches
                // are dropped.
                if (Patterns.PHONE.matcher(data[i]).matches()
                        || Patterns.EMAIL_ADDRESS.matcher(data[i]).matches()) {
                    list.add(data[i]);
                }
            }
        }
        return list;
    }

    /**
     * Looks up the raw phone or email for a masked string shown in a row label, using the cached
     * OOBInfoBean. It returns null when the context or the bean is missing, or when no record has
     * that mask.
     */
    public String getContactForMasked(final String paramMaskedContact) {

        final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);

        String selectedValue;
        if (context == null) {
            selectedValue = null;

        } else {

            final OOBInfoBean shareDataOobInfoBean = (OOBInfoBean) cardShareDataStore
                    .getValue(context.getString(R.string.oob_info_cache_entry_key));

            if (shareDataOobInfoBean == null) {
                selectedValue = null;
            } else {
                final HashMap<String, String> maskedContacts = new HashMap<String, String>();

                if (shareDataOobInfoBean.getEmailsOnAcct() != null) {
                    for (final OOBEmailRecordBean oobRecordBean : shareDataOobInfoBean
                            .getEmailsOnAcct()) {
                        maskedContacts.put(oobRecordBean.getMaskedEmail(), oobRecordBean.getEmail());
                    }
                }

                // Phones are added after emails, so a phone whose mask equals an email mask wins;
                // among duplicates of one mask, the last record wins.
                if (shareDataOobInfoBean.getPhonesOnAcct() != null) {
                    for (final OOBPhoneRecordBean oobRecordBean : shareDataOobInfoBean.getPhonesOnAcct()) {
                        maskedContacts.put(oobRecordBean.getMaskedPhoneNumber(),
                                oobRecordBean.getPhoneNumber());
                    }
                }

                selectedValue = maskedContacts.get(paramMaskedContact);
            }
        }

        return selectedValue;
    }

    /**
     * Rebuilds the radio state and appends new rows to the given layout, phone rows first and then
     * email rows. Nothing is added when the cache holds no OOBInfoBean.
     */
    public void populate(final LinearLayout paramLinearLayout) {
        // Reset state
        nextRadioId = 0;
        rowIndex = 1;

        radioGroups = new ArrayList<RadioGroup>();
        radioContents = new ArrayList<OOBRadioContentBean>();

        final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
        final OOBInfoBean oobInfoBean = (OOBInfoBean) cardShareDataStore
                .getValue(context.getString(R.string.oob_info_cache_entry_key));

        if (oobInfoBean != null) {
            addPhoneRows(paramLinearLayout, oobInfoBean);
            addEmailRows(paramLinearLayout, oobInfoBean);
        }
    }

    private void addPhoneRows(final LinearLayout paramLinearLayout,
            final OOBInfoBean paramOobInfoBean) {

        // This iterates over a HashMap, so the order of phone rows is not fixed.
        final HashMap<String, PhoneRecordVO> maskedPhones = groupPhoneRecords(paramOobInfoBean);

        for (final Map.Entry<String, PhoneRecordVO> entry : maskedPhones.entrySet()) {

            // A phone row shows a Text button, a Voice button, or both, depending on the channels
            // merged for that masked number.
            addContactRow(paramLinearLayout, entry.getKey(), entry.getValue().getText(), entry
                    .getValue().getVoice(), false);
        }

    }

    private void addEmailRows(final LinearLayout paramLinearLayout,
            final OOBInfoBean paramOobInfoBean) {

        final List<OOBEmailRecordBean> emailRecords = paramOobInfoBean.getEmailsOnAcct();
        if (emailRecords != null) {

            for (final OOBEmailRecordBean oobEmailRecordBean : emailRecords) {

                // Each email row gets exactly one Email button.
                addContactRow(paramLinearLayout, oobEmailRecordBean.getMaskedEmail(), false, false,
                        true);
            }

        }

    }

    /**
     * Merges phone records that share a masked number into one entry whose flags record which
     * channels exist. Example: a TEXT record and a VOICE record for '***-***-4200' yield one entry
     * with both flags true. A record with any other channel code still creates an entry, with both
     * flags false.
     */
    private HashMap<String, PhoneRecordVO> groupPhoneRecords(final OOBInfoBean paramOobInfoBean) {

        final HashMap<String, PhoneRecordVO> maskedPhones = new HashMap<String, PhoneRecordVO>();
        final List<OOBPhoneRecordBean> phoneRecords = paramOobInfoBean.getPhonesOnAcct();

        if (phoneRecords != null) {

            for (final OOBPhoneRecordBean oobPhoneRecordBean : phoneRecords) {

                PhoneRecordVO recordVO;
                if (maskedPhones.get(oobPhoneRecordBean.getMaskedPhoneNumber()) != null) {
                    recordVO = maskedPhones.get(oobPhoneRecordBean.getMaskedPhoneNumber());
                } else {
                    recordVO = new PhoneRecordVO();
                }

                if ("VOICE".equals(oobPhoneRecordBean.getChannelCode())) {
                    recordVO.setVoice(true);
                } else if ("TEXT".equals(oobPhoneRecordBean.getChannelCode())) {
                    recordVO.setText(true);
                }

                maskedPhones.put(oobPhoneRecordBean.getMaskedPhoneNumber(), recordVO);
            }
        }
        return maskedPhones;
    }

    /**
     * Returns the content for the first group that has a checked button, or null when none is
     * checked. The checked id indexes radioContents directly because ids were assigned from 0 in
     * creation order.
     */
    public OOBRadioContentBean getSelectedContent() {
        for (final RadioGroup group : radioGroups) {
            if (group.getCheckedRadioButtonId() >= 0) {
                return radioContents.get(group.getCheckedRadioButtonId());
            }
        }
        return null;
    }

    /**
     * Builds the label and radio group, wraps them in a horizontal row tagged 'email_N' or
     * 'phone_N', and appends the row. createRadioGroup must run here, since it registers the group
     * and assigns the button ids.
     */
    private void addContactRow(final LinearLayout paramLinearLayout, final String paramText,
            final boolean showText, final boolean showVoice, final boolean showEmail) {
        final TextView label = createLabel(paramText, showEmail);
        final RadioGroup group = createRadioGroup(paramText, showText, showVoice, showEmail);
        final LinearLayout row = createRowLayout(label, group);

        if (showEmail) {
            row.setTag("email_" + rowIndex);
        } else {
            row.setTag("phone_" + rowIndex);
        }

        rowIndex++;
        paramLinearLayout.addView(row);
    }

    /**
     * Bottom padding separates the rows: 28dp in compact mode, where the row also fills the parent
     * width, and 24dp otherwise.
     */
    private LinearLayout createRowLayout(final TextView label, final RadioGroup radioGroup) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (compact) {
            final int compactRadioMarginBottom = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            final int compactRadioPaddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                    context.getResources().getDisplayMetrics());
            layout.setPadding(0, 0, 0, margin);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            final int compactRadioPaddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            final int width_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    24, context.getResources().getDisplayMetrics());
            layout.setPadding(0, 0, 0, width_margin);
        }
        layout.addView(label);
        layout.addView(radioGroup);
        return layout;
    }

    private TextView createLabel(final String paramText, final boolean showEmail) {
        final TextView label = new TextView(context);
        label.setText(paramText);
        // Email addresses may wrap to two lines; phone labels stay on one line.
        if (showEmail) {
            label.setMaxLines(2);
        } else {
            label.setMaxLines(1);
        }
        label.setTextColor(context.getResources().getColor(R.color.black));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the label take whatever width the radio group leaves.
        label.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return label;
    }

    /**
     * Adds Text, then Voice, then Email buttons as the flags allow, then registers the group in
     * radioGroups and attaches the shared listener.
     */
    private RadioGroup createRadioGroup(final String paramText, final boolean showText,
            final boolean showVoice, final boolean showEmail) {
        final RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        final LinearLayout.LayoutParams paramsGroup = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsGroup.setMargins(0, 0, 0, 0);
        group.setLayoutParams(paramsGroup);
        group.setPadding(0, 0, 0, 0);

        int radioCount = 1;
        if (showText) {
            radioCount++;
            final RadioButton radioButton = createRadioButton(paramText,
                    "Text");
            group.addView(radioButton);
        }
        if (showVoice) {
            final RadioButton radioButton = createRadioButton(paramText,
                    "Voice");
            radioCount++;
            group.addView(radioButton);

        }
        if (showEmail) {
            final RadioButton radioButton = createRadioButton(paramText,
                    "Email");
            group.addView(radioButton);
        }
        group.setGravity(Gravity.CENTER_VERTICAL);
        radioGroups.add(group);
        group.setOnCheckedChangeListener(checkedListener);
        return group;
    }

    private RadioButton createRadioButton(final String paramText, final String paramLabel) {
        final RadioButton radioButton = new RadioButton(context);
        radioButton.setText(paramLabel);

        radioButton.setTextColor(context.getResources().getColor(R.color.black));
        // The orange drawable is drawn as a left compound drawable, while the default button is
        // hidden below by a transparent button drawable.
        radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_radio_orange, 0, 0, 0);
        final int compactRadioMarginLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        final int compactRadioMarginRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        if (compact) {
            radioButton.setCompoundDrawablePadding(compactRadioMarginRight);
        } else {
            radioButton.setCompoundDrawablePadding(compactRadioMarginLeft);
        }

        radioButton.setButtonDrawable(android.R.color.transparent);
        // The id equals the index at which this button's content is added to radioContents below;
        // the two must advance together.
        radioButton.setId(nextRadioId);
        nextRadioId++;
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        final int compactRadioPaddingRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        final LinearLayout.LayoutParams paramsRadio = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsRadio.setMargins(0, 0, 0, 0);
        radioButton.setLayoutParams(paramsRadio);
        // Right padding spaces the buttons apart: 15dp in compact mode and 40dp otherwise.
        if (compact) {
            radioButton.setPadding(0, 0, compactRadioPaddingRight, 0);
        } else {
            radioButton.setPadding(0, 0, margin, 0);
        }
        // Stores the row text and the channel label; getSelectedContent returns this bean when the
        // button is checked.
        radioContents.add(new OOBRadioContentBean(paramText, paramLabel));
        return radioButton;

    }

    /**
     * Each row has its own RadioGroup, so Android enforces a single choice only within one row.
     * This listener clears every other group when a button is checked, which keeps one selection
     * across the screen.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final RadioGroup paramRadioGroup, final int paramCheckedId) {
            // clearCheck reports -1; only a real selection triggers the clearing.
            if (paramCheckedId >= 0) {
                for (final RadioGroup radioGroup : radioGroups) {
                    if (!radioGroup.equals(paramRadioGroup)) {
                        // detach the listener while clearing the other groups
                        radioGroup.setOnCheckedChangeListener(null);
                        // With the listener removed, clearing this group fires no callback; the
                        // listener is restored right after so that this group can still clear the
                        // others.
                        radioGroup.clearCheck();
                        radioGroup.setOnCheckedChangeListener(this);
                    }
                }
            }
        }
    };

    /**
     * URLSpan that opens its link as usual but draws without an underline, and sends a click event
     * when a tracking name is set.
     */
    private static class URLSpanNoUnderlineWithLinkTracking extends URLSpan {
        private String trackingName;

        public URLSpanNoUnderlineWithLinkTracking(final String url, final String trackingName) {
            super(url);
            this.trackingName = trackingName;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // super is not called, so the base link coloring is not applied either; only the
            // underline is turned off.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(final View widget) {
            // super.onClick opens the URL before the tracking call.
            super.onClick(widget);
            // Add tracking
            if (trackingName != null && trackingName.length() > 0) {
                TrackingHelper.trackClick(trackingName, trackingName);
            }
        }
    }

    /**
     * Records, per masked number, which phone channels exist; both flags start false.
     */
    private class PhoneRecordVO {
        private boolean voice;
        private boolean text;

        public boolean getVoice() {
            return voice;
        }

        public void setVoice(final boolean voice) {
            this.voice = voice;
        }

        public boolean getText() {
            return text;
        }

        public void setText(final boolean text) {
            this.text = text;
        }
    }

    /**
     * Clickable span that opens the dialer with the span's own text.
     */
    public static class NoUnderlineClickableSpan extends ClickableSpan {
        String phoneNumber;
        Context context;

        public NoUnderlineClickableSpan(final String str, final Context paramContext) {
            phoneNumber = str;
            context = paramContext;
        }

        @Override
        public void onClick(final View widget) {
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            // The text is placed in a tel: URI as is, so the dialer shows exactly what was
            // matched.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            // startActivity is called on the stored context, which must be able to launch
            // activities.
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // super keeps the link color; the underline is then removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
