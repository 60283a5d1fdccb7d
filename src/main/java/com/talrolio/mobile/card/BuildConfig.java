package com.talrolio.mobile.card;

public final class BuildConfig {
}
