package com.talrolio.mobile.card.common.net.service;

/**
 * Constant used in WSRequest
 */
public class WSConstant {

    /** HTTP Header : Content */
    public static final String HEADER_CONTENT = "Content-Type";

    /** JSON Content Type */
    public static final String CONTENT_TYPE_JSON = "application/json";

    /** HTTP Header : Client platform */
    public static final String HEADER_CLIENT_PLATFORM = "X-Client-Platform";

    /** Application version */
    public static final String HEADER_APP_VERSION = "X-Application-Version";

    /**
     * Sent as the X-Client-Platform header value by every WSRequest.
     */
    public static final String PLATFORM = "Android";

}
