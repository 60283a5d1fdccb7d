package com.mellenix.reactnativeplatform;

public final class R {
    private R() {
    }
}
