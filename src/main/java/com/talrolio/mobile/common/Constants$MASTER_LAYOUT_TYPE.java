package com.talrolio.mobile.common;

/**
 * Any switch over this type needs updating when a constant is added.
 */
public enum Constants$MASTER_LAYOUT_TYPE{
        WITH_HEADER,
        WITHOUT_HEADER
    }
