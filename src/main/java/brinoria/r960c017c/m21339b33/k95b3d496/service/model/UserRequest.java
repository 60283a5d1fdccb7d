package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import brinoria.r960c017c.m21339b33.k95b3d496.model.User;

/**
 * Sends the user's properties; sendAll sends every field, sendRefresh re-reads the user afterwards.
 */
public class UserRequest implements BaseRequest {
    private User user;
    private boolean sendAll;
    private boolean sendRefresh;

    public UserRequest() {
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSendAll(boolean sendAll) {
        this.sendAll = sendAll;
    }

    public void setSendRefresh(boolean sendRefresh) {
        this.sendRefresh = sendRefresh;
    }

}
