/*
 * Gathers device and agent-identity values for the profiling request. collect reads the app info
 * from the collection result once, together with the process id and, from MIN_SDK up, the parent
 * process id. addToMap later writes those values, plus build, locale and fixed agent values, into
 * the query map. The fields set by collect are shared state, so addToMap should run after it. Run
 * first, the app info entry is null and the pid entries read 0.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.system.Os;

import java.util.Locale;
import java.util.Map;

public class AgentInfoCollector extends Collector
{
    private final static String logTag = TmxLog.buildTag(AgentInfoCollector.class);
    private String agentAppInfo;
    private int parentPid;
    private int processId;

    public AgentInfoCollector(long whenToCollect)
    {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType()
    {
        return CollectorType.COLLECTOR_TYPE_DEVICE;
    }

    @Override
    public void collect(CollectorPayload payloadData, Map<String, String> queryParams)
        throws InterruptedException
    {

        // The null check on agentAppInfo means collection happens once per instance, and later
        // calls with a result leave every field as first read. If the app info helper returns
        // null, the next call with a result tries again.
        if ((null != payloadData.getCollectionResult()) && (null == agentAppInfo)) {
            agentAppInfo = CollectorUtils.getAgentAppInfo(payloadData.getCollectionResult());
            TmxLog.TmxLogWrapper.debug(logTag, "got agent_app_info: " + agentAppInfo);
            processId = android.os.Process.myPid();
            // parentPid is read only from MIN_SDK up. Below that it stays 0, and addToMap leaves
            // it out under the same check.
            if (AndroidCompat.Version.Sdk.SDK_INT >= AndroidCompat.Version.Requirement.MIN_SDK) {
                parentPid = Os.getppid();
            }
        }

    }

    @Override
    public void addToMap(Map<String, String> queryParams)
    {
        if (null == queryParams) {
            return;
        }

        // Most values go through StringUtils.encode. The conf OS, the fixed agent type and
        // version, the app info, the combined version-brand string and the pids are put in
        // unencoded.
        queryParams.put(ParamKey.AGENT_OS_VERSION.getKey(), StringUtils.encode(AndroidCompat.Version.Sdk.RELEASE));
        queryParams.put(ParamKey.AGENT_SECURITY_PATCH_LEVEL.getKey(),
            StringUtils.encode(AndroidCompat.Version.Sdk.SECURITY_PATCH));
        queryParams.put(ParamKey.AGENT_LANGUAGE.getKey(), StringUtils.encode(Locale.getDefault().getLanguage()));
        queryParams.put(
            ParamKey.AGENT_BRAND.getKey(),
            StringUtils.encode(AndroidCompat.Version.MANUFACTURER + ", " + AndroidCompat.Version.BRAND));
        queryParams.put(ParamKey.AGENT_DEVICE.getKey(), StringUtils.encode(AndroidCompat.Version.DEVICE));
        queryParams.put(ParamKey.AGENT_MODEL.getKey(), StringUtils.encode(AndroidCompat.Version.MODEL));
        queryParams.put(ParamKey.AGENT_OS.getKey(), StringUtils.encode(CollectorUtils.getOsName()));
        queryParams.put(ParamKey.AGENT_CONF_OS.getKey(), CollectorUtils.getConfOs());
        queryParams.put(ParamKey.AGENT_TYPE.getKey(), "agent_mobile");
        queryParams.put(ParamKey.AGENT_VERSION.getKey(), "7.2-32");
        queryParams.put(ParamKey.AGENT_APP_INFO.getKey(), agentAppInfo);
        // Example: release 14, manufacturer maker and device dev give android-14 maker:dev. The
        // space and colon are char literals appended to the String.
        queryParams.put(
            ParamKey.DEVICE_VERSION_BRAND.getKey(),
            "android-" +
                AndroidCompat.Version.Sdk.RELEASE +
                ' ' +
                AndroidCompat.Version.MANUFACTURER +
                ':' +
                AndroidCompat.Version.DEVICE);

        // processId stays 0 if collect never got a result, so this entry then reads 0 rather than
        // being left out.
        queryParams.put(ParamKey.AGENT_PROCESS_ID.getKey(), Integer.toString(processId));

        if (AndroidCompat.Version.Sdk.SDK_INT >= AndroidCompat.Version.Requirement.MIN_SDK) {
            queryParams.put(ParamKey.AGENT_PARENT_PID.getKey(), Integer.toString(parentPid));
        }
    }
}
