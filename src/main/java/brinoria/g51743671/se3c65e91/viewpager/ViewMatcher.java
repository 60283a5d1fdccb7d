package brinoria.g51743671.se3c65e91.viewpager;

import android.view.View;

import app.error.AgentException;

/**
 * Interface for testing if a view meets certain criteria.
 */
public interface ViewMatcher {
    /**
     * Checks if this view meets the criteria.
     *
     * @return True if this view meets the criteria.
     */
    boolean matches(View view);

    /**
     * Checks if the view meets the criteria. This method may throw exceptions which must be handled.
     *
     * @param view the view to evaluate
     *
     * @return true if this view meets the criteria
     *
     * @throws AgentException if an exception is thrown during the evaluation
     */
    boolean matchesChecked(View view) throws AgentException;
}
