package brinoria.r960c017c.m21339b33.k95b3d496.util;

/**
 * The aliases of a channel's flow (welcome) messages, one per step of the flow.
 */
public class FlowAliases {
    public static String aliasFor(String flowStepId) {
        return "flow_" + flowStepId;
    }
}
