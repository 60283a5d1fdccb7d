package com.talrolio.mobile;

/**
 * This class declares no members, fields or methods at all.
 */
public class PushConstant {
}
