/*
 * Static helpers for the offers screens. They store dismissal times for two alert modals, look up
 * merchant categories and themes from the offers MopUtil loads, format strings and clear kept
 * state. Two process-wide static values live here: the filter type, read by getFilterLabel, and
 * the selected header view. reset empties both along with the deals cache held in
 * MopDealsHomeFragment. Preferences go to "MopSharedPrefs" for modal times and to "moplowerheader"
 * for the tab bar's state and the rotation flag.
 */
package com.talrolio.mobile.card.mop1d.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.content.SharedPreferences;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.fragments.MopDealsHomeFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Helper class.
 */
public class MopHelper {

    /**
     * Set by setFilterType; empty makes getFilterLabel fall back to the "all" label.
     */
    static String filterType = "";

    /**
     * One static view for the whole process: the offers list's header the user selected last, or
     * null. It is replaced by each setView or setSelectedHeader call.
     */
    static View view;

    /**
     * Private preferences file that holds only the two modal dismissal times.
     */
    private static String prefsName = "MopSharedPrefs";
    private static String newDealsDismissedKey = "new_deals_modal_dismissed_date";
    private static String savingsDismissedKey = "saved_deals_expiring_modal_dismissed_date";

    /**
     * modalType 200 stores under the new-deals key and 201 under the saved-deals-expiring key; any
     * other value writes nothing but is still logged.
     */
    public static void setAlertDismissedDate(Context c, long dismissedDate, int modalType) {
        SharedPreferences prefs = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        switch (modalType) {
            case 200:
                prefs.edit().putLong(newDealsDismissedKey, dismissedDate).commit();
                break;
            case 201:
                prefs.edit().putLong(savingsDismissedKey, dismissedDate).commit();
                break;
        }
        Utils.log("MopHelper : setMopAlertModalDismissedDate => modalType : "+modalType + "date : " + dismissedDate );
    }

    /**
     * Returns 0 when nothing was stored for the type, or when modalType is neither 200 nor 201.
     */
    public static long getAlertDismissedDate(Context c, int modalType) {
        long dismissedDate = 0;
        SharedPreferences prefs = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        switch (modalType) {
            case 200:
                dismissedDate = prefs.getLong(newDealsDismissedKey, 0);
                break;
            case 201:
                dismissedDate = prefs.getLong(savingsDismissedKey, 0);
                break;
        }
        Utils.log("MopHelper : getMopAlertModalDismissedDate => modalType : "+modalType + "date : " + dismissedDate );
        return dismissedDate;
    }

    public static View getView() {
        return view;
    }

    /**
     * setView and setSelectedHeader write the same static field.
     */
    public static void setView(View view) {
        MopHelper.view = view;
    }

    /**
     * Removes every entry in the named preferences file; commit writes synchronously.
     */
    public static void clearPrefs(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Reloads the offers through MopUtil and copies the TreeMap into a new HashMap on every call.
     */
    private static HashMap<String, String> getMrchCategoryMap(Context context){

        HashMap<String,String> hashMap = new HashMap<String, String>();
        TreeMap<String, String> categoryMap  = MopUtil.loadOffers(context).getAllMrchCategory();
        for (String key: categoryMap.keySet()) {
            hashMap.put(key,categoryMap.get(key));
        }

        return hashMap;
    }

    public static String getMrchCategory (String key, Context context) {
        String category = getMrchCategoryMap(context).get(key);
        return category;
    }

    /**
     * Looks up a string resource named key in the app package. When none exists the id is 0 and
     * the key itself comes back unchanged.
     */
    public static String getLocalizedString(String key, Context context) {
        String resultKey = null;
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(key, "string", packageName);

        if(resId != 0) {
            resultKey = context.getString(resId);
        } else {
            resultKey = key;
        }

        return resultKey;
    }

    /**
     * Keys themes by themeCode, so a later theme with the same code replaces an earlier one.
     */
    private static HashMap<String, Offers.Themes> getThemesMap (Context context){

        HashMap<String,Offers.Themes> themesHashMap = new HashMap<String, Offers.Themes>();
        for (Offers.Themes theme: MopUtil.loadOffers(context).getThemes()) {
            themesHashMap.put(theme.themeCode,theme);
        }
        return themesHashMap;
    }

    /**
     * Returns an empty string when no theme has the code; on a hit the map is built twice.
     */
    public static String getThemeName(String key, Context context) {
        String name = "";
        Offers.Themes theme = getThemesMap(context).get(key);
        if (theme != null) {
            name = getThemesMap(context).get(key).themeName;
        }
        return name;
    }

    /**
     * Walks themeUrl to its last element. Returns null when no theme matches and an empty string
     * when the matching theme has no URLs.
     */
    public static String getThemeLastValue(String key, Context context) {
        String themeURL = null;
        Offers.Themes theme = getThemesMap(context).get(key);
        String empty = "";
        if (theme != null) {
            Iterator<String> iterator = getThemesMap(context).get(key).themeUrl.iterator();
            while (iterator.hasNext()) {
                empty = iterator.next();
            }
            themeURL = empty;
        }
        return themeURL;
    }

    public static String getEncAcctKey2(Context context){
        return MopUtil.loadOffers(context).getEncAcctKey();
    }


    /**
     * Each item becomes "MOP:" plus its offer id, with ":F" added for featured offers and a comma
     * after each, so featured 12 then plain 34 gives "MOP:12:F,MOP:34,". The unchecked cast needs
     * every element to be an OffersExtraItem.
     */
    public static String buildFeaturedList(Context context, ArrayList<MopListItem> dealshomeList){

        StringBuffer featuredList = new StringBuffer();

        for( OffersExtraItem item : (ArrayList<OffersExtraItem>) (ArrayList) dealshomeList) {

            if(item.isFeatureIndicator()) {
                featuredList.append("MOP" + ":" + item.getOfferId() + ":"+"F");
                featuredList.append(",");
            }else {
                featuredList.append("MOP" + ":" + item.getOfferId());
                featuredList.append(",");
            }

        }

        Utils.log("featuredList" + featuredList);
        return featuredList.toString();

    }

    /**
     * Only a CardDrawerActivity context gets each "Pre-login" replaced by "Post-login"; any other
     * context gets source back as is.
     */
    public static String replacePreLoginText(Context context, String source){
        String post_Login = "Post-login";
        if(context instanceof CardDrawerActivity){
            source = source.replace("Pre-login", post_Login);
            return source;
        }else
            return source;
    }

    public static void setFilterType(String filter) {
        filterType = filter;
    }

    /**
     * Compares case-insensitively with the online and in-store labels; any other filter, including
     * empty, yields the "all" label.
     */
    public static String getFilterLabel(Context context) {
        if (filterType.equalsIgnoreCase(context.getString(R.string.mop_online))) {
            return context.getString(R.string.mop_online);
        } else if (filterType.equalsIgnoreCase(context.getString(R.string.mop_instore))) {
            return context.getString(R.string.mop_instore);
        } else {
            return context.getString(R.string.mop_all);
        } 
    }

    /**
     * The null check covers a cache that has not been created yet.
     */
    public static void clearDealsCache() {
        if(MopDealsHomeFragment.cachedDeals != null)
            MopDealsHomeFragment.cachedDeals.clear();
    }

    /*
	 * Clears current_mop_1d_children_fragment in the shared data store.
	 */
    public static void clearChildrenFragment(Activity activity) {
        // Stores null under this key in the application-wide store.
        CardShareDataStore.getInstance(activity.getApplicationContext()).putValue("current_mop_1d_children_fragment", null);
    }

    public static void clearMopData(Context context) {
    	MopUtil.clearOffers(context);
    }

    /**
     * Empties all of "moplowerheader", including the ORIENTATION_CHANGE flag and the tab keys that
     * clearCachedState removes one by one.
     */
    public static void clearLowerHeaderPrefs(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences(
				"moplowerheader", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
    }

    public static void setSelectedHeader(View header) {
        view = header;
    }

    public static View getSelectedHeader() {
        return view;
    }

    /**
     * A move to another offers screen is the user's, not a rotation's: the offers screens stop
     * restoring the state they kept over the rotation.
     */
    public static void onNavigationStart(FragmentActivity activity) {
        // Writes false to the ORIENTATION_CHANGE flag in "moplowerheader".
        activity.getSharedPreferences("moplowerheader", Context.MODE_PRIVATE).edit()
                .putBoolean("ORIENTATION_CHANGE", false).commit();
    }

    /**
     * Forgets the offers lists' kept state: the deals and the tab bar's filter and sort.
     */
    public static void clearCachedState(FragmentActivity activity) {
        clearDealsCache();
        // Removes only the three tab-state keys and keeps other entries such as
        // ORIENTATION_CHANGE.
        activity.getSharedPreferences("moplowerheader", Context.MODE_PRIVATE).edit()
                .remove("lowerheaderstate").remove("lowerheaderindex").remove("sortSelection").commit();
    }

    /**
     * Starts the offers screens afresh: no filter, no selected header, no kept deals.
     */
    public static void reset() {
        // Preference files are left untouched here.
        filterType = "";
        view = null;
        clearDealsCache();
    }
}
