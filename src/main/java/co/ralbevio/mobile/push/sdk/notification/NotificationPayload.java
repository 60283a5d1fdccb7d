/*
 * Holds one notification's attribution, mailing id, group and alert action entries behind the
 * read-only MceNotificationPayload interface. The constructor and setters are package-private, so
 * only this package can fill it. Fields stay null until set. Getters return values as stored, and
 * the list from setAlertActions is kept as the same reference.
 */
package co.ralbevio.mobile.push.sdk.notification;

import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;

import java.util.List;

public class NotificationPayload implements MceNotificationPayload {

    private String attribution;
    private String mailingId;
    private String group;
    private List<AlertActionEntry> alertActions;

    NotificationPayload() {
    }

    void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    void setMailingId(String mailingId) {
        this.mailingId = mailingId;
    }

    void setGroup(String group) {
        this.group = group;
    }

    void setAlertActions(List<AlertActionEntry> alertActions) {
        this.alertActions = alertActions;
    }

    @Override
    public String getAttribution() {
        return attribution;
    }

    @Override
    public String getMailingId() {
        return mailingId;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public List<AlertActionEntry> getAlertActionEntries() {
        return alertActions;
    }
}
