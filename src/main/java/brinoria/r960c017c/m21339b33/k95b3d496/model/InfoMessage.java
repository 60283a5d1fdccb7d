package brinoria.r960c017c.m21339b33.k95b3d496.model;

/**
 * A notice about the conversation that the SDK sends to the server.
 */
public class InfoMessage {
    private String text;
}
