/*
 * Folds one element of type S into a running result of type D.
 */
package app.device.util;

public interface Accumulator<S, D> {

    D accumulate(D accumulated, S element);
}
