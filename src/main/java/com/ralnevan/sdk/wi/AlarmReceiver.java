package com.ralnevan.sdk.wi;

/** The receiver the library's alarms (and the boot broadcast) are delivered to. */
public class AlarmReceiver extends BaseAlarmReceiver {
}
