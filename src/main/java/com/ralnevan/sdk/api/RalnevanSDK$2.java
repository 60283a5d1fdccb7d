package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.alarm.TagIntentService.TagActionType;
import com.ralnevan.sdk.queue.TagQueueManger;

import java.util.HashMap;

final class RalnevanSDK$2
  implements Runnable
{
  String tag;
  Context context;
  
  @Override
  public void run()
  {
    // Queues one ADD_TAG task for this.tag. A null tag is kept as a null map value.
    HashMap<String, String> values = new HashMap();
    values.put("tag", this.tag);
    values.put("TAG_ACTION_TYPE", TagIntentService.TagActionType.ADD_TAG.name());
    // create the tag task and add it to queue.
    TagQueueManger registrationQueueManger = new TagQueueManger(this.context);
    registrationQueueManger.addTask(new TagIntentService(), values);
  }
}
