package com.dalmetro.api;

public final class BuildConfig {
}
