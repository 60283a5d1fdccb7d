/*
 * Hands out attributes clients. A single queued client is built when the class loads and shared by
 * every caller, while each getAttributesClient call builds a new client.
 */
package co.meltevo.mobile.push.sdk.attributes;

import co.dortatix.attributes.AttributesClient;
import co.dortatix.attributes.AttributesClient2;
import co.dortatix.sdk.core.DirectExecutor;

import java.util.concurrent.Executor;

public final class AttributesClientFactory {

  private static final QueuedAttributesClient QUEUED_ATTRIBUTES_CLIENT;

  private AttributesClientFactory() {
  }

  static {
    QUEUED_ATTRIBUTES_CLIENT = new AttributesClient2();
  }

  public static QueuedAttributesClient getQueuedAttributesClient() {
    return QUEUED_ATTRIBUTES_CLIENT;
  }

  public static AttributesClient getAttributesClient(Executor executor) {
    return new AttributesClient(executor);
  }
  /**
   * With true, the client is built on a DirectExecutor; with false, its no-argument constructor
   * picks the executor.
   */
  public static AttributesClient getAttributesClient(boolean callback) {
    if (callback) {
      return new AttributesClient(new DirectExecutor());
    } else {
      return new AttributesClient();
    }
  }
}
