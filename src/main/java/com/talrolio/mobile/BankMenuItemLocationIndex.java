/*
 * Maps numbered menu locations to menu numbers as public static ints, then exposes some of them
 * again under group and section names that screens use. Values repeat: many numbered fields share
 * 1, 2 or 3, so a value does not identify a single location. The class only holds values and
 * cannot be instantiated.
 */
package com.talrolio.mobile;

/**
 * Hold constants for menu locations. Each menu location contains a number representing a menu.
 */

public final class BankMenuItemLocationIndex {
    /**
     * Location zero holds 0, the value ACCOUNT_HOME takes.
     */
    public static int menuLocationZero = 0;

    /**
     * One and Two both hold 1, so ACCOUNT_SUMMARY_GROUP and ACCOUNT_SUMMARY_SECTION resolve to the
     * same menu number.
     */
    public static int menuLocationOne = 1;
    public static int menuLocationTwo = 1;
    public static int menuLocationThree = 2;
    public static int menuLocationFour = 3;

    /**
     * Five holds 5 while Six holds 4, so the numbered order does not follow the values.
     */
    public static int menuLocationFive = 5;
    public static int menuLocationSix = 4;
    public static int menuLocationSeven = 2;

    public static int menuLocationEight = 1;
    public static int menuLocationNine = 2;
    public static int menuLocationTen = 3;

    public static int menuLocationEleven = 3;
    public static int menuLocationTwelve = 3;
    public static int menuLocationThirteen = 1;
    public static int menuLocationFourteen = 2;
    public static int menuLocationFifteen = 3;
    public static int menuLocationSixteen = 4;

    public static int menuLocationSeventeen = 1;
    public static int menuLocationEighteen = 2;
    public static int menuLocationNineteen = 4;
    public static int menuLocationTwenty = 5;

    public static int menuLocationTwentyOne = 1;
    public static int menuLocationTwentyTwo = 5;
    public static int menuLocationTwentyThree = 1;
    public static int menuLocationTwentyFour = 2;
    public static int menuLocationTwentyFive = 5;
    public static int menuLocationTwentySix = 6;

    public static int menuLocationTwentySeven = 6;
    public static int menuLocationTwentyEight = 2;
    public static int menuLocationTwentyNine = 1;
    /**
     * Thirty holds 10, the largest value here.
     */
    public static int menuLocationThirty = 10;
    public static int menuLocationThirtyOne = 1;
    public static int menuLocationThirtyTwo = 7;

    public static int menuLocationThirtyThree = 1;
    public static int menuLocationThirtyFour = 2;
    public static int menuLocationThirtyFive = 3;
    public static int menuLocationThirtySix = 4;
    public static int menuLocationThirtySeven = 8;
    public static int menuLocationThirtyEight = 8;
    public static int menuLocationThirtyNine = 9;

    /*
     * The same locations under the names of the menu's groups and sections that screens give.
     */
    public static int ACCOUNT_HOME = menuLocationZero;
    /**
     * Each alias copies its numbered field's value once, when the class is initialised; since none
     * of these fields is final, reassigning a numbered field later leaves the alias unchanged.
     */
    public static int ACCOUNT_SUMMARY_GROUP = menuLocationOne;
    public static int ACCOUNT_SUMMARY_SECTION = menuLocationTwo;
    public static int VIEW_STATEMENTS_SECTION = menuLocationThree;
    public static int VIEW_ACCOUNT_NUMBERS = menuLocationFive;
    public static int TRANSFER_MONEY_GROUP = menuLocationSeven;
    public static int TRANSFER_MONEY_SECTION = menuLocationEight;
    public static int DEPOSIT_CHECK_GROUP = menuLocationEleven;
    public static int PAY_BILLS_GROUP = menuLocationTwelve;
    public static int PAY_BILLS_SECTION = menuLocationThirteen;
    public static int CASH_BACK_BONUS = menuLocationTwenty;
    public static int QUICKVIEW_SETTINGS = menuLocationTwentySix;
    /**
     * Both spellings read location Twenty Seven, so either name yields 6.
     */
    public static int PROFILE_AND_SETTING = menuLocationTwentySeven;
    public static int PROFILE_AND_SETTINGS = menuLocationTwentySeven;
    public static int CUSTOMER_SERVICE_GROUP = menuLocationThirtyTwo;
    public static int FREQUENTLY_ASKED_QUESTIONS = menuLocationThirtyFour;

    /**
     * Private, so the class is used only through its static fields.
     */
    private BankMenuItemLocationIndex(){
        //Hide Constructor
    }
    private static BankMenuItemLocationIndex instance = null;

}
