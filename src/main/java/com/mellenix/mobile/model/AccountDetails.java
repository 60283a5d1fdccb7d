package com.mellenix.mobile.model;

/**
 * What a watch page names an account by.
 */
public interface AccountDetails {
    String getAccountName();
}
