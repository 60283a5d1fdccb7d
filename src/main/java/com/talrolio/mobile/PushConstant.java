package com.talrolio.mobile;

/**
 * This class declares no fields or methods; extras, misc and pref are empty nested classes.
 */
public class PushConstant {

    /**
     * This nested class is empty.
     */
    public static class extras {
    }

    /**
     * This is an empty nested class.
     */
    public static class misc {
    }

    /**
     * This nested class declares no members.
     */
    public static class pref {
    }
}
