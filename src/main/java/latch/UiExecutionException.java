/*
 * Unchecked exception MainThreadExecutor throws when a waited-for UI action fails.
 */
package latch;

public class UiExecutionException extends RuntimeException {

    public UiExecutionException(){

    }

    public UiExecutionException(final String message){
        super(message);
    }
}
