/*
 * Drains stored events to an UploadCoordinator one session at a time. It opens an EventDatabase
 * lazily through EventStoreFactory, hands each session's events to the coordinator, deletes the
 * session, then asks whether to go on. run() wraps the pass so that any Throwable, including one
 * from the database, is logged and reported through onTaskFailed. The database reference is the
 * only mutable state and persists between runs unless closeDatabase drops it.
 */
package app.crypto;

import android.content.Context;

import java.util.Collection;

import app.event.info.EventData;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Task that uploads events stored in db
 */
public class DbEventsTask implements Runnable {

  public static final Logger LOG = LoggerFactory.getLogger(DbEventsTask.class);

  public final UploadCoordinator<EventData> coordinator;
  public final Context context;

  /**
   * Set by the three-argument constructor or created on first use; null means not yet opened.
   */
  public EventDatabase database;

  public DbEventsTask(UploadCoordinator<EventData> coordinator, Context context) {
    this.coordinator = coordinator;
    this.context = context;
  }

  /**
   * Only drops the reference; nothing is called on the store, and the next pass creates a new one.
   */
  public final void closeDatabase() {
    if(database != null) {
      database = null;
    }
  }

  public final void sendStoredEvents(){
      if (database == null) {
        LOG.log('d', "create database instance");
        database = new EventStoreFactory(context).createEventStore();
      }

      // check if we have records stored in the db otherwise bail.
      if (database.isEmpty()) {
        LOG.log('d', "No events stored in the db. aborting.");
        return;
      }
      Iterable<String> sessions = database.getSessionIds();

      if (sessions != null && sessions.iterator().hasNext()) {
        LOG.log('i', "Detected records in the db, proceeding with fetching database records");
        for (final String sessionId : sessions) {
          // get stored events for this specific session
          int currentChunk = 1;
          Collection<EventData> chunk = database.getSessionEvents(sessionId);

          if (chunk == null) {
            LOG.log('w', "no events for session %s in db", sessionId);
            continue;
          }

          try {
            // send the chunk to the coordinator for further processing.
            if (!coordinator.acceptRecords(chunk)) {
              LOG.log('w', "coordinator did not accept data chunk number %d", currentChunk);
            }
          } catch (Exception e) {
            LOG.log('e', "Coordinator raised exception on datachunck %s", e, new Object[]{chunk});
          }

          // A session left undeleted would be sent again on a later run; the pass stops here and
          // the next run starts with a fresh store.
          if (!database.deleteSession(sessionId)) {
            LOG.log('w', "Failed deleting session %s", sessionId);
            closeDatabase();
            break;
          }

          // check with the coordinator whether crawling should continue
          boolean shouldRun;
          try {
            shouldRun = coordinator.shouldContinue();
          } catch (Exception e) {
            LOG.log('e', "coordinator threw exception when asked if crawling should continue, aborting task", e,
                new Object[0]);
            // An exception from the coordinator is treated as a request to stop.
            shouldRun = false;
          }

          if (!shouldRun) {
            break;
          }
        }
      } else {
        LOG.log('d', "No events in database...");
      }
    }

  @Override
  public void run() {
    try {
      sendStoredEvents();
    } catch (Throwable e) {
      LOG.log('e', "Crawling task failed", e, new Object[0]);
      // A Throwable thrown by onTaskFailed itself is not caught and leaves run.
      coordinator.onTaskFailed();
    }
  }

  public DbEventsTask(UploadCoordinator<EventData> coordinator, Context context, EventDatabase database) {
    this.coordinator = coordinator;
    this.context = context;
    this.database = database;
  }
}
