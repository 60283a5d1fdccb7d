/*
 * Provides a single shared agent that enables no features and leaves its event, message and
 * runtime hooks empty. Its real work is in createRecorder, which wires the state inherited from
 * SessionAgent into a DomCoordinator, and in createStorage, which builds a minimal processor chain
 * from the agent settings.
 */
package glassbox.sdk;

import java.util.EnumSet;

import app.capture.ChainHeads;
import app.capture.ProcessorChainFactory;
import app.analytics.sdk.device.info.DeviceInfo;
import app.event.info.EventInfo;
import app.event.info.EventQueue3;
import app.event2.DomCoordinator;
import app.event2.SessionChannel;
import agent.config.FeatureFlag;
import app.session.ServiceProvider;

public class CoreAgent extends SessionAgent {
   public static SessionAgent instance;

   public CoreAgent() {
      super(2);
   }

   public static SessionAgent getInstance() {
      SessionAgent agent;
      // The check and the creation both happen inside the class lock, so concurrent first calls
      // cannot build two agents.
      synchronized(CoreAgent.class) {
         if (instance == null) {
            instance = new CoreAgent();
         }

         agent = instance;
      }

      return agent;
   }

   @Override
   public EnumSet<FeatureFlag> getFeatures() {
      // A new empty set is returned on each call, so callers may change it without affecting the
      // agent.
      return EnumSet.noneOf(FeatureFlag.class);
   }

   @Override
   public void onEvent(EventInfo event) {
   }

   @Override
   public void onMessage(StartupSettings settings) {
   }

   @Override
   public void onTimedEvent(EventInfo event, long time) {
   }

   @Override
   public void prepareRuntime() {
   }

   @Override
   public SessionChannel createRecorder() {
      // Each recorder gets its own new event queue and snapshot task, while the remaining
      // collaborators are shared fields of the agent.
      EventQueue3 eventQueue = new EventQueue3();
      SessionAgent.SnapshotTask snapshotTask = new SessionAgent.SnapshotTask(DeviceInfo.create(this.getApplication()), this.getTouchTracker(), this.screenCapturer);
      return new DomCoordinator(this.getApplication(), this.getSessionInfo(), this.connectivity, eventQueue, this.batchSettings, this.eventStore, new ServiceProvider(this.application), this.scheduler, this.sender, this.screenCapturer, this.captureConfig, snapshotTask);
   }

   @Override
   public ChainHeads createStorage() {
      return ProcessorChainFactory.createMinimal(this.agentSettings);
   }

   @Override
   public void startRuntime() {
   }
}
