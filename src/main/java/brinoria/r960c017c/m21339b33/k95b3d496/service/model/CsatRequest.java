package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import app.model.CsatResponse;

/**
 * Carries a customer-satisfaction (CSAT) answer.
 */
public class CsatRequest implements BaseRequest {
    private CsatResponse response;

    public CsatRequest() {
    }

    public void setResponse(CsatResponse response) {
        this.response = response;
    }

}
