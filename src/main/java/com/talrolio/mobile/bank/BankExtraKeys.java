package com.talrolio.mobile.bank;

/**
 * Defines a list of keys to be used for intents (as extras)
 */
public final class BankExtraKeys {

    /**
     * Keys are plain non-final statics, so any code can reassign one; the sender and the reader of
     * an extra must see the same value for it to be found.
     */
    private BankExtraKeys () {
        // Throwing here also blocks creation through reflection, which the private modifier alone
        // does not prevent.
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * Intent key used to pass along the current account that the user has either
     * selected from the account list, or that is otherwise being operated on at the time.
     */
    public static String currentAccountKey = "current_account";

    /**
     * Intent key used to pass along the name of the current account for an auto transaction.
     */
    public static String autoAccountNameKey = "auto_account_name";

    /**
     * Intent key used to pass along the frequency of the current account for an auto transaction.
     */
    public static String autoFrequencyKey = "auto_Frenquency";


    /**
     * Intent key used to pass along the current details type of the current account for an auto transaction.
     */
    public static String autoEditModeKey = "auto_Editmode";

    public static String editOneTimeKey = "edit_one_time";

    /**
     * Intent key used to pass along the active details screen.
     */
    public static String activeDetailKey = "active_detail";

    /**
     * Key for paperless edit mode; also matched against an account's available actions.
     */
    public static String paperlessEditKey = "paperless:edit";

    public static String isFromAutopaymentKey = "isfromAutopayment";

    public static String isManagePayeeKey = "isManagePayee";

    public static String depositsToKey = "deposits:to";

    /**
     * Bundle keys are case-sensitive, so the exact string matters on both ends.
     */
    public static String textAlertObjectKey = "textAlertObject";
    public static String emailAlertObjectKey = "emailAlertObject";
    public static String positionKey = "position";

}
