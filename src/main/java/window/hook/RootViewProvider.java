package window.hook;

import java.util.List;

import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;

/**
 * Supplies the objects found among a window manager instance's root views.
 */
public interface RootViewProvider {

    /**
     * Obtains the objects found among the root views held by the given window manager instance.
     */
    List<Object> findRootViews(Object instance) throws CauseWrapperException;
}
