package com.example.capture.androidCore.feature.processing.policy.provider

import android.app.Application

/**
 * What the policy provider is built with.
 */
data class ProviderConfig(val application: Application)
