package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.alarm.TagIntentService.TagActionType;
import com.ralnevan.sdk.queue.TagQueueManger;

import java.util.HashMap;

final class RalnevanSDK$3
  implements Runnable
{
  String tag;
  Context context;
  
  @Override
  public void run()
  {
    // Only the action type, UNTAG, differs from the add-tag task, and the same tag queue is used.
    HashMap<String, String> values = new HashMap();
    values.put("tag", this.tag);

    // create the tag task and add it to queue.
    values.put("TAG_ACTION_TYPE", TagIntentService.TagActionType.UNTAG.name());
    TagQueueManger registrationQueueManger = new TagQueueManger(this.context);
    registrationQueueManger.addTask(new TagIntentService(), values);
  }
}
