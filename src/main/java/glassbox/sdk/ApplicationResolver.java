/*
 * Looks up the running Application by reflectively calling the static currentApplication method of
 * android.app.ActivityThread. Each failure is logged and turns into a null result, never an
 * exception.
 */
package glassbox.sdk;

import android.app.Application;

import app.reflect2.ReflectUtils;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Obtains the current Application object through android.app.ActivityThread.
 */
public class ApplicationResolver {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationResolver.class);

    public static Application getApplicationObject()
    {
        try
        {
            Class<?> activityThreadClass = ReflectUtils.forName("android.app.ActivityThread");
            Method method = ReflectUtils.getMethod(activityThreadClass, "currentApplication", null);
            // The receiver is null because the method is static, and the null argument array means
            // no arguments. A failed cast to Application lands in the general Exception branch.
            return (Application) method.invoke(null, null);
        } catch (ClassNotFoundException e) {
            logger.log('e', "Failed retrieving ActivityThread object", e);
        } catch (NoSuchMethodException e) {
            logger.log('e', "Failed retrieving method currentApplication from class ActivityThread", e);
        } catch (InvocationTargetException e) {
            logger.log('e', "Failed invoke method currentApplication from class ActivityThread", e);
        } catch (IllegalAccessException e) {
            logger.log('e', "Failed to invoke method currentApplication from class ActivityThread due to permission issues", e);
        }
        catch(Exception e) {
            // Catches whatever the specific branches above miss, such as that cast failure.
            logger.log('e', "General exception when trying to obtain Application object", e);
        }

        // Reached only after a caught failure, so callers must handle null.
        return null;
    }
}
