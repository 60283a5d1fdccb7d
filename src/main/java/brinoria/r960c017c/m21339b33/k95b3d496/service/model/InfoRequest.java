package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import brinoria.r960c017c.m21339b33.k95b3d496.model.InfoMessage;

/**
 * Carries an info message to the server.
 */
public class InfoRequest implements BaseRequest {
    private InfoMessage infoMessage;

    public InfoRequest() {
    }

    public void setInfoMessage(InfoMessage infoMessage) {
        this.infoMessage = infoMessage;
    }

}
