/*
 * Orders messages by creation time, oldest first, and places null messages after all non-null
 * ones.
 */
package app.attachment;

import java.util.Comparator;

import app.message.model.Message2;

class CreatedMillisComparator implements Comparator<Message2> {

    final ListPresenter owner;

    CreatedMillisComparator(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Message2 message1, Message2 message2) {
        if (null == message1 && null == message2) {
            return 0;
        }

        // Trace: 5 vs 9 gives -1, 9 vs 5 gives 1, 7 vs 7 gives 0; a null first message against a
        // real one gives 1, and the reverse gives -1.
        if (null != message2 && (null == message1 || message1.getCreatedMillis() >= message2.getCreatedMillis())) {
            return (null != message1 && (message1.getCreatedMillis() <= message2.getCreatedMillis())) ? 0 : 1;
        } else {
            return -1;
        }
    }
}
