/*
 * Enforces passcode rules configured through the capture fragment's extensions and sets up
 * passcode input fields. The constructor reads regex lists, per-class minimum counts, a capped
 * maximum length and an input type. validatePasscode rejects an empty passcode, then checkPasscode
 * runs the disallowed, required and allowed regexes and finally the character-class counts,
 * stopping at the first failure. setPasscodeEditTextRestrictions uses the same maximum length and
 * type to configure an EditText.
 */
package com.qualevik.sdk.authenticator.capture;

import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.qualevik.sdk.authenticator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class SRPPasscodeRestrictionsManager extends AbstractPasscodeRestrictionsManager {

    /**
     * Fallbacks used when the "type" or "length.max" extensions are absent.
     */
    public static String defaultType = "NUMERIC";
    public static int defaultMaxLength = 32;

    /**
     * message may be null; validatePasscode then substitutes the generic invalid-passcode string.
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
     * The increment methods return the count before incrementing; countCharClasses ignores the
     * return value.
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
     * pattern is matched against the whole passcode by String.matches, not searched for within it;
     * message, when set, is shown when this rule fails.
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
     * Each list is null when no numbered keys exist for it, and the matching check then passes.
     */
    public List<Regex> allowedRegexes;
    public List<Regex> requiredRegexes;
    public List<Regex> disallowedRegexes;

    /**
     * A value of 0, the default, imposes no minimum.
     */
    public int requiredDigitCount;
    public int requiredUpperCaseCount;
    public int requiredLowerCaseCount;
    public int requiredSymbolCount;
    public int requiredVarietyCount;

    public String passcodeType;
    public int maxLength;

    /**
     * Constructor for SRP passcode restrictions manager
     *
     * @param captureFragment capture fragment
     */
    public SRPPasscodeRestrictionsManager(CaptureFragment captureFragment) {
        super(captureFragment);

        allowedRegexes = loadRegexes("allowedRegEx", null);
        requiredRegexes = loadRegexes("requiredRegEx", null);
        disallowedRegexes = loadRegexes("disallowedRegEx", null);

        requiredDigitCount = captureFragment.getIntegerExtension("requiredDigitCount", 0);
        requiredUpperCaseCount = captureFragment.getIntegerExtension("requiredUpperCaseCount", 0);
        requiredLowerCaseCount = captureFragment.getIntegerExtension("requiredLowerCaseCount", 0);
        requiredSymbolCount = captureFragment.getIntegerExtension("requiredSymbolCount", 0);
        requiredVarietyCount = captureFragment.getIntegerExtension("requiredVarietyCount", 0);

        captureFragment.getBooleanExtension("denyConsecutive", false);

        maxLength = getCaptureFragment().getIntegerExtension("length.max", defaultMaxLength);

        // Caps the length, e.g. a configured 300 becomes 256 with a warning.
        if (maxLength > 256) {
            Log.w("DAON", "Supplied maximum passcode input length is greater than 256. Truncating the supplied value (" + maxLength  + ") to 256.");
            maxLength = 256;
        }

        passcodeType = getCaptureFragment().getExtension("type", defaultType);
    }

    /**
     * Counts how many of the four classes occur at least once, giving 0 to 4; e.g. "Ab1!" gives 4
     * and "1234" gives 1.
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
     * Each character lands in exactly one class, tested in the order digit, upper case, lower
     * case. Anything else, including spaces and caseless letters, counts as a symbol, so "aB3$"
     * yields one of each.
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
     * A malformed pattern ends validation with an error naming that pattern rather than being
     * skipped.
     */
    private ValidationResult regexError(Regex regex, Exception e) {
        Log.e("DAON", "Invalid regex value: " + regex.pattern, e);
        return new ValidationResult(false, getCaptureFragment().getString(R.string.invalid_regex, regex.pattern));
    }

    /**
     * Reads base.1, base.2 and so on until the first missing index, attaching each optional
     * base.N.message. For example, allowedRegEx.1 and allowedRegEx.2 present with .3 absent gives
     * two entries, and a missing .1 means .2 is never read. Returns defaults when nothing was
     * found.
     */
    private List<Regex> loadRegexes(String baseName, List<Regex> defaults) {
        List<Regex> regexes = new ArrayList<>();
        int index = 0;
        String regex;

        do {
            ++index;
            String name = baseName + "." + index;
            regex = getCaptureFragment().getExtension(name, null);

            if (regex != null) {
                Regex r = new Regex(regex);
                r.message = getCaptureFragment().getExtension(name + ".message", null);
                regexes.add(r);
            }
        }
        while (regex != null);

        return regexes.isEmpty() ? defaults : regexes;
    }

    /**
     * Order matters: a passcode that hits a disallowed rule is reported for that rule even if it
     * would also fail the required or count checks.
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
     * Passes as soon as any allowed regex matches. If none match, the message is the last non-null
     * message among the regexes tried, otherwise the generic not-allowed string. For example, with
     * rule 1 carrying a message and rule 2 not, a passcode matching neither shows rule 1's
     * message.
     */
    private ValidationResult checkAllowed(String passcode) {
        String message = getCaptureFragment().getString(R.string.passcode_not_allowed);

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
     * Fails on the first disallowed regex that matches the whole passcode, carrying that rule's
     * message, which may be null.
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
     * Every required regex must match the entire passcode; the first one that does not decides the
     * message.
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
     * Checks variety first, then digits, lower case, upper case and symbols, reporting only the
     * first shortfall. The required count is both the plural quantity and the format argument,
     * e.g. requiredDigitCount 2 with passcode "a1" (one digit) returns the requiredDigits plural
     * formatted with 2.
     */
    private ValidationResult checkCounts(String passcode) {
        CharCounts counts = countCharClasses(passcode);
        int varieties;
        int count;

        varieties = countVarieties(counts);

        if (varieties < requiredVarietyCount) {
            return new ValidationResult(false, getCaptureFragment().getString(R.string.passcode_not_enough_variety));
        }

        if (counts.getDigits() < requiredDigitCount) {
            count = requiredDigitCount;
            return new ValidationResult(false, getCaptureFragment().getResources().getQuantityString(R.plurals.requiredDigits, count, count));
        }

        if (counts.getLowerCase() < requiredLowerCaseCount) {
            count = requiredLowerCaseCount;
            return new ValidationResult(false, getCaptureFragment().getResources().getQuantityString(R.plurals.requiredLowerCaseChars, count, count));
        }

        if (counts.getUpperCase() < requiredUpperCaseCount) {
            count = requiredUpperCaseCount;
            return new ValidationResult(false, getCaptureFragment().getResources().getQuantityString(R.plurals.requiredUpperCaseChars, count, count));
        }

        if (counts.getSymbols() < requiredSymbolCount) {
            count = requiredSymbolCount;
            return new ValidationResult(false, getCaptureFragment().getResources().getQuantityString(R.plurals.requiredSymbols, count, count));
        }

        return new ValidationResult(true);
    }

    @Override
    public void setPasscodeEditTextRestrictions(EditText passcodeEditText) {
        // Numeric input is set first and is replaced only when type is exactly "ALPHANUMERIC"; any
        // other type value keeps the numeric keyboard. setFilters replaces any filters already on
        // the field with a single length limit of maxLength.
        passcodeEditText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        passcodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if ("ALPHANUMERIC".equals(passcodeType)) {
            passcodeEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * Returns null when the passcode is acceptable and an error carrying a message otherwise;
     * passcode must be non-null. An empty string is rejected before any rule runs, so the regexes
     * never see it.
     */
    @Override
    public IPasscodeRestrictionsManager.PasscodeValidationError validatePasscode(String passcode) {
        if (passcode.length() == 0) {
            IPasscodeRestrictionsManager.PasscodeValidationError passcodeValidationError = new IPasscodeRestrictionsManager.PasscodeValidationError();
            passcodeValidationError.setMessage(getCaptureFragment().getString(R.string.passcode_empty));
            return passcodeValidationError;
        } else {
            ValidationResult result = checkPasscode(passcode);
            if (!result.valid) {
                IPasscodeRestrictionsManager.PasscodeValidationError passcodeValidationError = new IPasscodeRestrictionsManager.PasscodeValidationError();
                passcodeValidationError.setMessage(result.message != null ? result.message : getCaptureFragment().getString(R.string.passcode_invalid));
                return passcodeValidationError;
            }
        }

        return null;
    }
}
