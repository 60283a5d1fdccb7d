/*
 * A single-method interface for a unit of work that callers run through execute().
 */
package app.session;

public interface Action {
    void execute();
}
