/*
 * Records whether device audio is in a call or communication mode as a 0 or 1 flag, which addToMap
 * writes as a string under the in-call key.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.media.AudioManager;

import java.util.Map;

/**
 * Implements collector for device in call status
 */
public class DevicePhoneCallCollector extends Collector
{
    public int inCallState;

    public DevicePhoneCallCollector(long whenToCollect)
    {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType()
    {
        return CollectorType.COLLECTOR_TYPE_PHONE_CALL;
    }

    @Override
    public void collect(CollectorPayload payloadData, Map<String, String> queryParams)
        throws InterruptedException
    {
        // Without a result, the flag keeps its previous value, which is 0 on a new instance.
        if (null == payloadData.getCollectionResult()) {
            return;
        }

        // "inCallState" is 1 (true) when the audio mode is MODE_IN_CALL or
        // MODE_IN_COMMUNICATION, otherwise it stays 0 (false).

        inCallState = 0;
        // The flag is reset before the lookup, so a repeat call that finds no AudioManager reports
        // 0 instead of an earlier 1.
        final Object service =
            payloadData.getCollectionResult().context.getSystemService(
                Context.AUDIO_SERVICE);
        // instanceof is also false for null, so a missing audio service leaves the flag at 0.
        if (!(service instanceof AudioManager)) {
            return;
        }

        int mode = ((AudioManager) service).getMode();
        if ((AudioManager.MODE_IN_CALL == mode) || (AudioManager.MODE_IN_COMMUNICATION == mode)) {
            inCallState = 1;
        }
    }

    @Override
    public void addToMap(Map<String, String> queryParams)
    {
        if (null == queryParams) {
            return;
        }
        queryParams.put(ParamKey.IN_CALL_STATUS.getKey(), String.valueOf(inCallState));
    }
}
