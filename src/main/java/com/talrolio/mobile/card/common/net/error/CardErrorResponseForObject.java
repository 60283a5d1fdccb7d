package com.talrolio.mobile.card.common.net.error;

/**
 * The CardErrorResponse for an object response
 */
public class CardErrorResponseForObject extends CardErrorResponse {

    private static final long serialVersionUID = -5947370324831945600L;

    /**
     * Hides the inherited list field; through a CardErrorResponse reference, data still means the
     * list.
     */
    public Data data;
}
