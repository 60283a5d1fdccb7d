/*
 * Gathers the device's time zone. collect takes the GMT offset and DST difference from
 * CollectorUtils and the zone ID from the JVM default zone. addToMap then writes those three
 * values as strings under fixed parameter keys, so collect should run before it.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;
import java.util.TimeZone;

public class TimeZoneCollector extends Collector {
  private int gmtOffset;
  private int dstDiff;
  private String zoneId;

  public TimeZoneCollector(long timeoutMillis) {
    super(timeoutMillis);
  }

  @Override
  public CollectorType getCollectorType() {
    return CollectorType.COLLECTOR_TYPE_TIMEZONE_INFO;
  }

  @Override
  public void collect(CollectorPayload session, Map<String, String> parameters) {
    // Reset first so that, if the fill fails, both offsets are 0 rather than values left from an
    // earlier run.
    gmtOffset = dstDiff = 0;
    zoneId = null;

    CollectorUtils.TimeZoneData timeZoneData = new CollectorUtils.TimeZoneData();
    if (CollectorUtils.fillTimeZoneData(timeZoneData)) {
      dstDiff = timeZoneData.dstDiff;
      gmtOffset = timeZoneData.gmtOffset;
    }

    TimeZone defaultZone = TimeZone.getDefault();
    zoneId = defaultZone.getID();
  }

  @Override
  public void addToMap(Map<String, String> map) {
    if (null == map) return;

    map.put(ParamKey.TIMEZONE_GMT_OFFSET.getKey(), String.valueOf(gmtOffset));
    map.put(ParamKey.TIMEZONE_DST_DIFF.getKey(), String.valueOf(dstDiff));
    // zoneId is still null here if collect has not run.
    map.put(ParamKey.TIMEZONE_NAME.getKey(), zoneId);
  }
}
