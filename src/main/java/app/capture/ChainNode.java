package app.capture;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.exception.PlainException;

/**
 * interface serve as a chain node, doesn't provide any logic other then pushing a value in and getting one out.
 */
public interface ChainNode {

    /**
     * fetch the next node in the chain
     *
     * @return object next
     */
    public ChainNode getNext();

    /**
     * set the next value
     *
     * @param next replacement node
     */
    void setNext(ChainNode next);

    /**
     * handle data in
     *
     * @param eventType if handler support multiple events types
     * @param info      payload
     * @throws PlainException in-case an error occurred
     */
    void handle(TriggerType eventType, EventInfo info) throws PlainException;
}
