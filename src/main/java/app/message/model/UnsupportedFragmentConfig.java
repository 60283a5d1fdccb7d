package app.message.model;

import java.util.List;

/**
 * What the conversation shows in place of a message part the SDK can't show: a text for each
 * part's kind and content type, from the remote config.
 */
public class UnsupportedFragmentConfig {
    private List<UnsupportedErrorMessage> errorMessages;
    private String defaultErrorMessage;

    /**
     * The text for the first entry of the part's kind whose content type is the part's or empty.
     */
    public UnsupportedErrorMessage getErrorMessage(int fragmentType, String contentType) {
        if (errorMessages == null) {
            return null;
        }
        for (UnsupportedErrorMessage message : errorMessages) {
            if (message.fragmentType == fragmentType
                    && (message.contentType == null || message.contentType.equals(contentType))) {
                return message;
            }
        }
        return null;
    }

    public String getDisplayableErrorMessage(UnsupportedErrorMessage errorMessage) {
        return errorMessage.message != null ? errorMessage.message : defaultErrorMessage;
    }

    public static class UnsupportedErrorMessage {
        private int fragmentType;
        private String contentType;
        private String message;
    }
}
