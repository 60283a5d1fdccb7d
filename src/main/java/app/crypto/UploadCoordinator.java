package app.crypto;

/**
 * Coordinator for the task that uploads events stored in db
 */
public interface UploadCoordinator<DBRECORD> {
  boolean acceptRecords(Iterable<DBRECORD> records);

  /**
   * This method is used to check in with the coordinator instance on whether the crawling should continue
   * @return true if the crawling task should continue, false otherwise.
   */
  boolean shouldContinue();

  /**
   * Called to notify the coordinator a failure has occurred while processing the crawler events.
   */
  void onTaskFailed();
}
