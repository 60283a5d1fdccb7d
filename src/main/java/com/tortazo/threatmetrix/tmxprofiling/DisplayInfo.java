package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads the default display's size and metrics once, at construction. When the display cannot be
 * obtained, the size getters return 0 and the metric getters return DisplayMetrics defaults.
 */
public class DisplayInfo extends BaseDetector
{
    private static final String logTag = TmxLog.buildTag(DisplayInfo.class);

    private static @Nullable final Class<?> windowManagerClass = loadClass(BaseDetector.ServiceType.WINDOW_MANAGER);
    private static @Nullable final Method getDefaultDisplayMethod = findMethod(windowManagerClass, "getDefaultDisplay");
    @Nonnull private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Display display;
    @Nullable private Point cachedRealSize;

    @SuppressWarnings("deprecation")
    public DisplayInfo(@Nonnull AppFileHelper appFileHelper)
    {
        super();

        // Without getDefaultDisplay the display stays null and the metrics keep their defaults.
        if ( getDefaultDisplayMethod == null )
        {
            // return, cannot find method
            return;
        }

        try
        {
            // Equivalent of `Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();`
            Object windowServiceObject = appFileHelper.context.getSystemService(Context.WINDOW_SERVICE);
            if ( windowServiceObject instanceof WindowManager )
            {
                this.display = ((WindowManager) windowServiceObject).getDefaultDisplay();
                // Real size is null when either side is zero, and then the width and height
                // getters fall back to getSize.
                this.cachedRealSize = queryRealSize();

                this.display.getMetrics(displayMetrics);
            }
        }
        catch(SecurityException ex)
        {
            TmxLog.logWarningFormatted(logTag, "User refuse granting permission {}", ex.toString());
            ErrorReporter.report(ex);
        }
        catch(Exception ex)
        {
            TmxLog.TmxLogWrapper.verbose(logTag, ex.toString());
        }
    }

    private Point queryRealSize()
    {
        Point realSize = new Point();
        display.getRealSize(realSize);

        // A zero side gives no usable measurement, so null is returned instead of a half-empty
        // point.
        if ( realSize.x == 0 || realSize.y == 0 )
        {
            return null;
        }
        return realSize;
    }

    public int getWidth()
    {
        if ( display == null )
        {
            return 0;
        }

        if ( this.cachedRealSize != null )
        {
            return this.cachedRealSize.x;
        }

        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Comes from the metrics rather than the real size, so it can differ from getHeight.
     */
    public int getScreenHeight()
    {
        return displayMetrics.heightPixels;
    }

    /**
     * Divides by ydpi, while the short side divides by xdpi. For example, a 2400 px long side at
     * 400 ydpi gives 6.0 inches.
     */
    public float getLongSideInches()
    {
        if ( this.cachedRealSize != null && display != null )
        {
            return Math.max(this.cachedRealSize.y, this.cachedRealSize.x) / displayMetrics.ydpi;
        }

        return 0; // no accurate measurement value, return `0`
    }

    public float getXDpi()
    {
        return displayMetrics.xdpi;
    }

    public float getYDpi()
    {
        return displayMetrics.ydpi;
    }

    public int getHeight()
    {
        if ( display == null )
        {
            return 0;
        }

        if ( this.cachedRealSize != null )
        {
            return this.cachedRealSize.y;
        }

        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * For example, a 1080 px short side at 432 xdpi gives 2.5 inches.
     */
    public float getShortSideInches()
    {
        if ( this.cachedRealSize != null && display != null )
        {
            return Math.min(this.cachedRealSize.y, this.cachedRealSize.x) / displayMetrics.xdpi;
        }

        return 0; // no accurate measurement value, return `0`
    }

    public int getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }
}
