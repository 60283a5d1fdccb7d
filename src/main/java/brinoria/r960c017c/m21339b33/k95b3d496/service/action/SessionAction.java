package brinoria.r960c017c.m21339b33.k95b3d496.service.action;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Posts its request to the chat server's /session.
 */
public class SessionAction extends RemoteAction {
    @Override
    protected String getPath(BaseRequest request) {
        return "/session";
    }
}
