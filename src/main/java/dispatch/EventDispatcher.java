package dispatch;

import app.session.ServiceRequest;

/**
 * Carries out one kind of upload request.
 */
public interface EventDispatcher {
    DispatchResult dispatch(ServiceRequest request);
}
