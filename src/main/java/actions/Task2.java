/*
 * Contract the queued tasks implement: one execute call runs the task's work.
 */
package actions;

public interface Task2 {
    void execute();
}
