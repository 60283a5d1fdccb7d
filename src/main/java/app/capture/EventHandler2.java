package app.capture;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.exception.PlainException;
import brinoria.g51743671.se3c65e91.exception.UnsupportedOperationFailure;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * A node of an event processing chain. Each handler decides on the event under one of the names
 * below (process is called, the others follow in turn); a processed event goes on to the next
 * node and a discarded one stops there.
 */
public abstract class EventHandler2 implements ChainNode {

    public enum DetectorResult {
        Processed, Discard
    }

    public ServiceRegistry serviceRegistry;
    public ChainNode next;

    public EventHandler2() {
        this(null);
    }

    public EventHandler2(ServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    /** Called once when the handler heads a chain. */
    public void initialize() {
    }

    @Override
    public ChainNode getNext() {
        return next;
    }

    @Override
    public void setNext(ChainNode next) {
        this.next = next;
    }

    /** A discarded event ends its processing: UserEventProcessor then records nothing of it. */
    @Override
    public void handle(TriggerType eventType, EventInfo info) throws PlainException {
        if (process(info, eventType) == DetectorResult.Discard) {
            throw new UnsupportedOperationFailure("discarded by " + getClass().getSimpleName());
        }
        if (next != null) {
            next.handle(eventType, info);
        }
    }

    public DetectorResult process(EventInfo info, TriggerType triggerType) throws PlainException {
        return onTrigger(info, triggerType);
    }

    public DetectorResult onTrigger(EventInfo info, TriggerType triggerType) throws PlainException {
        return onEvent(info, triggerType);
    }

    public DetectorResult onEvent(EventInfo info, TriggerType triggerType) throws PlainException {
        return onUserAction(info, triggerType);
    }

    public DetectorResult onUserAction(EventInfo info, TriggerType triggerType) throws PlainException {
        return handleEvent(info, triggerType);
    }

    public DetectorResult handleEvent(EventInfo info, TriggerType triggerType) throws PlainException {
        return DetectorResult.Processed;
    }
}
