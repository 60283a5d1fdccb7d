package analytics.events2;

import java.util.ArrayList;
import java.util.List;

import app.fragment.CallbackButtonFragment;
import app.fragment.CarouselCardDefaultFragment;
import app.fragment.CarouselFragment;
import app.fragment.CarouselReadOnlyFragment;
import app.fragment.CollectionFragment;
import app.fragment.DropDownOption;
import app.fragment.ListItem;
import app.fragment.MultiSelectButtonsFragment;
import app.fragment.MultiSelectCheckedButtonFragment;
import app.message.model.Message2;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment;

/**
 * How a message of the conversation is drawn (its row type), from its parts and its reply
 * options: carousels, a booked meeting, chips to answer with, or plain bubbles.
 */
public class ChipType {
    public enum ChipAction {
        PLAIN_TEXT(0), CAROUSEL(1), CAROUSEL_CARD(2), CAROUSEL_READ_ONLY(3), CAROUSEL_MULTI_SELECT(4),
        CALENDAR_EVENT(5), SINGLE_SELECT_BUTTON(6), MULTI_SELECT_CHECKED_BUTTON(7), MULTI_SELECT_BUTTONS(8),
        MULTI_SELECT(9), MULTI_SELECT_SUBMIT(10), MULTI_SELECT_CLEAR_ALL(11);

        private final int value;

        ChipAction(int value) {
            this.value = value;
        }

        public int asInt() {
            return value;
        }
    }

    /**
     * Chips are offered only under the last message, while it waits for the user's answer.
     */
    public static ChipAction resolveChipAction(Message2 message, boolean isLastMessage, boolean showNewMessagesDivider) {
        if (message == null) {
            return ChipAction.PLAIN_TEXT;
        }
        for (ListItem fragment : message.getMessageFragments()) {
            if (fragment instanceof CalendarEventFragment) {
                return ChipAction.CALENDAR_EVENT;
            }
            if (fragment instanceof CarouselReadOnlyFragment) {
                return ChipAction.CAROUSEL_READ_ONLY;
            }
            if (fragment instanceof CarouselFragment) {
                return isMultiSelect(message) ? ChipAction.CAROUSEL_MULTI_SELECT : ChipAction.CAROUSEL;
            }
            if (fragment instanceof CarouselCardDefaultFragment) {
                return ChipAction.CAROUSEL_CARD;
            }
        }
        if (isLastMessage && !message.isResponded()) {
            for (ListItem fragment : message.getReplyFragments()) {
                if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    return ChipAction.MULTI_SELECT_CHECKED_BUTTON;
                }
                if (fragment instanceof MultiSelectButtonsFragment) {
                    return ChipAction.MULTI_SELECT_BUTTONS;
                }
                if (fragment instanceof CollectionFragment) {
                    return ChipAction.SINGLE_SELECT_BUTTON;
                }
            }
        }
        return ChipAction.PLAIN_TEXT;
    }

    private static boolean isMultiSelect(Message2 message) {
        for (ListItem fragment : getChipFragments(message)) {
            if (fragment instanceof CarouselCardDefaultFragment && ((CarouselCardDefaultFragment) fragment).isMultiSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cards of the message's carousel.
     */
    public static List<ListItem> getChipFragments(Message2 message) {
        List<ListItem> cards = new ArrayList<>();
        for (ListItem fragment : message.getMessageFragments()) {
            if (fragment instanceof CarouselCardDefaultFragment) {
                cards.add(fragment);
            } else if (fragment instanceof CollectionFragment) {
                for (ListItem child : ((CollectionFragment) fragment).getFragments()) {
                    if (child instanceof CarouselCardDefaultFragment) {
                        cards.add(child);
                    }
                }
            }
        }
        return cards;
    }

    public static CollectionFragment findCollectionFragment(Message2 message) {
        for (ListItem fragment : message.getReplyFragments()) {
            if (fragment instanceof CollectionFragment) {
                return (CollectionFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Gathers the loose answer options of the message (quick replies and buttons) into one
     * collection, or null when there are none.
     */
    public static CollectionFragment buildCollectionFragment(Message2 message, boolean fromReplies) {
        CollectionFragment collection = new CollectionFragment();
        for (ListItem fragment : fromReplies ? message.getReplyFragments() : message.getMessageFragments()) {
            if (fragment instanceof DropDownOption || fragment instanceof CallbackButtonFragment) {
                collection.getFragments().add(fragment);
            }
        }
        return collection.getFragments().isEmpty() ? null : collection;
    }

    public static List<Message2> toList(List<Message2> messages) {
        return messages == null ? new ArrayList<Message2>() : new ArrayList<>(messages);
    }
}
