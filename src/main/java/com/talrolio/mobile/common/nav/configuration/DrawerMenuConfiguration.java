package com.talrolio.mobile.common.nav.configuration;

import android.text.TextUtils;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.appmessaging.helper.AppLevelMessageTracker;
import com.talrolio.mobile.common.appmessaging.helper.WinkDetail;
import com.talrolio.mobile.common.nav.listener.ILHNHelper;
import com.talrolio.mobile.common.nav.modals.MenuDrawerResponseData;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the drawer menu state: items, excluded ids, asset name, wink details and message tracker.
 * Getters return the stored objects themselves, so changing a returned list or map changes this
 * configuration.
 */
public class DrawerMenuConfiguration {
    /**
     * Object of @ILHNHelper
     */
    private ILHNHelper lhnHelper;
    /**
     * List of menu items {@link NavigationMenuItem}
     */
    private ArrayList<NavigationMenuItem> menuItems;

    /**
     * List of excluded item ids
     */
    private ArrayList<String> excludedItems;

    /**
     * Name of asset having menu details
     */
    private String assetName;

    /**
     * Map of wink details @WinkDetail
     */
    private Map<String, WinkDetail> winkDetails;

    /**
     * Object of @AppLevelMessageTracker
     */
    private AppLevelMessageTracker messageTracker;

    /**
     * @return the lhnHelper
     */
    public ILHNHelper getLhnHelper() {
        return lhnHelper;
    }

    /**
     * @param lhnHelper the lhnHelper to set
     */
    public void setLhnHelper(ILHNHelper lhnHelper) {
        this.lhnHelper = lhnHelper;
    }

    /**
     * @return the menuItems
     */
    public ArrayList<NavigationMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Loads the menu items from the JSON asset with the given name.
     */
    public void loadMenuItems(String assetName) {
        // A JSON asset that parses must have MenuDetails present; its list replaces menuItems
        // wholesale. An empty name, or an asset that cannot be read, keeps the current items.
        MenuDrawerResponseData menuData = null;
        if (!TextUtils.isEmpty(assetName)) {
            String menuJson = readAsset(assetName);
            menuData = (MenuDrawerResponseData) CommonUtils.fromJson(menuJson, MenuDrawerResponseData.class);
        }

        if (menuData != null) {
            this.menuItems = menuData.getMenuDetails().getMenuItems();
        }
    }


    /**
     * @return the messageTracker
     */
    public AppLevelMessageTracker getMessageTracker() {
        return messageTracker;
    }


    /**
     * @param messageTracker the messageTracker to set
     */
    public void setMessageTracker(AppLevelMessageTracker messageTracker) {
        this.messageTracker = messageTracker;
    }


    /**
     * Replaces the menu-item list with the items of the given response.
     *
     * @param menu Object of {@link MenuDrawerResponseData}
     */
    public void updateMenuItems(MenuDrawerResponseData menu) {
        // The response and its menu details must be non-null. The list is kept by reference, so
        // later changes to it show up here.
        this.menuItems = menu.getMenuDetails().getMenuItems();
    }


    public ArrayList<String> getExcludedItems() {
        return excludedItems;
    }


    public void setExcludedItems(ArrayList<String> excludedItems) {
        this.excludedItems = excludedItems;
    }


    public String getAssetName() {
        return assetName;
    }


    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Decodes the asset bytes as UTF-8. On an IOException the stack trace is printed and null is
     * returned instead of throwing, so callers must handle null.
     */
    public String readAsset(String asset) {

        String text = null;
        try {
            InputStream is = DiscoverApplication.getAppContext().getAssets().open(asset);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer, "UTF-8");
        } catch (IOException e) {

            e.printStackTrace();
        }
        return text;
    }


    public Map<String, WinkDetail> getWinkDetails() {
        return winkDetails;
    }


    public void setWinkDetails(Map<String, WinkDetail> winkDetails) {
        this.winkDetails = winkDetails;
    }
}
