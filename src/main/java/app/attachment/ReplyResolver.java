/*
 * Inspects a conversation's message list to decide what kind of reply input the latest message
 * asks for, and finds related fragments. getReplyType takes the last message. It first looks in
 * that message's fragments for a collection holding a callback button, and otherwise classifies
 * the first reply fragment by its runtime type. getDropDownFragment and getLastReplyId look only
 * at the last message, and only when it has reply fragments. findLastMessageByType walks backwards
 * for a message with user type 4.
 */
package app.attachment;

import android.content.Context;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.reply.ReplyType;
import analytics.events2.CollectionUtils;
import analytics.events2.FragmentLabels;
import app.message.model.Message2;
import app.fragment.MultiSelectButtonsFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.CollectionFragment;
import app.fragment.QuickReplyDropDownFragment;
import app.fragment.ListItem;
import app.fragment.CallbackButtonFragment;
import app.fragment.FragmentType;
import app.fragment.CarouselFragment;
import app.fragment.FragmentContainer;

public class ReplyResolver extends BaseCalendarView {

    public ReplyResolver(Context context) {
        super(context);
    }

    private ReplyType resolveReplyType(Message2 message) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (message == null) {
            return ReplyType.NONE;
        }
        // Callback buttons win over reply fragments, so a message with both is CALLBACK.
        if (findCallbackContainer(message) != null) {
            return ReplyType.CALLBACK;
        }

        return classifyFragment(getFirstReply(message));
    }

    private ListItem getFirstReply(Message2 message) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (message != null && !CollectionUtils.isEmpty(message.getReplyFragments())) {
            // Only the first reply fragment is used; later reply fragments are ignored by every
            // caller.
            return (ListItem) message.getReplyFragments().get(0);
        }

        return null;
    }

    private ListItem findLastReply(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }

        return getFirstReply(findLastMessageWithReplies(messages));
    }

    // Returns the last message only if it carries reply fragments.
    private Message2 findLastMessageWithReplies(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }

        // Only the final message is checked; earlier messages are not searched, so [A with
        // replies, B without] gives null.
        Message2 m = messages.get(CollectionUtils.size(messages) - 1);
        if (CollectionUtils.isEmpty(m.getReplyFragments())) {
            return null;
        }

        return m;
    }

    private ReplyType classifyFragment(ListItem fragment) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (fragment == null) {
            return ReplyType.NONE;
        }

        // The instanceof checks run before the file-attachment type code is compared, so a
        // drop-down, collection or carousel fragment is classified by its class whatever its type
        // code.
        if (fragment instanceof QuickReplyDropDownFragment) {
            return ReplyType.DROP_DOWN;
        }
        if (fragment instanceof CollectionFragment) {
            return ReplyType.NORMAL;
        }
        if (fragment instanceof CarouselFragment) {
            String selectionType = FragmentLabels.getFragmentContent((FragmentContainer) fragment, SectionKey.SELECTION_TYPE);
            // The constant is written first, so a null selection type gives CAROUSEL instead of
            // throwing.
            if ("multi_select".equals(selectionType)) {
                return ReplyType.MULTISELECT_CAROUSEL;
            } else {
                return ReplyType.CAROUSEL;
            }
        } else if (fragment.getFragmentType() == FragmentType.BOT_FILE_ATTACHMENT.asInt()) {
            return ReplyType.BOT_FILE_ATTACHMENT;
        }
        if (fragment instanceof MultiSelectButtonsFragment) {
            return ReplyType.MULTI_SELECT_BUTTON_FRAGMENT;
        }

        return ReplyType.NONE;

    }


    // Finds the first collection fragment of the message that contains a callback button.
    public CollectionFragment findCallbackContainer(Message2 message) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (message == null || CollectionUtils.isEmpty(message.getMessageFragments())) {
            return null;
        }
        for (ListItem item : message.getMessageFragments()) {
            // Searches only top-level collection fragments, one level deep, and returns the
            // collection that holds the button, not the button itself.
            if (item != null && item instanceof CollectionFragment) {
                CollectionFragment container = (CollectionFragment) item;
                List<ListItem> fragments = container.getFragments();
                if (CollectionUtils.isNotEmpty(fragments)) {
                    for (ListItem fragment : fragments) {
                        if (fragment instanceof CallbackButtonFragment) {
                            return container;
                        }
                    }
                }
            }

        }
        return null;
    }

    public QuickReplyDropDownFragment getDropDownFragment(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        ListItem reply = findLastReply(messages);

        // classifyFragment returns DROP_DOWN only for QuickReplyDropDownFragment instances, so
        // this cast matches the check.
        return reply != null && ReplyType.DROP_DOWN == classifyFragment(reply) ? (QuickReplyDropDownFragment) reply : null;

    }

    public ReplyType getReplyType(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }

        // Uses the last message even when it has no replies; unless it holds a callback container,
        // classifyFragment then gets null and the result is NONE.
        return resolveReplyType(getLastMessage(messages));
    }

    public Message2 getLastMessage(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }

        return messages.get(CollectionUtils.size(messages) - 1);

    }

    public Message2 findLastMessageByType(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }

        // Walks from newest to oldest, so the most recent message of user type 4 is returned; an
        // empty list skips the loop and gives null.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message2 message2 = messages.get(i);
            if (message2.getMessageUserType() == 4) {
                return message2;
            }

        }
        return null;

    }

    // -1 when the last message has no reply fragments.
    public long getLastReplyId(List<Message2> messages) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        Message2 message = findLastMessageWithReplies(messages);
        return message == null ? -1L : message.getId();
    }
}
