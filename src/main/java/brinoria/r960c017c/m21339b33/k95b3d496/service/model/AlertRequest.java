package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks for the pending alerts; showAlert tells whether to show them.
 */
public class AlertRequest implements BaseRequest {
    private boolean showAlert;

    public AlertRequest() {
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

}
