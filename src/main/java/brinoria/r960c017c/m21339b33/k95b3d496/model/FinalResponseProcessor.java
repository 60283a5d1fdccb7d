package brinoria.r960c017c.m21339b33.k95b3d496.model;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * A request whose answer completes a message already shown (such as its placeholders' values).
 */
public interface FinalResponseProcessor extends BaseRequest {
}
