package com.talrolio.mobile.bank.whatsnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Base64;
import android.util.Log;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.whatsnew.WhatsNewList;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Fragment pager adapter that will populate each of the {@link WhatsNewViewPagerFragment}
 * 
 */
public class WhatsNewViewPagerAdapter extends FragmentStatePagerAdapter {

	private TypedArray drawables;
	private ArrayList<String> savedTitleList = new ArrayList<String>();
	private ArrayList<String> contents = new ArrayList<String>();
	private ArrayList<String> titlesArrayList = new ArrayList<String>();
	private ArrayList<String> analyticsArrayList = new ArrayList<String>();
	private WhatsNewList whatsNewList = null;
    /**
     * The prefs file is named after the user current at construction, so each user keeps a
     * separate store. A later user change is not picked up.
     */
    public String WHATS_NEW_PREFS = Globals.getCurrentUser();
    private Context context;
    /*
	 * ArrayList of class WhatsNewDetails, stores all the Content(table) for each position(title, description1, description2, deeplink_text, action, deeplink_ada, analytics)
	 */
  	ArrayList<WhatsNewDetails> contentList = new ArrayList<WhatsNewDetails>();	
 
    @SuppressLint("Recycle")
	public WhatsNewViewPagerAdapter(final Context context, final android.support.v4.app.FragmentManager fm, final Bundle savedInstanceState) {

        super(fm);
        context.getResources();
        this.context = context;
        // A restored bundle must hold a WhatsNewList under "WhatsNew". It is written to prefs
        // first, so getWhatsNew reads it back. Without saved state, only what earlier runs stored
        // is shown.
        if (savedInstanceState != null) {
        	whatsNewList = (WhatsNewList) savedInstanceState.getSerializable("WhatsNew");
        	saveWhatsNew(context);
        	getWhatsNew(context);
        } else {
        	getWhatsNew(context);
        }
    }
    
    /**
     * Fills contentList from prefs in stored title order, leaving out entries this user cannot
     * use.
     */
    private void getWhatsNew(Context context) {
    	SharedPreferences appSharedPrefs = context.getSharedPreferences(WHATS_NEW_PREFS, Context.MODE_PRIVATE);

    	/*
    	 * Store all the title into the savedTitleList for further match. Used for populating the whatsNew page Indicator
    	 */
    	savedTitleList = loadArrayList("titlesArray", context, WHATS_NEW_PREFS);

		/*
		 * For eliminating the whatsNew which is not applicable for the user
		 */
		for(int k=0; k< savedTitleList.size();k++) {

			// Applicability is tested on the stored "_analytics" value, not the "_action" value.
			String deeplink_action = appSharedPrefs.getString(savedTitleList.get(k) + "_analytics", "");
			System.out.println("deeplink_action" + deeplink_action);
			String titleKey = fnGetTitleKey("titlesArray", context, WHATS_NEW_PREFS, savedTitleList.get(k));
			// Removes key titlesArray_k from the current user's prefs. isSpecial is true, so no
			// positionRemoved is recorded. The title stays in savedTitleList for this pass.
			if (!BankUser.instance().hasPaperless() && deeplink_action.contains("Paperless")) {
				removeFromArrayList("titlesArray", context, Globals.getCurrentUser(), Integer.parseInt(titleKey.substring("titlesArray_".length())), true);
			} else if (!BankUser.instance().hasCashBackAccounts() && deeplink_action.contains("Earnings")) {
				removeFromArrayList("titlesArray", context, Globals.getCurrentUser(), Integer.parseInt(titleKey.substring("titlesArray_".length())), true);
			} else {
				/*
				 * description1 Description of the whatsNew
				 */
				String des1 = appSharedPrefs.getString(savedTitleList.get(k) + "_description", "");
				/*
				 * description2 Description of the whatsNew
				 */
				String des2 = appSharedPrefs.getString(savedTitleList.get(k) + "_description2", "");
				/*
				 * deeplink_text Deeplink_text of the whatsNew
				 */
				String deeplink = appSharedPrefs.getString(savedTitleList.get(k) + "_deep", "");
				/*
				 * deeplink_ada Deeplink_ada of the whatsNew
				 */
				String deeplink_ada = appSharedPrefs.getString(savedTitleList.get(k) + "_ada", "");
				/*
				 * deeplink_action Deeplink_action of the whatsNew
				 */
				String deeplink_action1 = appSharedPrefs.getString(savedTitleList.get(k) + "_action", "");
				/*
				 * analytics Analytics of the whatsNew
				 */
				String analytics = appSharedPrefs.getString(savedTitleList.get(k) + "_analytics", "");

				/*
				 * Populating into the WhatsNewDetails.
				 */
				WhatsNewDetails obj = new WhatsNewDetails(des1, des2, deeplink, deeplink_ada, deeplink_action1, analytics);

				/*
				 * Set the Title and TitleID into the Object. Title is used through out the UI, whereas the titleID is just used for successful match
				 */
				String strTitleId = fnGetTitleKey("titlesArray", context, WHATS_NEW_PREFS, savedTitleList.get(k));
				// titleId is the stored key, e.g. "titlesArray_2", or "" when the title is not
				// found.
				obj.setTitleDetails(savedTitleList.get(k), strTitleId);
				/*
				 * Storing the complete WhatsNewDetails in contentList arraylist.
				 */
				contentList.add(obj);
			}
		}
    }
    
	/**
	 * Replaces all saved images and writes every entry's fields under keys built from its title.
	 * Two entries with the same title overwrite each other's fields.
	 */
	private void saveWhatsNew(Context context) {
    	SharedPreferences appSharedPrefs = context.getSharedPreferences(WHATS_NEW_PREFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		String title;
		String title1;
		String title2;
		String deeplink_text;
		String deeplink_ada;
		String deeplink_action;
		String analytics;
		StringBuilder json = new StringBuilder();
		
		// whatsNewList must be non-null here.
		int length = whatsNewList.whatsNewResponse.size();
		
		/*
		 * Delete all the files in the image storage
		 */
		deleteAllFiles();
		
		/*
		 * Store the information(title, description1, description2, deeplink_text, ...) into local shared preference
		 */
		for (int i = 0; i < length; i++) {

			/*
			 * Each title of the whatsNew
			 */
			title = whatsNewList.whatsNewResponse.get(i).title;
			/*
			 * description1 Key of the information (title_description) , e.g. text="See account activity with transaction filters" + "_description"
			 */
			title1 = title + "_description";
			/*
			 * description2 Key of the information (title_description2) , e.g. text="See account activity with transaction filters" + "_description2"
			 */
			title2 = title + "_description2";
			/*
			 * deeplink_text Key of the information (title_deep) , e.g. text="See account activity with transaction filters" + "_deep"
			 */
			deeplink_text = title + "_deep";
			/*
			 * ada Key of the information (title_ada) , e.g. text="See account activity with transaction filters" + "_ada"
			 */
			deeplink_ada = title + "_ada";
			/*
			 * deeplink_action Key of the information (title_action) , e.g. text="See account activity with transaction filters" + "_action"
			 */
			deeplink_action = title + "_action";
			/*
			 * analytics Key of the information (title_analytics) , e.g. text="See account activity with transaction filters" + "_analytics"
			 */
			analytics = title + "_analytics";
			/*
			 * Store all the title in the titlesArrayList. (Will be storing in the savedTitleList). Used for populating the whatsNew page Indicator
			 */
			titlesArrayList.add(title);

			prefsEditor.putString(title1, whatsNewList.whatsNewResponse.get(i).description);
			prefsEditor.putString(title2, whatsNewList.whatsNewResponse.get(i).description2);
			prefsEditor.putString(deeplink_text, whatsNewList.whatsNewResponse.get(i).deeplink_text);
			prefsEditor.putString(deeplink_ada, whatsNewList.whatsNewResponse.get(i).deeplink_ada_descrption);
			prefsEditor.putString(deeplink_action, whatsNewList.whatsNewResponse.get(i).deeplink_action);
			prefsEditor.putString(analytics, whatsNewList.whatsNewResponse.get(i).analytics);
			/*
			 * Storing the image base64 information. Decode it, and store it as a file named 'title'_'VersionNumber'
			 */
			Bitmap bmp = decodeBase64(whatsNewList.whatsNewResponse.get(i).portrait_image);
			// Each entry's strings are committed before its image file is written.
			prefsEditor.commit();
			// The file is named "<title>_<version>.jpg". The bytes are PNG-encoded; the suffix is
			// only part of the name.
			saveToInternalStorage(bmp, title + "_" + BankConductor.getVersion());
		}

		/*
		 * Save titlesArraylist into shared preference. Will store this in saved titlelist.
		 */
		saveArrayList(titlesArrayList, "titlesArray", context, WHATS_NEW_PREFS);
    }
	
    /**
     * position must be in [0, getCount()), indexing the filtered contentList.
     */
    @Override
    public Fragment getItem(int position) {
    	Bundle bundle = new Bundle();
    	
		bundle.putString("title", contentList.get(position).title);
		bundle.putString("titleId", contentList.get(position).titleId);
		bundle.putString("content", contentList.get(position).description1);
		bundle.putString("content_desc", contentList.get(position).description2);
		bundle.putString("deeplink_text", contentList.get(position).deeplink_text);
		bundle.putString("deeplink_ada", contentList.get(position).deeplink_ada_text);
		bundle.putString("deeplink_action", contentList.get(position).deeplink_action);
		bundle.putString("analytics", contentList.get(position).analytics);
		
        WhatsNewViewPagerFragment fragment = new WhatsNewViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Counts only entries that passed the paperless and earnings filters.
        return contentList.size();
    }
    
	private Bitmap decodeBase64(String input) {
    	// decodeByteArray returns null when the bytes are not an image.
    	// compress then throws inside saveToInternalStorage's catch, and no file is written.
    	byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
    			
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
    
	private void saveToInternalStorage(Bitmap bitmapImage, String fileName) {
        // Uses the active activity's application context, not this.context, so an activity must be
        // active.
        ContextWrapper cw = new ContextWrapper(DiscoverActivityManager.getActiveActivity().getApplicationContext());
        // Creates imageDir if it does not exist yet
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName + ".jpg");

        FileOutputStream fos = null;
        try {           
        	fos = new FileOutputStream(mypath);
       
       // Use the compress method on the BitMap object to write image to the OutputStream
       bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
       fos.close();
       Log.e("saved", "file");
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (fos != null) {
        		try {
        			fos.close();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        }
    }
    
  /**
   * Deletes only the top-level files in imageDir. Failed deletes are ignored.
   */
  private void deleteAllFiles() {

		ContextWrapper cw = new ContextWrapper(DiscoverActivityManager.getActiveActivity().getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		
		if(directory.isDirectory()) {
			System.out.println("delete files");
			String[] myFiles = directory.list();
			for(int i=0; i<myFiles.length; i++) {
				File myFile = new File(directory, myFiles[i]);
				myFile.delete();			
			}
		}
    }
    
    /**
     * Stores the list as name_size plus name_0 to name_(n-1). Keys left over from a longer earlier
     * list stay, but loaders read only up to name_size.
     */
    public static boolean saveArrayList(ArrayList<String> arrayList, String arrayName, Context mContext, String preferenceName) 
    {
        SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName +"_size", arrayList.size());
        for(int i=0;i<arrayList.size();i++)
        {
            editor.putString(arrayName + "_" + i, arrayList.get(i));
        }
        return editor.commit();
    }

    public static ArrayList<String> loadArrayList(String arrayName, Context mContext, String preferenceName)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);         
        // A missing size reads as 0 and yields an empty list.
        int size = prefs.getInt(arrayName + "_size", 0);

        ArrayList<String> titles = new ArrayList<String>();
        
        for(int i=0; i<size; i++)
        {	
        	// Removed slots are skipped, so list indices can drift from key indices. With three
        	// keys and titlesArray_1 removed, list index 1 holds titlesArray_2's value.
        	if(prefs.getString(arrayName + "_" + i, null) != null) {
        		titles.add(prefs.getString(arrayName + "_" + i, null));
        	}
        }
        return titles;
    }
    /*
     * Return the index of the stored array according to a given search value
     */
    public static String fnGetTitleKey(String arrayName, Context mContext, String preferenceName, String searchValue) 
    {
    	// Returns "" when no slot matches. If titles repeat, the first matching slot wins.
    	String strResult = "";
        SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);         
        int size = prefs.getInt(arrayName + "_size", 0);
        for(int i=0; i<size; i++)
        {	
        	if(prefs.getString(arrayName + "_" + i, null) != null) {
        		//if the search value was found, exit and return the key
        		if(searchValue.equals(prefs.getString(arrayName + "_" + i, null))) {
        			strResult = arrayName + "_" + i;
        			break;
        		}
        	}
        }
        return strResult;
    }
   /**
    * Reads the current user's prefs. True once any removal has recorded positionRemoved.
    */
   public static boolean doesSharedPreferenceExist(Context mContext) {
	   SharedPreferences prefs = mContext.getSharedPreferences(Globals.getCurrentUser(), Context.MODE_PRIVATE);
	   return prefs.contains("positionRemoved");
   }
   
   /*
    * Remove one of the items in a String array list according to its given index (0, 1, 2, 3, .....)
    */
   public static boolean removeFromArrayList(String arrayName, Context mContext, String preferenceName, int position, boolean isSpecial) 
   {
       SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);         
       SharedPreferences.Editor editor = prefs.edit();
       // Only the slot key is removed and _size is unchanged, so later loads skip the gap.
       editor.remove(arrayName + "_" + position);
       // isSpecial true removes the slot without recording positionRemoved.
       if(isSpecial == false) {
        editor.putInt("positionRemoved", position);
       }
       return editor.commit();
   }
   
   public static boolean removeFromArrayListSpecial(String arrayName, Context mContext, String preferenceName, String pageName) 
   {
	   String strTemp = "titlesArray_";
	   SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);         
       SharedPreferences.Editor editor = prefs.edit();
       // pageName is a full key such as "titlesArray_3".
       editor.remove(pageName);
       /*
        * Record the removed position when pageName is an indexed title key
        */
       if(pageName.indexOf(strTemp) != -1) {
    	   int position = Integer.parseInt("" + pageName.substring(strTemp.length()));
    	   editor.putInt("positionRemoved", position);

       }
       return editor.commit();
   }
   
   public static int positionRemoved(Context mContext, String preferenceName) 
   {
       SharedPreferences prefs = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);         
       // -1 means no removal has been recorded.
       return prefs.getInt("positionRemoved", -1);
   }
   
   public String fnGetPageTitle(int position) {
	   // Returns the stored key such as "titlesArray_2", not the display title. "" when the title
	   // was not found.
	   return contentList.get(position).titleId;
   }
}
