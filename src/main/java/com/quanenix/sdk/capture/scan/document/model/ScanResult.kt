package com.quanenix.sdk.capture.scan.document.model

/**
 * What a ScanProcessor gives back for a frame.
 */
interface ScanResult
