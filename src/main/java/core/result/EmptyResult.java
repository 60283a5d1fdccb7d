package core.result;

/**
 * Empty class for results without required properties
 */
public class EmptyResult {
}
