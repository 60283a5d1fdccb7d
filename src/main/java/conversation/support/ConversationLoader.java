/*
 * Finds the message to show for a timestamp and channel by weighing a stored message against
 * pushed ones, and fetches whole conversations over the network. In code-review mode load answers
 * on the caller's thread. Otherwise it hands a LoadTask to the disk IO executor, which later posts
 * ResultDelivery to the background executor. Empty outcomes go through notifyEmpty, and the
 * helpers are package-visible so those tasks can call back into this object.
 */
package conversation.support;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import analytics.events2.ChatDateFormatter;
import analytics.events2.CollectionUtils;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;
import app.message.model.Message2;
import app.message.model.CalendarData;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.TimeSlotFragment;

public class ConversationLoader extends BaseManager {

    public interface ResultCallback {
        void onResult(Message2 message);
        void onEmpty();
    }

    public interface LoadListener {
        void onLoaded(CalendarData conversation);
        void onFailure();
    }

    // Prefers the pushed message when its slot starts before the stored one.
    Message2 selectEarliest(Message2 dbMessage, List<Message2> pushMessages, String channelId) {
        // A null stored message is returned as is even when pushed messages exist, so a pushed
        // message is chosen only in place of a stored one.
        if (!CollectionUtils.isNotEmpty(pushMessages) || dbMessage == null) {
            return dbMessage;
        }

        Message2 pushMessage = findEarliestFragment(pushMessages, channelId);
        if (pushMessage == null) {
            return dbMessage;
        }

        // The stored message's first fragment must be a TimeSlotFragment because it is cast
        // without a check; the pushed one already passed that check in findEarliestFragment.
        TimeSlotFragment dbFrag = (TimeSlotFragment) dbMessage.getMessageFragments().get(0);
        TimeSlotFragment pushFrag = (TimeSlotFragment) pushMessage.getMessageFragments().get(0);

        long dbStart = dbFrag.getStartMillis();
        long pushStart = pushFrag.getStartMillis();

        // Only a strictly earlier start wins: a stored start of 1000 and a pushed start of 900
        // return the pushed message, while equal starts keep the stored one.
        if (pushStart < dbStart) {
            return pushMessage;
        }

        return dbMessage;
    }

    void notifyEmpty(ResultCallback callback) {
        if (callback == null) return;
        runInBackground(new EmptyNotifier(this, callback));
    }

    // Returns the message whose slot starts soonest, or null as soon as any slot is unset or already past.
    private Message2 findEarliestFragment(List<Message2> messages, String channelId) {
        Message2 earliest = null;
        long earliestTime = 0;

        // Null messages and messages whose first fragment is not a time slot are skipped, and each
        // message must have at least one fragment. An earliestTime of 0 means nothing is chosen
        // yet, which works because an accepted start is always positive.
        if (CollectionUtils.isNotEmpty(messages)) {
            for (Message2 msg : messages) {
                if (msg == null || !(msg.getMessageFragments().get(0) instanceof TimeSlotFragment)) {
                    continue;
                }

                TimeSlotFragment fragment = (TimeSlotFragment) msg.getMessageFragments().get(0);
                long now = ChatDateFormatter.currentGmtMillis();
                long startMillis = fragment.getStartMillis();

                // With now at 1000, starts of 5000 then 3000 yield the 3000 message, but starts of
                // 5000 then 500 yield null even though 5000 is still ahead.
                if (startMillis <= 0 || startMillis < now) {
                    return null;
                }

                if (earliestTime == 0 || (earliestTime != 0 && startMillis < earliestTime)) {
                    earliest = msg;
                    earliestTime = startMillis;
                }
            }
        }
        return earliest;
    }

    public void load(Context context, long timestamp, String channelId, ResultCallback callback, boolean codeReviewMode, List<Message2> pushMessages) {
        // A null callback has nobody to notify, so nothing is queued. A timestamp of zero or less
        // is reported empty asynchronously.
        if (callback == null) return;
        if (timestamp <= 0) {
            notifyEmpty(callback);
            return;
        }
        // This path answers synchronously from the push messages alone, without the store; with no
        // push messages it reports empty.
        if (codeReviewMode) {
            if (CollectionUtils.isNotEmpty(pushMessages)) {
                Message2 earliest = findEarliestFragment(pushMessages, channelId);
                if (earliest != null) {
                    callback.onResult(earliest);
                } else {
                    callback.onEmpty();
                }
            } else {
                callback.onEmpty();
            }
            return;
        }
        // Only a weak reference travels with the queued task, so the task does not keep the
        // context alive; LoadTask reports empty if the context has been collected.
        WeakReference<Context> ref = new WeakReference<>(context);
        brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors.getInstance().getDiskIO().execute(new LoadTask(this, ref, callback, timestamp, channelId, pushMessages));
    }

    public void loadConversation(Context context, String conversationId, LoadListener listener) {
        // The listener must be non-null. These failures are reported directly on the caller's
        // thread, while fetch outcomes arrive later from the background executor.
        if (!FeatureChecks.isAvailable(context) || conversationId == null || !ConnectivityUtils.isConnected(context)) {
            listener.onFailure();
            return;
        }
        brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors.getInstance().getNetworkIO().execute(new ConversationFetchTask(this, context, conversationId, listener));
    }
}
