/*
 * Plain mutable holder for two flow identifiers, a service account id and a time difference in
 * milliseconds, with one getter and one setter per field.
 */
package app.message.model;

public class FlowInfo {
  private String flowId;
  private String flowVersionId;
  /**
   * Both long fields start at 0 until their setters run, so a 0 cannot be told apart from a value
   * that was never set.
   */
  private long   serviceAccountId;
  private long timeDiffInMillis;

  public String getFlowId() {
    return flowId;
  }

  public String getFlowVersionId() {
    return flowVersionId;
  }

  public long getServiceAccountId() {
    return serviceAccountId;
  }

  public long getTimeDiffInMillis() {
    return timeDiffInMillis;
  }

  public void setFlowId(String flowId) {
    this.flowId = flowId;
  }

  public void setFlowVersionId(String flowVersionId) {
    this.flowVersionId = flowVersionId;
  }

  public void setServiceAccountId(long serviceAccountId) {
    this.serviceAccountId = serviceAccountId;
  }

  public void setTimeDiffInMillis(long timeDiffInMillis) {
    this.timeDiffInMillis = timeDiffInMillis;
  }
}
