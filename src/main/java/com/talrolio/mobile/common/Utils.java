package com.talrolio.mobile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrolio.mobile.common.facade.CardLoginFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Utils class provides a collection of generic utility methods
 * 
 */
public class Utils {

    /**
     * Read once when the class loads. Changing the resource at runtime has no effect on logDebug.
     */
    private static String debugFlag = com.talrolio.mobile.common.shared.DiscoverActivityManager.getString(R.string.enable_debug_flag);

    /**
     * Puts one space between characters, for example "abc" gives "a b c". An empty string gives
     * "", and null throws.
     */
    public static String insertSpaces(String a_characters) {
        StringBuilder result = new StringBuilder();

        if (a_characters.length() > 0) {

            result.append(a_characters.charAt(0));
            for (int idx = 1; idx < a_characters.length(); idx++) {
                result.append(" ");
                result.append(a_characters.charAt(idx));
            }
        }
        return result.toString();
    }

    /**
     * determines whether we're on a device or tablet based on the screen size
     * returns true for devices
     */
    public static boolean isTablet(Context context) {
        // True when the screen size class is below LARGE, so a null context falls back to the
        // application context. Small and normal screens return true; large and xlarge return
        // false.
        return (((context == null ? DiscoverApplication.getAppContext() : context)
                .getResources().getConfiguration().screenLayout 
                        & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE);
    }


    /** @return true on a phone: a screen smaller than the large size class */
    public static boolean isPhone(final Context context) {
        return ((context == null ? DiscoverApplication.getAppContext() : context).getResources()
                .getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void putPreference(Context context, String key, Object value,
            Type type, String spName) {
        // A blank spName falls back to the shared default file. That keeps this method,
        // getPreference and putObjectAsJson reading and writing the same file.
        SharedPreferences settings = context.getSharedPreferences(
                isBlank(spName) ? "com.talrolio.mobile.animation" : spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();

        // The value must match the chosen type, or the cast throws ClassCastException. A null
        // value throws when it is unboxed for INTEGER, BOOLEAN, FLOAT and LONG.
        switch (type) {
            case INTEGER:
                prefEditor.putInt(key, (Integer) value);
                break;

            case STRING:
                prefEditor.putString(key, (String) value);
                break;

            case BOOLEAN:
                prefEditor.putBoolean(key, (Boolean) value);
                break;
            case SET:
                prefEditor.putStringSet(key, (Set<String>) value);
                break;
            case FLOAT:
                prefEditor.putFloat(key, (Float) value);
                break;
            case LONG:
                prefEditor.putLong(key, (Long) value);
                break;
        }

        // commit writes synchronously, so the value is on disk before this returns.
        prefEditor.commit();
    }

    public static Date parseDate(DateFormat inputDateFormat, String dateString) {
        Date date = null;
        try {
            // Returns null for blank input and for text the format cannot parse.
            if (!isBlank(dateString)) {
                date = inputDateFormat.parse(dateString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static Object getPreference(Context context, String key,
            int default_value, Type type, String spName) {
        Object obj = null;
        SharedPreferences settings = context.getSharedPreferences(
                isBlank(spName) ? "com.talrolio.mobile.animation" : spName,
                Context.MODE_PRIVATE);
        // default_value is used only for INTEGER, FLOAT and LONG, widened as needed. STRING
        // defaults to "", BOOLEAN to false and SET to null.
        switch (type) {
            case INTEGER:
                obj = settings.getInt(key, default_value);
                break;

            case STRING:
                obj = settings.getString(key, "");
                break;

            case BOOLEAN:
                obj = settings.getBoolean(key, false);
                break;
            case SET:
                obj = settings.getStringSet(key, null);
                break;
            case FLOAT:
                obj = settings.getFloat(key, default_value);
                break;
            case LONG:
                obj = settings.getLong(key, default_value);
                break;
        }

        return obj;

    }

    public static enum Type {
        INTEGER, STRING, BOOLEAN, FLOAT, LONG, SET
    }

    /**
     * convert Object to JSON and save as a preference
     * 
     * @param context
     * @param obj
     * @param key
     *            key to identify preference
     */
    public static void putObjectAsJson(Context context, Object obj, String key,
            String spName) {
        Gson gson = new Gson();
        SharedPreferences settings = context.getSharedPreferences(
                isBlank(spName) ? "com.talrolio.mobile.animation" : spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        // The object is stored as its Gson JSON string under key, replacing any earlier value.
        prefEditor.putString(key, gson.toJson(obj));
        prefEditor.commit();
    }

    public static String getOrientationName(Context context) {
        String orientationName = null;
        try {
            // Any other value, or an exception, returns null.
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    orientationName = "Portrait";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientationName = "Landscape";
                    break;
            }
        } catch (Exception e) {
        }
        return orientationName;
    }

    public static void showFullScreenDialog(AlertDialog ad) {
        DiscoverModalManager.setDialog(ad);
        DiscoverModalManager.setDismissed(true);
        // A window feature must be requested before show() creates the content.
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.show();
        // Set after show(), because the window's layout is only applied once the dialog is
        // showing.
        ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Pass in the name of the class that the string json is representing.
     * 
     * @param json
     *            - Incoming json string
     * @param ClassType
     *            Class in the form Foo.class that the json belongs to.
     * @return the populated object with the json data
     */
    public static Serializable fromJson2(String json,
            Class<?> ClassType) {
        Gson gson = new Gson();
        // Throws ClassCastException if ClassType does not implement Serializable.
        return (Serializable) gson
                .fromJson(json, ClassType);
    }

    /**
     * Gets the version name from the package manager.
     * 
     * @param context
     *            - Activity/Application context for the PackageManager fetch.
     * @return String representing the application version name.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static boolean parseBoolean(String a_value_str) {
        return (Boolean.valueOf(a_value_str));
    }

    public static void logDebug(String a_tag_str, String a_msg_str) {
        // Boolean.valueOf is true only for "true", in any letter case. Any other value, null
        // included, turns logging off.
        if (parseBoolean(debugFlag))
            Log.d(a_tag_str, a_msg_str);
    }

    /**
     * Renders a view that has been inflated in a hidden layout and save it to
     * the hard drive
     * 
     * @param v
     *            the view, The view that will be rendered to file
     * @param filename
     *            the file name for the saved file
     */
    public static void saveViewDrawingCache(View v, String filename) {
        if (v != null) {
            FileOutputStream out = null;

            v.setDrawingCacheEnabled(true);
            // UNSPECIFIED in both directions lets the view take its own wanted size. It does not
            // need to be attached to a window.
            v.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout must come before buildDrawingCache, or the cache has no size and
            // getDrawingCache returns null.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache(true);

            if (v.getDrawingCache() != null) {
                // The cache is copied before it is disabled, because disabling the drawing cache
                // may release its bitmap.
                Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Saved as JPEG at quality 40, so the image loses quality but the file stays
                // small.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString()
                        + "/Discover";

                File dir = new File(path);
                dir.mkdirs();

                File output = new File(dir, (filename + ".jpg"));

                try {
                    // createNewFile returns false if the file already exists. The stream then
                    // truncates it, so a file with the same name is overwritten.
                    output.createNewFile();
                    out = new FileOutputStream(output);
                    out.write(baos.toByteArray());
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeStream(out);
                    v.setDrawingCacheEnabled(false);
                }
            }
        }// end if
    }

    private static void closeStream(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the application's version name
     * 
     * @return the version name, or null if it cannot be read
     */
    public static String getCurrentVersionName() {
        String version = null;

        try {
            version = DiscoverApplication
                    .getAppContext()
                    .getPackageManager()
                    .getPackageInfo(
                            DiscoverApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        return version;
    }

    /**
     * Checks to see if the application has been updated.
     * 
     * @param context
     * @return if the app has been updated returns true, otherwise false
     */
    public static boolean isAppUpdated(Context context) {
        boolean appUpdated = true;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            long installed = pInfo.firstInstallTime;
            long updated = pInfo.lastUpdateTime;
            // Throws when the package cannot be found, and the catch then leaves the result true.
            context.getPackageManager()
                    .getApplicationInfo(pInfo.applicationInfo.packageName, 0);

            // Equal install and update times mean the app has never been updated since its first
            // install.
            if (installed == updated) {
                appUpdated = false;
            }
        } catch (Exception e) {

        }

        return appUpdated;
    }

    /**
     * @param context
     * @return true when the home screen holds the quick view widget (the card login facade's
     *         widget provider)
     */
    public static boolean isQuickViewVisible(Context context) {
        final CardLoginFacade facade = FacadeFactory.getCardLoginFacade();
        return facade != null && AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, facade.getWidgetProvider())).length > 0;
    }

    /**
     * 
     * @param context
     * @return if the highlighted features screen should be shown
     */
    public static boolean shouldShowHighlightedFeatures(Context context) {

        HFPref pref = new HFPref(context);
        boolean getDisabled = pref.isDisabled();

        // All three conditions must hold: the isTablet check passes, the app was never updated,
        // and the feature is not disabled.
        return (isTablet(context) && !isAppUpdated(context) && !getDisabled);
    }

    /**
     * Follows the Android operative for resampling images to save memory, the
     * passed in file is used to generate a resampled bitmap
     * 
     * @param file
     *            The image file which would be represented by the resampled
     *            bitmap
     * @return bitmap optimized to be down sampled
     */
    public static Bitmap decodeSampledBitmap(final File file) {

        Bitmap sampled = null;

        FileInputStream stream = null;

        try {

            // Decode image size
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // The first pass reads only outWidth and outHeight and allocates no pixel memory.
            options.inJustDecodeBounds = true;

            int dst_w = Integer.MAX_VALUE, dst_h = Integer.MAX_VALUE;
            // The file is opened twice, because the bounds pass consumes the first stream.
            stream = new FileInputStream(file);

            BitmapFactory.decodeStream(stream, null, options);

            stream.close();

            final int photo_w = options.outWidth;
            final int photo_h = options.outHeight;
            int scaleFactor = 1;

            // scaleFactor only doubles, so it is always a power of two.
            while (true) {
                if ((photo_w / 2) >= dst_w && (photo_h / 2) >= dst_h) { // if
                                                                         // half
                                                                         // the
                                                                         // size
                                                                         // is
                                                                         // still
                                                                         // too
                                                                         // large,
                                                                         // then
                                                                         // bump
                                                                         // up
                                                                         // the
                                                                         // sample
                                                                         // size.
                    dst_w /= 2;
                    dst_h /= 2;
                    scaleFactor *= 2;
                } else {
                    break;
                }
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // An inSampleSize of n decodes about 1/n of the width and height.
            options.inSampleSize = scaleFactor;

            stream = new FileInputStream(file);

            sampled = BitmapFactory.decodeStream(stream, null, options);

            stream.close();

        } catch (final java.io.FileNotFoundException e) {
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Null when the file is missing or cannot be decoded.
        return sampled;
    }

    private static final Pattern ipv4Pattern = Pattern
            .compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public static boolean isIpAddress(String ipAddress) {
        Matcher m1 = ipv4Pattern.matcher(ipAddress);
        return m1.matches();
    }

    public static String getLocalIpAddress(boolean useIPv4) {
        String temp_sAddr = "";
        try {
            for (NetworkInterface intf : Collections
                    .list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf
                        .getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        // Upper-casing does not affect IPv4 digits. It only changes the hex
                        // letters of IPv6 addresses.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = isIpAddress(sAddr);
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                // The IPv6 zone suffix is dropped, for example "FE80::1%WLAN0"
                                // becomes "FE80::1".
                                int delim = sAddr.indexOf('%');
                                return delim < 0 ? sAddr : sAddr.substring(0,
                                        delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Empty when no non-loopback address of the requested family exists, or when the lookup
        // fails.
        return temp_sAddr;
    }

    /**
     * Gets the version name from the package manager.
     * 
     * @param context
     *            - Activity/Application context for the PackageManager fetch.
     * @return String representing the application version name without dots.
     */
    public static String getVersionNameDigits(final Context context) {
        String versionName = null;
        try {
            final String myPackageName = context.getApplicationContext()
                    .getPackageName();
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(myPackageName, 0);

            versionName = packageInfo.versionName;
            // "4.2.1" becomes "421". Null is returned when the package is not found.
            versionName = versionName.replace(".", "");
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /*
     * remove the link underline from URL spans
     */
    public static void stripUrlUnderline(TextView textView) {

        if (textView.getText() instanceof Spannable) {
            final Spannable s = (Spannable) textView.getText();
            final URLSpan[] spans = s
                    .getSpans(0, s.length(), URLSpan.class);

            for (final URLSpan u : spans) {
                final int start = s.getSpanStart(u);
                final int end = s.getSpanEnd(u);
                s.removeSpan(u);
                // The replacement keeps the same URL and range and only turns off the underline.
                s.setSpan(new URLSpanNoUnderlineWithLinkTracking(u.getURL()),
                        start, end, 0);
            }

            textView.setText(s);
        }
    }

    public static void linkifyPhoneNumbers(TextView textView) {

        Linkify.addLinks(textView, Patterns.PHONE, "tel:",
                new Linkify.MatchFilter() {

                    @Override
                    public final boolean acceptMatch(final CharSequence cs,
                            final int start, final int end) {
                        int count = 0;
                        for (int i = start; i < end; i++) {
                            if (Character.isDigit(cs.charAt(i))) {
                                count++;
                            }
                            // A match becomes a link only once it holds more than five digits, so
                            // at least six.
                            if (count > 5) {
                                return true;
                            }
                        }

                        return false;
                    }
                }, Linkify.sPhoneNumberTransformFilter);

        // Linkify adds plain URLSpans, so the underline is removed afterwards.
        stripUrlUnderline(textView);

    }

    static class URLSpanNoUnderlineWithLinkTracking extends URLSpan {
        public URLSpanNoUnderlineWithLinkTracking(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
    
    public static boolean isBlank(final String a_input_str) {
        // True for null, for "" and for whitespace-only text.
        return TextUtils.isEmpty(a_input_str) ? true : TextUtils
                .isEmpty(a_input_str.trim());
    }

    public static boolean isNotBankAccount() {
        AccountType acctType = Globals.getCurrentAccountType();
        return AccountType.BANK_ACCOUNT != acctType;
    }

    public static boolean isNullOrBlank(String param) {
        // Same result as isBlank, but the check is written out.
        return param == null || param.trim().equals("");
    }
    
    public static int getDisplayOrientation(Activity activity){
        final int degrees = activity.getWindowManager().getDefaultDisplay().getRotation();
        final int orientation = activity.getResources().getConfiguration().orientation;
        // Stays -1 when the configuration is neither portrait nor landscape.
        int result = -1;
        
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            // With portrait, rotations 0 and 270 map to portrait and 90 and 180 to reverse
            // portrait.
            switch(degrees){
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
            }
        }
        else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            // With landscape, rotations 0 and 90 map to landscape and 180 and 270 to reverse
            // landscape.
            switch(degrees){
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        }
        
        return result;
    }
    /**
     * Converts a supplied instance of types long to an object of type calendar
     * @param milis the value to be converted
     * @return a value of type calendar representing the time
     */
    public static Calendar toCalendar(long milis){
        // Uses the default time zone and locale.
        Calendar cal= Calendar.getInstance();
        cal.setTime(new Date(milis));
        return cal;
    }
    
    /**
     * Gets the total number of days between two supplied dates.
     * Please note that the dates are not included in the final total
     * @param start the starting date
     * @param end the ending date
     * @return the total number of days between the two supplied dates
     */
    public static long daysBetween(final Calendar start, final Calendar end){
        // The clone keeps start unchanged. The loop takes one step per day, so time grows with the
        // gap.
        final Calendar curCal = (Calendar) start.clone();
        long daysBetween = 0;
        // A leftover part of a day counts as a whole day. Day 1 10:00 to day 3 09:00 gives 2. If
        // start is not before end, the result is 0.
        while(curCal.before(end)){
            curCal.add(Calendar.DATE, 1);
            daysBetween += 1;
        }
        
        return daysBetween;
    }
    
    /**
     * Gets the total number of days since upgrade.
     * @param upgradeDateLong the upgrade date
     * @return the total number of days since upgrade
     */
    public static long daysSince(long upgradeDateLong){
        // Zero means no date was stored, and gives 0 days.
        return upgradeDateLong != 0 ? daysBetween(Utils.toCalendar(upgradeDateLong), Utils.toCalendar(System.currentTimeMillis())) : 0;
    }
    
    /**
     * Method to check if the User's device is rooted or not
     * @return boolean return true if the device is rooted
     */
    public static boolean isDeviceRooted() {
        boolean bRoot = false;

        String buildTags = android.os.Build.TAGS;
        // The checks run in order: build tags, then the Superuser package, then an su binary in
        // the listed folders. Any hit returns true.
        if (buildTags != null && buildTags.contains("test-keys")) {
            bRoot = true;
        } else {
            try {
                File file = new File("/system/app/Superuser.apk");
                if (file != null && file.exists()) {
                    bRoot = true;
                }
            } catch (Exception e) {
            }
        }

        if(!bRoot) {
            String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                    "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
            for (String path : paths) {
                File file = new File(path + "su");
                if (file != null && file.exists()) {
                    bRoot = true;
                    break;
                }
            }
        }

        return bRoot;
    }
    
    /**
     * Method to check if a given number starts with the prefix 6011, has 16 digits and no spaces
     * @param cardNumber: 16 digit card number to be checked
     * @return boolean return true if 16 digit cardNumber begins with a 6011
     */
    public static boolean isDiscoverCardNumber(String cardNumber) {
        boolean isIt = false;
        try {
            // Only the prefix, the length of 16 and the absence of spaces are checked. Null is
            // caught and gives false.
            if (cardNumber.startsWith("6011") && cardNumber.length() == 16 && !cardNumber.contains(" ")) {
                isIt = true;
            }
        } catch (Exception e) {
        }
        return isIt;
    }
    
    /**
     * Method used to hash a user's name to be used as a key for storing their profile.
     * @param firstName
     * @return the hashed first name
     * @throws NoSuchAlgorithmException 
     */
	
	public static String hashSha256(String firstName) throws NoSuchAlgorithmException{

		// A fixed prefix is always added, so null hashes the prefix alone.
		if(firstName == null)
			firstName = "%&(()!12[";
		else
			firstName = "%&(()!12["+firstName;
		
		String sha256Hash;
		
		MessageDigest digester = MessageDigest.getInstance("SHA-256");
		
		// getBytes uses the platform default charset.
		byte[] firstNameBytes = firstName.getBytes();
		
		digester.reset();
		
		sha256Hash = toHexString(digester.digest(firstNameBytes));
		
		return sha256Hash;
	}
	
	/**
	 * Method used to convert the binary digest into a String.
	 * @param buf
	 * @return hex string hash
	 */
    private static String toHexString(byte[] buf){
        // The width is twice the byte count with zero padding. A 32-byte digest gives 64 hex
        // characters, and leading zero bytes are kept. Signum 1 keeps the number non-negative.
        return String.format("%0" + (buf.length << 1) + "x", new BigInteger(1, buf));
    }
    
    /**
     * Show a generic alert from a context and with strings.
     * @param msg
     * @param title
     */
    public static void showAlert(Context context, String title, String msg) {
    	
    	android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(context);
    	
    	AlertDialog alert=builder.create();
    	
    	alert.setTitle(title);
    	alert.setMessage(msg);

    	alert.setButton("OK",new DialogInterface.OnClickListener() {
    		
    		@Override
			public void onClick(final DialogInterface dialog, final int which) {
    			dialog.cancel();
    		}
    	});
    	
    	alert.setIcon(android.R.drawable.stat_notify_error);
    	alert.show(); 
    }
    
    public static boolean isNetworkConnected(ConnectivityManager cm) {
        boolean isWiFiConnected = false;
        boolean isMobileConnected = false;

        if (cm != null) {
            // A null manager counts as connected. Otherwise only a connected WIFI or mobile
            // network counts.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo networkInfo : info) {
                if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName()))
                    if (networkInfo.isConnected())
                        isWiFiConnected = true;
                if ("mobile".equalsIgnoreCase(networkInfo.getTypeName()))
                    if (networkInfo.isConnected())
                        isMobileConnected = true;
            }
            if (!(isWiFiConnected || isMobileConnected)) {
                return false;
            } else
                return true;
        } else
            return true;
    }
    
    /**
     * Gets the screen width.
     * 
     * @param context - context
     * @return Screen width.
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        int width;
        
        // Below Jelly Bean the width comes from getWidth; from Jelly Bean on, from getSize.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            width = display.getWidth();  // deprecated
        } else{
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }
       
        return width;
    }
    
    /**
     * Returns the first token in a string.
     * @param a_str_val
     */
    public static String getFirstToken(String a_str_val) {
        // Throws NoSuchElementException for empty or space-only input.
        return new StringTokenizer(a_str_val," ").nextElement().toString();
    }
    
    /**
     * Convert dp pixels to screen pixels
     * @param dp
     * @param displayMetrics
     */
    public static int dpToPx(final int dp, DisplayMetrics displayMetrics) {
        // The result is cut to an int, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
    
    /**
     * Caches the view passed in to a JPEG bitmap file and saves it to expernal storage.
     * @param view
     * @param filename
     */
    public static void saveViewToGallery(View view, String filename) {
        // Uses the measured size, so the view must already be measured. A zero width or height
        // makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(c);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 40, baos);

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/Discover";

        File dir = new File(path);
        dir.mkdirs();

        File output = new File(dir, (filename+".jpg"));
        FileOutputStream out = null;

        try {
            output.createNewFile();
            out = new FileOutputStream(output);
            out.write(baos.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
        }

        // The broadcast asks the media scanner to index the file so it shows up in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(output);
        mediaScanIntent.setData(contentUri);
        DiscoverActivityManager.getCurrentActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Formats an amount to USD currency based on the parameter. If
     * the parameter is false, it returns the plain numeric value.
     * @param toFormat amount to format.
     * @param includeDollarSign true if you want to include the dollar sign.
     * @return formatted number, or empty string.
     */
    public static String formatAmount(final String toFormat, final boolean includeDollarSign) {
        String amount;

        if (null != toFormat) {
        	System.out.println("");
        	// Every dollar sign is removed before parsing. A grouped value such as "1,234" does
        	// not parse and gives "".
        	String value = toFormat.replaceAll("\\$", "");
            amount = "";
            double value_d;
            try {
            	value_d = Double.parseDouble(value);
            } catch (NumberFormatException e) {
            	return amount;
            }
            
            /*
             * If we are displaying the dollar sign, use USD locale.
             */
            if (includeDollarSign) {
                // "1234.5" gives "$1,234.50".
                amount = NumberFormat.getCurrencyInstance(Locale.US).format(value_d);
            } else {
                // Double's own string form, so "1234.5" stays "1234.5" and "12" becomes "12.0".
                amount = String.valueOf(value_d);
            }
        } else {
            amount = "";
        }

        return amount;
    }
   
    /**
     * Sends the user back to the login screen, removing the current fragments
     * and finishing the activity, when the app was started again on this screen (its process
     * was ended, as a permission change does): no screen of the app came before it.
     * @return true if the redirect happened
    */ 
  
   public static boolean redirectToLoginIfNeeded (Activity currentActivity ){
       boolean willRedirect = false;
       if (DiscoverActivityManager.getActiveActivity() == null){
           // Navigation to login starts before the fragments are handled and the activity
           // finishes.
           FacadeFactory.getLoginFacade().navToLoginAndClear(currentActivity);
           willRedirect = true;
           if (currentActivity instanceof DiscoverBaseActivity){
               DiscoverBaseActivity activity = (DiscoverBaseActivity) currentActivity;
               final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
               // The fragment list may be null or hold null entries, so both are checked.
               if (fragments != null){
                   for (final Fragment fragment : fragments){
                       if (fragment != null){
                           activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                       }
                   }
               }
           }
           currentActivity.finish();
           Log.w("permissionChange", "Launching login to handle permission change.");
       }
       
       // True only when the app was started again on this screen.
       return willRedirect;
    }
}
