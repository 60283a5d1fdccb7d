package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import brinoria.r960c017c.m21339b33.k95b3d496.service.action.RemoteAction;

/**
 * The handler of a SurveyRequest: posts the survey's result to the chat server.
 */
public class SurveyResultRequest extends RemoteAction {
    @Override
    protected String getPath(BaseRequest request) {
        return "/surveys";
    }
}
