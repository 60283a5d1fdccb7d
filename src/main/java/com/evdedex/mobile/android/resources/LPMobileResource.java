package com.evdedex.mobile.android.resources;

/**
 * Anchor of the chat library's bundled files (default texts, branding, images), which are read
 * with LPMobileResource.class.getResourceAsStream from this package.
 */
public final class LPMobileResource {
    private LPMobileResource() {
    }
}
