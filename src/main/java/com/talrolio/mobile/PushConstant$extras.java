package com.talrolio.mobile;

/**
 * The dollar sign is part of this empty top-level class name.
 */
public class PushConstant$extras {
}
