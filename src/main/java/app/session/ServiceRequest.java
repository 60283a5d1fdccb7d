/*
 * Carries the handler id that RequestRouter uses to choose a dispatcher, and optionally the event
 * list; the id-only constructor leaves data null.
 */
package app.session;

import app.event.info.SendableEvent;

import java.util.List;

public class ServiceRequest<D extends SendableEvent> {
    //static holder of the events dispatched without the request bundle
    public static List<? extends SendableEvent> lastEvents;
    public final int handlerId;
    public final List<D> data;

    public ServiceRequest(int eventId) {
        this.handlerId = eventId;
        this.data = null;
    }

    public ServiceRequest(int eventId, List<D> data) {
        this.handlerId = eventId;
        this.data = data;
    }

    public List<D> getData() {
        return data;
    }

    public int getHandlerId() {
        return handlerId;
    }
}
