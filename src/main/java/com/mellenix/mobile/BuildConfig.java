package com.mellenix.mobile;

public final class BuildConfig {
}
