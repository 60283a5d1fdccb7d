package com.tortazo.threatmetrix;

/**
 * How a profiling run ended.
 */
public enum TMXStatusCode {
    TMX_OK,
    /** profile() was called before a successful init(). */
    TMX_NotYet,
    TMX_InvalidOrgID,
    TMX_InvalidFPServer,
    /** The profiling server could not be reached or refused the profile. */
    TMX_Connection_Error,
    /** The run did not end within the profile timeout. */
    TMX_ProfileTimeout_Error
}
