package com.talrolio.mobile;

/**
 * This empty class has a name that contains a literal dollar sign.
 */
public class PushConstant$pref {
}
