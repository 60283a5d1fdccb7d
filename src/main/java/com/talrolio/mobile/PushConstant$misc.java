package com.talrolio.mobile;

/**
 * This is an empty top-level class, and the dollar sign belongs to its name.
 */
public class PushConstant$misc {
}
