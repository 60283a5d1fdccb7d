/*
 * An input filter that rejects any typed or pasted chunk which does not fully match a given
 * regular expression. The text already in the field is left untouched.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class BankYourProfileEditFragment$PartialRegexInputFilter implements InputFilter {
    final BankYourProfileEditFragment fragment;
    Pattern pattern;

    public BankYourProfileEditFragment$PartialRegexInputFilter(final BankYourProfileEditFragment fragment, final String s) {
        this.fragment = fragment;
        this.pattern = Pattern.compile(s);
    }

    @Override
    public CharSequence filter(final CharSequence charSequence, final int n, final int n2, final Spanned spanned, final int n3, final int n4) {
        // The whole source sequence is tested and start/end are ignored. For example, with pattern
        // [A-Za-z0-9]*, inserting "a1" passes because null keeps it, while "a-" is dropped
        // entirely. A deletion passes only if the pattern matches an empty sequence.
        if (this.pattern.matcher(charSequence).matches()) {
            return null;
        }
        return "";
    }
}
