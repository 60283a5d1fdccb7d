package com.talrolio.mobile.common;

public final class BuildConfig {
}
