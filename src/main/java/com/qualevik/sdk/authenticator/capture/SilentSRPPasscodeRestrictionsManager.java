/*
 * Applies the same passcode rules as the fragment-based restrictions manager, but reads them from
 * a Bundle through BundleUtils and resolves strings through a Context. This lets it validate
 * without a capture fragment or an input field. The constructor loads the regex lists, per-class
 * minimums and a capped maximum length. validatePasscode rejects an empty passcode, then runs the
 * disallowed, required and allowed regexes and the character-class counts in that order, stopping
 * at the first failure.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.authenticator.R;
import app.auth.ui.BundleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class SilentSRPPasscodeRestrictionsManager {

    /**
     * Source of every rule, read during construction; context supplies all user-facing strings.
     */
    public Bundle extensions;
    public Context context;

    public static String defaultType = "NUMERIC";
    /**
     * Fallback for maxLength when "length.max" is absent from the bundle.
     */
    public static int defaultMaxLength = 32;


    /**
     * message may be null; validatePasscode replaces it with the generic invalid-passcode string.
     */
    public class ValidationResult {
        public boolean valid;
        public String message;

        public ValidationResult(boolean valid) {
            this.valid = valid;
        }

        public ValidationResult(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }
    }


    /**
     * Counters filled by countCharClasses; the increment methods return the pre-increment value,
     * which is ignored.
     */
    public class CharCounts {
        public int digits;
        public int upperCase;
        public int lowerCase;
        public int symbols;

        int getDigits() {
            return digits;
        }

        int incrementDigits() {
            return digits++;
        }

        int getLowerCase() {
            return lowerCase;
        }

        int incrementLowerCase() {
            return lowerCase++;
        }

        int getUpperCase() {
            return upperCase;
        }

        int incrementUpperCase() {
            return upperCase++;
        }

        int getSymbols() {
            return symbols;
        }

        int incrementSymbols() {
            return symbols++;
        }

    }

    /**
     * Each rule is tested with String.matches, so the pattern must cover the whole passcode;
     * message is optional.
     */
    public static class Regex {
        public String pattern;
        public String message;

        public Regex() {
        }

        public Regex(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * A list stays null when its first numbered key is missing, and its check then passes.
     */
    public List<Regex> allowedRegexes;
    public List<Regex> requiredRegexes;
    public List<Regex> disallowedRegexes;

    /**
     * Defaults of 0 mean no minimum for that class.
     */
    public int requiredDigitCount;
    public int requiredUpperCaseCount;
    public int requiredLowerCaseCount;
    public int requiredSymbolCount;
    public int requiredVarietyCount;

    public int maxLength;

    public SilentSRPPasscodeRestrictionsManager(Bundle extensions, Context context) {
        // Assigned first because the loadRegexes calls below read this.extensions.
        this.extensions = extensions;
        this.context = context;

        allowedRegexes = loadRegexes("allowedRegEx",null);
        requiredRegexes = loadRegexes("requiredRegEx",null);
        disallowedRegexes = loadRegexes("disallowedRegEx",null);

        requiredDigitCount = BundleUtils.getInt(extensions, "requiredDigitCount", 0);
        requiredUpperCaseCount = BundleUtils.getInt(extensions, "requiredUpperCaseCount", 0);
        requiredLowerCaseCount = BundleUtils.getInt(extensions, "requiredLowerCaseCount", 0);
        requiredSymbolCount = BundleUtils.getInt(extensions, "requiredSymbolCount", 0);
        requiredVarietyCount = BundleUtils.getInt(extensions,"requiredVarietyCount", 0);

        BundleUtils.getBoolean(extensions, "denyConsecutive", false);

        maxLength = BundleUtils.getInt(extensions, "length.max", defaultMaxLength);

        // For example, a length.max of 500 is logged and reduced to 256.
        if (maxLength > 256) {
            Log.w("DAON", "Supplied maximum passcode input length is greater than 256. Truncating the supplied value (" + maxLength  + ") to 256.");
            maxLength = 256;
        }

        BundleUtils.getString(extensions, "type", defaultType);
    }

    /**
     * Yields 0 to 4, one for each class present; e.g. "abc123" gives 2.
     */
    private int countVarieties(CharCounts counts) {
        int varieties = 0;

        if (counts.getSymbols() > 0) {
            varieties++;
        }

        if (counts.getUpperCase() > 0) {
            varieties++;
        }

        if (counts.getLowerCase() > 0) {
            varieties++;
        }

        if (counts.getDigits() > 0) {
            varieties++;
        }

        return varieties;
    }

    /**
     * Classification order is digit, upper case, lower case, and everything else, spaces included,
     * is a symbol. So "Pa ss1" counts 1 digit, 1 upper, 3 lower and 1 symbol.
     */
    private CharCounts countCharClasses(String code) {
        CharCounts counts = new CharCounts();

        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);

            if (Character.isDigit(c)) {
                counts.incrementDigits();
            }
            else if (Character.isUpperCase(c)) {
                counts.incrementUpperCase();
            }
            else if (Character.isLowerCase(c)) {
                counts.incrementLowerCase();
            }
            else {
                counts.incrementSymbols();
            }
        }

        return counts;
    }

    /**
     * An invalid pattern stops validation with a message naming it.
     */
    private ValidationResult regexError(Regex regex, Exception e) {
        Log.e("DAON", "Invalid regex value: " + regex.pattern, e);
        return new ValidationResult(false, context.getString(R.string.invalid_regex, regex.pattern));
    }

    /**
     * Keys are read as base.1, base.2 and so on until one is missing, so the numbering must have
     * no gaps; e.g. requiredRegEx.1 and .3 without .2 loads only the first.
     */
    private List<Regex> loadRegexes(String baseName, List<Regex> defaults) {
        List<Regex> regexes = new ArrayList<>();
        int index = 0;
        String regex;

        do {
            ++index;
            String name = baseName + "." + index;
            regex = BundleUtils.getString(extensions, name, null);

            if (regex != null) {
                Regex r = new Regex(regex);
                r.message = BundleUtils.getString(extensions, name + ".message", null);
                regexes.add(r);
            }
        }
        while (regex != null);

        return regexes.isEmpty() ? defaults : regexes;
    }

    /**
     * The first failing stage decides the reported message; later stages do not run.
     */
    private ValidationResult checkPasscode(String passcode) {
        ValidationResult result;

        result = checkDisallowed(passcode);

        if (!result.valid) return result;

        result = checkRequired(passcode);

        if (!result.valid) return result;

        result = checkAllowed(passcode);

        if (!result.valid) return result;

        return checkCounts(passcode);
    }

    /**
     * Any single match passes. When nothing matches, the message comes from the last regex that
     * had one, falling back to the generic not-allowed string.
     */
    private ValidationResult checkAllowed(String passcode) {
        String message = context.getString(R.string.passcode_not_allowed);

        if (allowedRegexes == null) return new ValidationResult(true);

        for (Regex regex : allowedRegexes) {
            try {
                if (passcode.matches(regex.pattern)) {
                    return new ValidationResult(true);
                }

                if (regex.message != null) {
                    message = regex.message;
                }
            }
            catch (PatternSyntaxException pse) {
                return regexError(regex, pse);
            }
        }

        return new ValidationResult(false, message);
    }

    /**
     * The first matching disallowed regex fails the passcode with its own message, which may be
     * null.
     */
    private ValidationResult checkDisallowed(String passcode) {
        if (disallowedRegexes != null) {
            for (Regex regex : disallowedRegexes) {
                try {
                    if (passcode.matches(regex.pattern)) {
                        return new ValidationResult(false, regex.message);
                    }
                }
                catch (PatternSyntaxException pse) {
                    return regexError(regex, pse);
                }
            }
        }

        return new ValidationResult(true);
    }

    /**
     * All required regexes must match; the first miss fails with its message.
     */
    private ValidationResult checkRequired(String passcode) {
        if (requiredRegexes != null) {
            for (Regex regex : requiredRegexes) {
                try {
                    if (!passcode.matches(regex.pattern)) {
                        return new ValidationResult(false, regex.message);
                    }
                }
                catch (PatternSyntaxException pse) {
                    return regexError(regex, pse);
                }
            }
        }

        return new ValidationResult(true);
    }

    /**
     * Only the first shortfall is reported, in the order variety, digits, lower, upper, symbols.
     * For example, requiredUpperCaseCount 1 with "abc1" reports the upper-case plural formatted
     * with 1.
     */
    private ValidationResult checkCounts(String passcode) {
        CharCounts counts = countCharClasses(passcode);
        int varieties;
        int count;

        varieties = countVarieties(counts);

        if (varieties < requiredVarietyCount) {
            return new ValidationResult(false, context.getString(R.string.passcode_not_enough_variety));
        }

        if (counts.getDigits() < requiredDigitCount) {
            count = requiredDigitCount;
            return new ValidationResult(false, context.getResources().getQuantityString(R.plurals.requiredDigits, count, count));
        }

        if (counts.getLowerCase() < requiredLowerCaseCount) {
            count = requiredLowerCaseCount;
            return new ValidationResult(false, context.getResources().getQuantityString(R.plurals.requiredLowerCaseChars, count, count));
        }

        if (counts.getUpperCase() < requiredUpperCaseCount) {
            count = requiredUpperCaseCount;
            return new ValidationResult(false, context.getResources().getQuantityString(R.plurals.requiredUpperCaseChars, count, count));
        }

        if (counts.getSymbols() < requiredSymbolCount) {
            count = requiredSymbolCount;
            return new ValidationResult(false, context.getResources().getQuantityString(R.plurals.requiredSymbols, count, count));
        }

        return new ValidationResult(true);
    }

    /**
     * Returns null for an acceptable passcode and otherwise an error with a message; passcode must
     * be non-null. An empty string is rejected before any rule is applied.
     */
    public IPasscodeRestrictionsManager.PasscodeValidationError validatePasscode(String passcode) {

        if (passcode.length() == 0) {
            IPasscodeRestrictionsManager.PasscodeValidationError passcodeValidationError = new IPasscodeRestrictionsManager.PasscodeValidationError();
            passcodeValidationError.setMessage(this.context.getString(R.string.passcode_empty));
            return passcodeValidationError;
        } else {
            ValidationResult result = checkPasscode(passcode);
            if (!result.valid) {
                IPasscodeRestrictionsManager.PasscodeValidationError passcodeValidationError = new IPasscodeRestrictionsManager.PasscodeValidationError();
                passcodeValidationError.setMessage(result.message != null ? result.message : this.context.getString(R.string.passcode_invalid));
                return passcodeValidationError;
            }
        }

        return null;
    }
}
