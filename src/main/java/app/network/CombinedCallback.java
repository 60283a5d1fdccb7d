/*
 * Joins ErrorCallback and SuccessCallback into one type that an implementer fulfils as a whole.
 */
package app.network;

public interface CombinedCallback extends ErrorCallback, SuccessCallback {

}
