package analytics.events2;

/**
 * The kinds of file the user can attach, and how a check of a picked file ends.
 */
public class MimeTypes {
    public enum MimeTypeEntry {
        TYPE_IMAGE("image/*"), TYPE_ANY("*/*");

        private final String type;

        MimeTypeEntry(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum ErrorType {
        NON_IMAGE_URI, UNKNOWN_TYPE, INVALID_PARAMS
    }

    public interface Callback {
        void onSuccess();

        void onError(ErrorType errorType);
    }
}
