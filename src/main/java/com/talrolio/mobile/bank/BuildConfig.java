package com.talrolio.mobile.bank;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
