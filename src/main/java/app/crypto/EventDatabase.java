package app.crypto;

import java.util.Collection;
import java.util.List;

import app.event.info.EventData;

/**
 * Database for storing event data.
 */

public interface EventDatabase {
    /**
     * routine to store several event data items in the database at once.
     * @param toStore Collection of eventData objects to be stored in the database
     * @return int value representing the number of inserted objects into the database
     */
    int insertEvents(Collection<EventData> toStore);

    /**
     * routine to store several event data items in the database at once.
     * @param toStore Collection of eventData objects to be stored in the database
     * @param sequenceNums Collection of integers representing a running index of eventData items
     * @return int value representing the number of inserted objects into the database
     */
    int insertEventsAt(Collection<EventData> toStore, Collection<Integer> sequenceNums);

    /**
     * routine to retrieve the session ids currently handled in the Database
     * @return Iterable object of strings representing the session ids in the Database.
     */
    Iterable<String> getSessionIds();

    /**
     * routine to retrieve EventData objects from the database according to session ID and corresponding indices.
     * @param sessionId session ID of the events to be retrieved
     * @param indices list of integers representing running indices of events
     * @return Iterable object of EventData retrieved from the database
     */
    Iterable<EventData> getEventsByIndices(String sessionId, List<Integer> indices);

    /**
     * routine to retrieve the event data for the corresponding session from the database.
     * @param sessionId session ID of the events to be retrieved
     * @return collection of EventData retrieved from the database
     */
    Collection<EventData> getSessionEvents(String sessionId);

    /**
     * routine to retrieve data in batches.
     * @param sessionId sessionId fetched from the database to be used to retrieve corresponding events
     * @param batchSize size of the batch to be retrieved from the database
     * @return collection of EventData retrieved from the database
     */
    Collection<EventData> getEventsBatch(String sessionId, int batchSize);

    /**
     * routine to store events in the database.
     * @param event event objects to be stored in the database
     * @return boolean value indicating success or no
     */
    boolean storeEvents(Iterable<EventData> event);

    /**
     * routine to erase all objects in the database
     * @return boolean value indicating success or no
     */
    boolean purgeAll();

    /**
     * routine to retrieve an iterable of ALL Event Data objects currently stored in the database
     * @return iterable object of EventData representing the entire database
     */
    Iterable<EventData> getAllEvents();

    /**
     * routine to check whether the database is empty or not.
     * @return boolean value indicating true or false
     */
    boolean isEmpty();

    /**
     * routine to purge all objects associated with a certain session id
     * @param id String containing the session ID
     * @return boolean value indicating success or no
     */
    boolean deleteSession(String id);
}
