package app;

/**
 * Declares no members or behavior.
 */
public class ReservedStub {
}
