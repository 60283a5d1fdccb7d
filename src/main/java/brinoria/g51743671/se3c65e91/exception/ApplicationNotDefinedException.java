/*
 * Signals an undefined application id by putting the id into the AgentException message.
 */
package brinoria.g51743671.se3c65e91.exception;

import app.error.AgentException;

public class ApplicationNotDefinedException extends AgentException {
    public ApplicationNotDefinedException(String appId) {
        super(String.format("Application id %s not defined", appId));
    }
}
