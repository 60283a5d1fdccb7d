/*
 * Function from one input to one output whose apply may throw checked exceptions.
 */
package brinoria.g51743671.se3c65e91.reflection;

public interface ThrowingFunction <INPUT, OUTPUT> {
    OUTPUT apply(INPUT input) throws Exception;
}
