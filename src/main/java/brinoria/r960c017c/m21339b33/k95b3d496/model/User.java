package brinoria.r960c017c.m21339b33.k95b3d496.model;

/**
 * The chat user's profile as the server keeps it; an empty one asks the server for a refresh.
 */
public class User {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
}
