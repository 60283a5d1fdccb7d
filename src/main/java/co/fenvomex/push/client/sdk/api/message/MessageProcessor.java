package co.fenvomex.push.client.sdk.api.message;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface for a processor of a certain message type
 */
public interface MessageProcessor<T> {

    /**
     * Initializes the processor with the contents of the JSON payload
     * @param context The context from which the processor is called
     * @param value The JSON payload included in the message
     */
    void init(Context context, JSONObject value);

    /**
     * Creates a new message using the contents of the JSON payload provided
     * @param context The context from which the processor is called
     * @param value The JSON payload included in the message
     * @return An object representing the message created from the contents of the JSON payload
     */
    T createMessage(Context context, JSONObject value);

    /**
     * Retrieves any messages updated (or deleted) that are to be loaded
     * @param context The context from which the processor is called
     * @return A string containing the ids of any messages updated (or deleted) that are to be loaded
     */
    String getMessageToLoad(Context context);

    /**
     * Removes any messages that are to be loaded that have been loaded
     * @param context The context from which the processor is called
     */
    void clearMessageToLoad(Context context);

    /**
     * Indicates whether any status updates (read, opened) are to be sent to the server
     * @param context The context from which the processor is called
     * @param isBackground Whether the app is currently in the background
     * @return Whether any status updates (read, opened) are to be sent to the server
     */
    boolean sendStatusUpdates(Context context, boolean isBackground);

    /**
     * Performs any processing required given a list of messages supplied to the processor
     * @param context The context from which the processor is called
     * @param messagesToAdd A list of messages to process
     * @return A result containing the results of the processing performed by this processor
     */
    ProcessResult<T> process(Context context, List<T> messagesToAdd);

    /**
     * The result of the processing performed by a processor
     */
    class ProcessResult<T> {
        /**
         * Fields are set once in the constructor and have no setters.
         */
        private boolean updated;
        private List<T> newMessages;
        private MessageProcessor source;

        /**
         * The message list is stored as passed, not copied, so changes the caller makes later show
         * through getNewMessages.
         */
        public ProcessResult(MessageProcessor source, List<T> newMessages, boolean updated) {
            this.source = source;
            this.newMessages = newMessages;
            this.updated = updated;
        }

        /**
         * Returns the processor from which the result was generated
         * @return The processor from which the result was generated
         */
        public MessageProcessor getSource() {
            return source;
        }

        /**
         * Retrieves all new messages that were generated, added or updated as a result of the processing that was performed
         * @return A list of new messages as a result of processing that was performed
         */
        public List<T> getNewMessages() {
            return newMessages;
        }

        /**
         * Indicates whether the processing that was performed updated anything
         * @return Whether the processing that was performed updated anything
         */
        public boolean isUpdated() {
            return updated;
        }
    }
}
