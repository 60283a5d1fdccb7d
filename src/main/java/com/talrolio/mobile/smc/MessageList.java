package com.talrolio.mobile.smc;

import java.io.Serializable;
import java.util.List;

/**
 * A list of {@link MessageListItem}s.
 */
public class MessageList implements Serializable {

    private static final long serialVersionUID = 3672127514433826049L;

    public List<MessageListItem> messages;

    /**
     * Linear scan that marks only the first item whose id matches as "opened" and then stops; if
     * no id matches, nothing changes.
     */
    public void markAsRead(final String messageId) {
        for (final MessageListItem message : messages) {
            if (message.id.equals(messageId)) {
                message.readMessageStatus = "opened";
                return;
            }
        }
    }

}
