/*
 * Task queue bound to the tags provider Uri and the TagQueue table.
 */
package com.ralnevan.sdk.db;

import android.content.Context;

public class TagTasksQueue extends TasksQueueImpl {

    public TagTasksQueue(Context context) {
        super(context, new Provider.ContentUriData(context).getTagsUri(),
                "TagQueue");
    }
}
