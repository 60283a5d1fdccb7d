package brinoria.g51743671.se3c65e91.window;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * A lazy initialization implementation over a weak
 * reference object. <b>NOTE:</b> A new object is created
 * by the factory only when no reference is held
 * @param <T> the reference object type to hold
 */
public class WeakLazy<T> {
    public static final Logger LOG = LoggerFactory.getLogger(WeakLazy.class);

    public Provider<T> factory;
    public WeakReference<T> reference;

    /**
     * Main class constructor
     * @param factory a factory instance to use to create a new object
     */
    public WeakLazy(Provider<T> factory) {
        this.factory = factory;
    }

    /**
     * Clears the weak object reference
     */
    public void clearReference() {
        if (reference != null) {
            reference.clear();
            reference = null;
        }
    }

    /**
     * Returns the referenced T object if a reference is held.
     * Otherwise, creates a new instance, holds it in a new
     * weak reference and retrieves it
     * @return referenced instance if held, new instance otherwise
     */
    public T get2() {
        if(reference != null){
            // Once a reference is held, its referent is returned while it is still reachable.
            // If it has been collected, a new object is built below.
            T held = reference.get();
            if (held != null) {
                return held;
            }
        }

        T cachedObj = create();
        // A null from create() means the factory failed. That failure surfaces here as an
        // IllegalStateException, not as a null return.
        if (cachedObj == null) {
            Class klass = getClass();
            Type genericSuper = klass.getGenericSuperclass();
            String className = genericSuper.toString();
            IllegalStateException ise = new IllegalStateException(String.format("Could not retrieve %s object", className));
            throw ise;
        }
        this.reference = new WeakReference<>(cachedObj);
        return cachedObj;
    }

    /**
     * Called to create a new instance of the holding object
     * @return the type T object
     */
    public final T create() {
        try {
            // Only CauseWrapperException is logged and turned into null. Any other exception from
            // the factory propagates to the caller.
            return factory.create();
        } catch (CauseWrapperException ex) {
            LOG.log('e', ex.getMessage());
            return null;
        }
    }

    /**
     * Instance {@link Provider} factory used to hold the
     * factory to create a new instance
     * @param <T> the type of the created object
     */
    public interface Provider<T> {
        /**
         * Creates a new instance of the given type
         * @return the new instance to create
         * @throws CauseWrapperException when the creation failed
         */
        public T create() throws CauseWrapperException;
    }
}
