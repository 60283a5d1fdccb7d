package com.talrolio.mobile.bank.common;

public final class InputValidator {

    private InputValidator() {
        // Hide the implicit public constructor.
    }

    /**
     * <p>
     * Performs Client side Validation for Password Values:
     * <ul>
     * <li>Password must be a min of 8 characters and no more than 32</li>
     * <li>Password must contain at least one letter and at least one number</li>
     * </ul>
     * </p>
     *
     * @param passwordString
     *            - String
     * @return boolean
     */
    public static boolean isValidPassword(final String passwordString) {
        boolean isNumeric = false;
        boolean isText = false;
        // Bounds are inclusive, so 8 and 32 characters pass while 7 or 33 fail. Length counts
        // UTF-16 chars, and a null password throws NullPointerException.
        final boolean isLengthCorrect = ((passwordString.length() >= 8) && (passwordString
                .length() <= 32));
        // Symbols, spaces and uncased letters are accepted, but they count as neither a letter nor
        // a digit.
        for (int i = 0; i < passwordString.length(); i++) {
            if (Character.isLowerCase(passwordString.charAt(i))) {
                isText = true;
            } else if (Character.isUpperCase(passwordString.charAt(i))) {
                isText = true;
            } else {
                if (Character.isDigit(passwordString.charAt(i))) {
                    isNumeric = true;
                }
            }
        }
        return (isText && isLengthCorrect && isNumeric);
    }

    /**
     * Client side Validation for the card UserId.
     *
     * @param userid
     *            - String user id
     * @return boolean
     */
    public static boolean isValidCardUserId(final String userid) {
        // Checks run in order and the first match rejects. A null user id throws
        // NullPointerException.
        if ((userid.equals("Credit Card User ID")
                || (userid.length() < 6) || (userid.length() > 16))) {
            return false;
        } else if (userid.contains(" ") || userid.contains("`")
                || userid.contains("'") || userid.contains("\"")
                || userid.contains("\\")) {
            return false;
        } else if (userid.startsWith("6011")) {
            return false;
        } else {
            return true;
        }
    }
}
