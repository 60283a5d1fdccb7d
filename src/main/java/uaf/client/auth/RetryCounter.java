package uaf.client.auth;

/**
 * Keeps count of the remaining user retry attempts.
 *
 */
public interface RetryCounter {

    /**
     * Gets the number of retry attempts remaining.
     *
     * @return number of attempts remaining
     */
    public int getUserRetryAttempts();

    /**
     * Resets the number of retry attempts left.
     *
     * @param value the number of times to retry the operation.
     */
    public void setUserRetryAttempts(int value);

    /**
     * Subtract 1 from the number of retry attempts remaining.
     */
    public void decrementUserRetryAttempts();

}
