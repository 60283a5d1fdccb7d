package com.quanenix.sdk.api.authenticator.model;

/**
 * The SRP values sent to the server, Base64 encoded: the verifier v at enrolment, the client
 * evidence m1 and public value a at login. A value that is not sent stays null.
 */
public class SrpPayload {
    public String v;
    public String m1;
    public String a;
}
