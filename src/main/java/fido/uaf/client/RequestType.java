package fido.uaf.client;

/**
 * The request types a FIDO UAF client accepts in the UAFIntentType extra.
 */
public enum RequestType {
    DISCOVER,
    UAF_OPERATION,
    UAF_OPERATION_COMPLETION_STATUS
}
