/*
 * Nickname input field that validates the trimmed text as non-blank and limited to an allowed
 * character set. It reports failures through the inherited showError. When analytics is enabled,
 * each failure also sends an error-message tracking action. EditNickNameDialog calls isValid
 * before sending a nickname update.
 */
package com.talrolio.mobile.bank.routingnumber.ui.uni;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.Globals;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountNickNameEditText extends ValidatedInputField{
    /**
     * The negated class lists the allowed characters: ASCII letters, digits, space, hyphen and | ~
     * ! @ # $ % ^ & * _ = + : ' , . Any other character is a match. For example "Bills #2" finds
     * nothing, while "Bills<2>" matches at '<'.
     */
    Pattern invalidCharPattern = Pattern.compile("[^a-zA-Z0-9|~!@#$%^&*_=+|:',. -]");
    public AccountNickNameEditText(final Context context) {
        super(context);
    }

    public AccountNickNameEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountNickNameEditText(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isPaymentScheduled() {return true;}

    /**
     * Setups UI Properties for the nickname field
     */
    @Override
    public void setupDefaultAppearance() {
        super.setupDefaultAppearance();
        // Runs after the parent's setup so this text colour replaces whatever colour the parent
        // applied.
        this.setTextColor(getResources().getColor(R.color.title));
    }

    @Override
    public boolean isValid() {
        boolean containInvalidChar=true;
        // Leading and trailing spaces are dropped before both checks, so "   " counts as blank,
        // not as valid.
        String nickName= getText().toString().trim();
        if ((nickName != null) && (! nickName.equalsIgnoreCase(""))) {

            /**
             * Validates for characters that are not allowed in a nickname
             */
            Matcher m = invalidCharPattern.matcher(nickName);
            // find() stops at the first disallowed character anywhere in the string, so one bad
            // character fails the whole nickname.
            if (m.find()) {
                showError(getContext().getResources().getString(R.string.edit_nick_invalid_char));
                containInvalidChar = true;
                if (Globals.isAnalyticsEnabled()) {
                    String message = getContext().getString(
                            R.string.edit_nick_invalid_char);
                    final Map<String,Object> contextData = new HashMap<String,Object>();
                    // The tracked value joins the analytics error prefix string and the same
                    // user-facing message shown in the field.
                    contextData.put(
                            AnalyticsPage.ERROR_MESSAGE,
                            getResources().getString(
                                    R.string.bank_analytics_error)
                                    + message);
                    TrackingHelper.trackAction(null,
                            contextData);
                }
            } else {
                containInvalidChar = false;
            }
        } else {
            /**
             * Validates for blank nickname
             */
            showError(getContext().getResources().getString(R.string.edit_nick_field_req));
            containInvalidChar = true;

            if(Globals.isAnalyticsEnabled()) {
                String message = getContext().getString(R.string.edit_nick_field_req);
                final Map<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(AnalyticsPage.ERROR_MESSAGE,
                        getResources().getString(R.string.bank_analytics_error) + message);
                TrackingHelper.trackAction(null,
                        contextData);
            }
        }

        // Returns false on the blank and bad-character paths and true only when the text is
        // non-blank with no disallowed character.
        if(containInvalidChar) {
            return false;
        } else {
            return true;
        }
    }
}
