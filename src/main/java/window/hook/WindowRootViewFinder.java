/*
 * Lists the root views held by the window manager global object through reflection and turns each
 * one into an object of interest through an ordered list of matchers. The static initializer
 * resolves the global class, its getInstance method and its mViews field, plus the decor view
 * class and one of its fields. The provider handed to WeakLazy obtains the global instance through
 * getInstance, and findRootViews reads mViews from that instance. The first matcher that both
 * matches a root view and extracts a non-null object supplies that view's entry in the result.
 */
package window.hook;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.Reflection;
import brinoria.g51743671.se3c65e91.window.WeakLazy;
import app.reflect2.ReflectUtils;

public class WindowRootViewFinder extends WeakLazy<Object> implements RootViewProvider {

    public static final Logger LOG2 = LoggerFactory.getLogger(WindowRootViewFinder.class);
    public static Method instanceMethod;
    public static Field rootViewsField;
    public static Field viewsField;
    public static Class<?> decorViewClass;
    /**
     * True once the global class itself has resolved, even when later lookups failed and left
     * their members null.
     */
    public static boolean initialized = false;
    public Iterable<ViewMatcher> viewMatchers;

    static {
        // Each lookup has its own try, so one missing member does not stop the others; only a
        // failure to load the global class skips setting initialized.
        try{
            Class<?> windowManagerGlobalClass = ReflectUtils.forName(Reflection.windowManagerGlobalClass);
            try{
                //getting getInstance method, would only succeed if current sdk and class includes this static method.
                instanceMethod = ReflectUtils.getMethod(windowManagerGlobalClass, Reflection.getInstanceMethodName, null);
            } catch (Exception ex){
                LOG2.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk", ex, new Object[0]);
            }
            try{
                //getting mViews field, this would only succeed if current sdk and class includes this field.
                viewsField = windowManagerGlobalClass.getDeclaredField("mViews");
                viewsField.setAccessible(true);
            }catch (Exception ex){
                LOG2.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk." , ex, new Object[0]);
            }

            try{
                decorViewClass =  ReflectUtils.forName(Reflection.decorViewClass);
                rootViewsField = decorViewClass.getDeclaredField(Reflection.outerFieldName);
                rootViewsField.setAccessible(true);
            } catch(Exception ex){
                LOG2.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk." , ex, new Object[0]);

            }
            initialized = true;
        }catch (Exception ex){
            LOG2.log('e', "failed to init required fields, it might be related to unsupported sdk or a new untested sdk." , ex, new Object[0]);
        }
    }

    public WindowRootViewFinder() {
        // Any failure to invoke the static getInstance is logged and yields null rather than an
        // exception; only an uninitialized state throws.
        super(new WeakLazy.Provider<Object>(){

            @Override
            public Object create() throws CauseWrapperException{
                checkInitialized();
                Object result = null;
                try{
                    result = instanceMethod.invoke(null, (Object[]) null);
                } catch (InvocationTargetException ex){
                    LOG2.log('e', "Invocation target exception when trying to invoke method getInstance for class WindowManagerGlobal");
                } catch (IllegalAccessException ex) {
                    LOG2.log('e', "Illegal access exception when trying to invoke method getInstance for class WindowManagerGlobal");
                }
                catch (Exception ex){
                    LOG2.log('e', "General exception when trying to obtain WindowManagerGlobal object", ex, new Object[0]);
                }
                return result;
            }
        });
        List<ViewMatcher> matchers = new ArrayList<>();
        // Order matters: this resolver is tried before the plain decor view matcher for every root
        // view.
        matchers.add(new DecorViewWindowResolver(decorViewClass, rootViewsField));
        // Built through an overridable factory, so a subclass can swap the second matcher.
        matchers.add(createDecorViewMatcher());

        viewMatchers = matchers;
    }

    @Override
    public List<Object> findRootViews(Object instance) throws CauseWrapperException{
        checkInitialized();
        // A null instance throws, but a null mViews value returns null below, so callers must tell
        // both apart from an empty list.
        if(instance == null){
            throw new CauseWrapperException("Expecting windowManagerGlobal not null");
        }
        List<Object> result = new ArrayList<>();
        try {
            Object r = viewsField.get(instance);
            if(r != null){
                ViewListWrapper wrapper = new ViewListWrapper(r);
                // Example: mViews holds a decor view and one other view. If the first matcher
                // accepts the decor view with a non-null result, it is added; the other view,
                // matched by none, adds nothing, giving one entry.
                for(View current:wrapper){
                    LOG2.log('d', "current root view class %s hash %d", current.getClass(), current.hashCode());
                    for(ViewMatcher matcher:viewMatchers){
                        if (matcher.matches(current)) {
                            LOG2.log('d', "current root view is indeed a window's DecorView");
                            Object found = matcher.extract(current);

                            if(found != null){
                                result.add(found);
                                // Stops at the first non-null extraction; a matcher that matches
                                // but returns null lets later matchers try the same view.
                                break;
                            }
                        }

                    }
                }

            } else {

                LOG2.log('w', "WindowManagerGlobal does not hold any reference to any root views at this point");
                // Returns null, not an empty list, to mark that no root views exist yet.
                return null;
            }

        } catch (IllegalAccessException ex) {
            LOG2.log('e', "Illegal access exception when trying to obtain mViews field from WindowManagerGlobal");
        } catch(ClassCastException ex){
            // The List cast is unchecked, so an element that is not a View fails here during the
            // loop.
            LOG2.log('e', "ClassCastException when trying to cast mViews field of WindowManagerGlobal to List<View>");
        } catch (Exception ex){
            LOG2.log('e', "General exception when trying to obtain Active stack window.", ex, new Object[0]);
        }
        // After a caught failure, the entries collected before it are still returned.
        return result;
    }

    public ViewMatcher createDecorViewMatcher() {
        return new DecorViewMatcher();
    }

    /**
     * Adapts mViews, which may be a List or a View array, to one Iterable without copying: a List
     * is used as is and an array is wrapped by Arrays.asList.
     */
    public static class ViewListWrapper implements Iterable<View> {

        public List<View> views;

        public ViewListWrapper(Object mViews) throws CauseWrapperException {
            if(mViews == null){
                throw new CauseWrapperException("mViews can't be null!");
            }
            if(mViews instanceof List){
                views = (List<View>) mViews;
            } else if (mViews instanceof View[]){
                views = Arrays.asList((View[])mViews);
            } else {
                throw new CauseWrapperException(String.format("Expecting either Views [] or List<View>; actual %s", mViews.getClass().getSimpleName()));
            }
        }

        @Override
        public Iterator<View> iterator() {
            return views.iterator();
        }
    }

    /**
     * Throws when the static initializer did not reach its end; called at the start of create and
     * findRootViews.
     */
    public static void checkInitialized() throws CauseWrapperException {
        if(!initialized){
            throw new CauseWrapperException("Failed to initialize WindowManagerGlobal reflection fields");
        }
    }

}
