package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService.RegistrationType;
import com.ralnevan.sdk.queue.RegistrationQueueManger;

import java.util.HashMap;

final class RalnevanSDK$7
  implements Runnable
{
  Context context;
  Object registrationId;
  
  @Override
  public void run()
  {
    // copy current token to old token
    SdkData.setOldPushToken(this.context, SdkData.getPushToken(this.context));
    // save the new token
    SdkData.setPushToken(this.context, (String) this.registrationId);
    
    // The old token is saved before the overwrite, so both are stored when the RALNEVAN_UPDATE task
    // runs. A non-String registrationId makes the cast throw ClassCastException.
    HashMap<String, String> values = new HashMap();
    values.put("REGISTRATION_TYPE", RegistrationIntentService.RegistrationType.RALNEVAN_UPDATE.name());
    // Add update to queue
    RegistrationQueueManger registrationQueueManger = new RegistrationQueueManger(this.context);
    registrationQueueManger.addTask(new RegistrationIntentService(), values);
  }
}
