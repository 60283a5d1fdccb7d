package com.talrolio.mobile.bank.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for the mobile bank application.
 */
public class Utils {

    /**
     * Reset to null by BankLogoutUtils on logout.
     */
    public static List cachedItems = null;

    public static String currentValue = null;

    /**
     * Created once per process and returned by reference, so every caller shares and mutates the
     * same Bundle.
     */
    private static Bundle primaryBundle = new Bundle();
    private static Bundle secondaryBundle = new Bundle();
    private static Bundle cacheBundle = new Bundle();
	public static boolean sessionFlag = false;
	
	public static boolean challengePending = false;
	public static boolean challengeCompleted = false;
	public static boolean challengeSkipped = false;
	
	public static ChallengeStatusResponse challengeStatus = null;

	/** Set when the server asked for strong authentication (a 401 with BankSA) and its status was sent for. */
	public static boolean strongAuthRequired = false;

	/** Set when the accounts were sent for again (BankUser's refresh). */
	public static boolean isAccountRefreshRequested = false;

	/** Set when the account summary was asked for from the menu. */
	public static boolean isAccountSummaryRequested = false;

	/** Whether the web pages' loading spinner may show (the hybrid pages set it while a page loads). */
	public static boolean isSpinnerAllowed = false;

	private static final ArrayList<String> downloadDirectories = new ArrayList<String>();

	static {
		downloadDirectories.add("/mnt/emmc/download");
		downloadDirectories.add("/mnt/emmc/downloads");
		downloadDirectories.add("/mnt/emmc/Download");
		downloadDirectories.add("/mnt/emmc/Downloads");
	}


    public static Bundle getCacheBundle() {
        return cacheBundle;
    }

    public static Bundle getPrimaryBundle() {
        return primaryBundle;
    }

    /**
     * clean up views containing drawables or adapters
     * @param v the view to have drawables and adapters removed
     */
    public static void releaseView(View v){
    	
    	// A null view is ignored.
    	if(v != null){
    		
    		if(v.getBackground() != null){
    			// Clearing the callback stops the drawable from keeping a reference back to this
    			// view.
    			v.getBackground().setCallback(null);
    		}
    		
    		if(v instanceof ImageView){
    			
    			ImageView iv = (ImageView)v;
    			
    			if(iv.getDrawable() != null){
    				iv.getDrawable().setCallback(null);
    				iv.setImageDrawable(null);
    			}
    				
    		}else if(v instanceof ViewGroup){
    			
    			// Children are released before the container is cleared, because getChildCount()
    			// is 0 after removeAllViews.
    			for(int i=0; i<((ViewGroup) v).getChildCount(); i++){
    				
    			   releaseView( ((ViewGroup)v).getChildAt(i) );
    			
    			}
    			
    			// AdapterView throws on removeAllViews, so adapter views get a null adapter
    			// instead. Any exception here is ignored.
    			try{
    				
    				if(v instanceof AdapterView<?>){
    					((AdapterView<?>)v).setAdapter(null);
    				}else{
    					((ViewGroup) v).removeAllViews();
    					
    				}
    				
    			}catch(Exception e){}
    		
    		}
    
    	}
    	
    	
    }
    
    //ProgressDialog static reference is needed to avoid showing
    //two instances of it at the same time
    static ProgressDialog progressDialog;
	/**
	 * Set to false by dismissProgressDialog when no dialog is showing.
	 */
	public static boolean progressEnabled = true;

    private Utils() {
        throw new UnsupportedOperationException(
                "This class is non-instantiable");
    }

    public static int getUsableHeight(Activity a) {

        DisplayMetrics m = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(m);
        int height = m.heightPixels;
        int w = m.widthPixels;

        TypedArray ta = a.getTheme().obtainStyledAttributes(
        		new int[] {android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no action bar size.
        int actionBarHeight = (int) ta.getDimension(0, 0);
        ta.recycle();

        int statusBarHeight = 0;
        int resourceId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = a.getResources().getDimensionPixelSize(resourceId);
        }
        
        // Example: 1920 total minus a 75 px status bar and a 168 px action bar gives 1677; with a
        // navigation bar, 48 more gives 1629. The 48 is raw pixels and is not scaled by density.
        height = height - (statusBarHeight + actionBarHeight);
        
        if(hasNavigationBar(a.getResources())){
        	height -= 48;
        }
        
        return height;
    } 

    public static boolean hasNavigationBar(Resources resources) {
        // Returns false when the platform has no such resource.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
    
    /**
     * Saves the bitmap to local storage.
     * Usually Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
     * in root of SD card or emulated SD card.  
     * @param bitmap
     */
    public static void saveBitmapToPictures(Bitmap bitmap){
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        // Names have one-second resolution, so a second save within the same second replaces the
        // first file.
        SimpleDateFormat spd = new SimpleDateFormat("ddMMyyyyhhmmss");
        String filename = spd.format(new Date())+".png";
        File myDir = new File(root);
        File file = new File (myDir, filename);
        if (file.exists ()) 
        	file.delete (); 
        try {
               // Failures are printed and swallowed, and the caller gets no signal.
               FileOutputStream out = new FileOutputStream(file);
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
               out.flush();
               out.close();
               
        } catch (Exception e) {
               e.printStackTrace();
        }
 }
    
    /**
     * Method to dismiss the Progress Dialog
     */
    public static void dismissProgressDialog() {
    	// Once progressEnabled is false, this does nothing until it is set true again.
    	if(progressEnabled){
	    	if ((progressDialog != null) && progressDialog.isShowing()) {
		    	try {
		    		progressDialog.dismiss();		    	
		    	} catch (Exception ex) {
		    		
		    	}
		    	progressDialog = null;
	    	}else{
	    		progressEnabled = false; // if Progress dialog is already dismissed and calling dismiss() method
	    								 // again may lead to WindowManager$BadTokenException
	    	}
    	}
    }
    
    public static boolean debugEnabled = false;
    /**
     * Read once at class load. Only "true", ignoring case, enables logging; null or anything else
     * disables it.
     */
    private static String debugFlagValue = DiscoverActivityManager.getString(R.string.enable_debug_flag);
    
    public static void logDebug(String msg){
		if(setDebugEnabled(debugFlagValue))
		logDebug("BankApp", msg);
	}

	public static void logDebug(String tag, String msg){
		if(setDebugEnabled(debugFlagValue))
		Log.d(tag, msg);
	}
	
	/**
	 * Besides returning the result, this overwrites the public debugEnabled field.
	 */
	private static boolean setDebugEnabled(String value){
		 
		 if(!Boolean.valueOf(value)){
			 debugEnabled = false;
		 }else{
			 debugEnabled = true;
		 }
		 return debugEnabled;
	}
    
	/**
	 * Creates or gets an instance of SharedPreferences with our
	 * private preferences
	 */
	public static SharedPreferences getSharedPrefs(Context ctx) {
        return ctx.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE);
    }
    
    
    /**
     * Return a boolean indicating whether this object has 0 relevant bytes.
     *
     * @param object The Object to test.
     * @return boolean relevant or not.
     */
    
    public static boolean isEmpty(Object object) {
        // Null, whitespace-only strings and empty collections all count as empty. A list holding
        // only " " is also empty, since the join gives " ".
        return toStringOrDefault(object, "").trim().length() == 0;
    }
    
    /**
     * Return a boolean indicating whether this object has relevant bytes.
     *
     * @param object The Object to test.
     */
    
    public static boolean isNotEmpty(Object object) {
        return !isEmpty (object);
    }

    
	public static boolean captureScreenToMedia() {
		
		Activity a = DiscoverActivityManager.getActiveActivity();
		
		// Needs a non-null active activity, or this throws.
		Bitmap b = captureView(a.getWindow().getDecorView().getRootView());
		
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		// Only MEDIA_MOUNTED allows saving. A read-only or missing medium returns false and
		// nothing is written.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need to know
		    //  is we can neither read nor write
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		if ((mExternalStorageAvailable == true) && (mExternalStorageWriteable == true)) {
			// True means insertImage returned a URI for the stored image.
			return MediaStore.Images.Media.insertImage(a.getContentResolver(), b, "abc.png", "description") != null;
		}
		return false;
	}
	
	public static int getScreenWidth(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		return width;
	}
	
	public static boolean insertBitmapToMedia(Bitmap b) {
		Activity a = DiscoverActivityManager.getActiveActivity();
		
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need to know
		    //  is we can neither read nor write
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		if ((mExternalStorageAvailable == true) && (mExternalStorageWriteable == true)) {
			// True means insertImage returned a URI for the stored image.
			return MediaStore.Images.Media.insertImage(a.getContentResolver(), b, "abc.png", "description") != null;
		}
		return false;
	}
	
	public static Bitmap stackBitmapsVertically(Bitmap  b1, Bitmap  b2) {

	    int w = 0;
	    int h = 0;

	    // The output takes the wider bitmap's width and both heights. A 100x50 over an 80x30 gives
	    // 100x80, and the narrower part stays transparent.
	    if(b1.getWidth() > b2.getWidth()) {
	        w = b1.getWidth();
	        h = b1.getHeight() + b2.getHeight();
	    } else {
	        w = b2.getWidth();
	        h = b1.getHeight() + b2.getHeight();
	    }

	    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmp);

	    canvas.drawBitmap(b1, 0f, 0f, null);
	    canvas.drawBitmap(b2, 0f, b1.getHeight(), null);

	    return bmp;
	}
	
	public static Bitmap composeBitmap (Context context, Bitmap bmp, float xPos, float yPos, float width, float height, boolean center) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		// A width or height of zero or less falls back to the bitmap's width, or its height plus
		// yPos.
		float finalHeight = (height > 0?height:(bmpHeight+yPos));
		float finalWidth = (width > 0?width:bmpWidth);
		
		
		// bmpWidth/2 is integer division. With finalWidth 720 and bmpWidth 301, x = xPos + 210.
		float x = xPos+ (center ? ((finalWidth)/2f - bmpWidth/2) : 0);
		
		// Fractional sizes are truncated by the int cast.
		Bitmap bmpOut = Bitmap.createBitmap((int)finalWidth, (int)finalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpOut);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, x, yPos, null);
		return bmpOut;
	}

	public static Bitmap decodeResourceBitmap (Context context, int resourceId) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
		return bmp;
	}
	
	public static Bitmap composeLogoWithView (Activity a, View v, float logoYAdj, float viewXAdj, float viewYAdj) {
		
		Bitmap logo = decodeResourceBitmap(a, R.drawable.discover_blk_logo_login);
		
		Bitmap vb = captureView(v);
		
		Bitmap top = composeBitmap(a, logo, 0f, logoYAdj, getScreenWidth(a), 0f, true);
		
		Bitmap bottom = composeBitmap(a, vb, viewXAdj, viewYAdj, getScreenWidth(a), 0f, false);
		
		Bitmap ret = stackBitmapsVertically(top, bottom);
		
		// Only the inputs are recycled; the returned bitmap is a new one owned by the caller.
		logo.recycle();
		vb.recycle();
		
		return ret;
	}
	
	public static int dpToPx(int dp, Context ctx)
	{
	    // This uses horizontal physical dpi, not the display density, with 160 as baseline. At
	    // xdpi 320, 10 dp becomes 20 px.
	    float density = ctx.getResources().getDisplayMetrics().xdpi;
	    return Math.round((float)dp * (density / 160) );
	}
	
	public static Bitmap captureView(View v) {
		// The drawing cache is enabled just long enough to copy it, so the copy outlives the
		// cache. A view that has not been laid out can yield a null cache, and the copy then
		// throws.
		v.setDrawingCacheEnabled(true);
		Bitmap b = v.getDrawingCache();
		Bitmap bmpOut = Bitmap.createBitmap(b);
		v.setDrawingCacheEnabled(false);
		b = null;
		return bmpOut;
	}

	public static String getOrientationName(Context ctx) {
		
		try{
		// Returns null for any other orientation or if reading the configuration fails.
		switch(ctx.getResources().getConfiguration().orientation){
			
			case Configuration.ORIENTATION_LANDSCAPE:
				return "Landscape";
			case Configuration.ORIENTATION_PORTRAIT:
				return "Portrait";

		}
		}catch(Exception ex){}
		
		return null;
		
	}
	
	public static boolean isSmallScreen(Context context) {
		// The masked size class below LARGE covers small and normal screens, so both return true.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size < Configuration.SCREENLAYOUT_SIZE_LARGE) { // Small & Normal screen
			return true;
		} else {
			return false;
		}	
	}
	
	 public static void setupPasscodeModal(Context context) {

	        // pre-populate the account name
	        final Customer customer = BankUser.instance().getCustomerInfo();
	        final StringBuilder accountDetails = new StringBuilder("");

	        PasscodeUtils passcodeModal = new PasscodeUtils(context,false);
	        
	        // get name
	        Name accountName = null;
	        if (customer != null) {
	            accountName = customer.name;
	        }

	        // Get the user name, convert it to lower case with only the first letter capitalized
	        // and add it to the modal if it exists
	        if (accountName != null && accountName.type != null) {
	            // An upper-case type like "ABC" becomes "Abc". An empty type throws
	            // StringIndexOutOfBoundsException at substring.
	            final String name = accountName.type.toLowerCase(Locale.US);
	            accountDetails.append(name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1));
	        }

	        // If the name string is longer than 17 chars, it'll wrap in the red block and look bad - so
	        // so check the length of the string and put in a line break if it's long enough to cause that issue.
	        if(accountDetails.toString().length() > 17){
	            accountDetails.insert(0, "\n");
	        }
	        passcodeModal.setAccountName(accountDetails.toString());
	        
	        String acctNum = Globals.getAccountNumber();
	        // An account number of length 0 or 1 is not set on the modal.
	        if(null != acctNum && acctNum.length() > 1){
	            passcodeModal.setAccountNumber(acctNum);
	        }
    }
	
	 /**
	  * Displays an error message banner
	  * in the specified view
	  */	
    public static BannerMessage showErrorBanner(Context context, View root, String errorMsg) {
    		BannerMessage bannerMessage = new BannerMessage(context);
    		// Differs from showInfoBanner only in passing 0 instead of 1, and in returning the
    		// banner.
    		bannerMessage.show(context, root, errorMsg, 0);
    		bannerMessage.announceMessage();
    		return bannerMessage;
    }
    
    public static void showInfoBanner(Context context, View root, String msg) {
    	    BannerMessage bannerMessage = new BannerMessage(context);
    	    bannerMessage.show(context, root, msg, 1);
    	    bannerMessage.announceMessage();
    }


    /**
     * Returns a string representation of the specified object and uses this if
     * it is not {@code null}, else returns defaultValue.
     * 
     * <pre>
     * toStringOrDefault(null, null)          = null
     * toStringOrDefault(null, &quot;NULL&quot;)        = &quot;NULL&quot;
     * toStringOrDefault(new Object(), null)  = new Object().toString()
     * toStringOrDefault(new Object(), &quot;NULL&quot;) = new Object().toString()
     * toStringOrDefault(&quot;&quot;, &quot;NULL&quot;)          = &quot;&quot;
     * toStringOrDefault(&quot;bat&quot;, &quot;NULL&quot;)       = &quot;bat&quot;
     * </pre>
     * 
     * @param obj
     *            The object to attempt to make a string representation of
     * @param defaultValue
     *            The default value to return if obj is {@code null}
     * @return The new string or one of the defaults
     */

    public static String toStringOrDefault(Object obj, String defaultValue) {
        // Collections and arrays are joined before falling back to toString(). An empty collection
        // gives "", never defaultValue.
        if (obj instanceof Collection<?>) {
            return join(", ", (Collection)obj);
        }

        if (obj instanceof Object[]) {
            // Only object arrays are joined here. Primitive arrays fall through to toString().
            return join(", ", Arrays.asList((Object[])obj));
        }

        if (obj instanceof Reader) {
            return toStringOrDefault((Reader)obj, "");
        }

        if (obj instanceof InputStream) {
            return toStringOrDefault((InputStream)obj, "");
        }

        return (obj != null) ? obj.toString() : defaultValue;
    }


    /**
     * Warning - depends on toStringOrDefault!
     * @param sep The String to place between joins
     * @param objs The objects to join
     * @return The toStringOrDefault values of objs joined with sep
     */
    public static <T> String join(String sep, Collection<T> objs) {
        // A null or empty collection gives "".
        if ((objs == null) || objs.isEmpty()) {
            return "";
        }
        Iterator<T> it = objs.iterator();

        // The first element is always kept, even if blank; later blank elements are skipped. ["a",
        // " ", "b"] gives "a, b", but [" ", "b"] gives " , b".
        final StringBuilder out = new StringBuilder(toStringOrDefault(it.next(), ""));

        while (it.hasNext()) {
            T elem = it.next();

            if (isNotEmpty(elem)) {
                out.append(sep).append(toStringOrDefault(elem, ""));
            }
        }

        return out.toString();
    }

    public static long logElapsedTime(long tid) { 
        System.out.println("UTILS TIME:"+tid);
        // tid must be a System.currentTimeMillis() value; the result is the elapsed milliseconds.
        return System.currentTimeMillis() - tid; 
    } 
}
