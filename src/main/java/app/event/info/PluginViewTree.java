/*
 * Gathers per-index view-data maps for one plugin, together with its name, root view, bounds and
 * visibility, and merges them into one tree map. With a single map, getPluginTree returns that map
 * itself. With several, it builds a container root sized to the display and appends every map to
 * the root's "z" child list. The first non-null tree is cached, and maps added afterwards do not
 * change it.
 */
package app.event.info;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import glassbox.sdk.ApplicationResolver;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.analytics.sdk.device.info.DeviceInfo;
import app.device.util.CollectionUtils;

public class PluginViewTree {
    public static final String TYPE_KEY = "a";
    public static final String CONTAINER_TYPE = "container";
    public static final Logger log = LoggerFactory.getLogger(PluginViewTree.class);


    /**
     * A HashMap, so getAllViewData, getFirstViewData and the child order follow HashMap iteration
     * order, not insertion order.
     */
    public final Map<Integer, Map<String, Object>> viewDataByIndex = new HashMap<>();
    public String pluginName;
    /**
     * Set by getPluginTree; nothing here resets it.
     */
    public Map<String, Object> cachedTree = null;
    public View rootView = null;
    public Rect bounds = null;
    public boolean visible = false;

    public boolean hasViewData(int index) {
        return viewDataByIndex.containsKey(index);
    }

    public Rect getBounds() {
        return bounds;
    }

    public Map<String, Object> getFirstViewData() {
        Collection<Map<String, Object>> mappedPluginViewData = getAllViewData();
        // getAllViewData returns the map's values view, so this check effectively catches an empty
        // map.
        if (CollectionUtils.isNullOrEmpty(mappedPluginViewData)) {
            log.log('e', "Returning NULL, mappedPluginViewData values returned NULL or empty cannot fetch first Item!");
            return null;
        }

        return mappedPluginViewData.iterator().next();
    }

    public View getRootView() {
        return rootView;
    }

    public Map<String, Object> getPluginTree() {
        // Return already cached tree if any.
        if (cachedTree != null) {
            return cachedTree;
        } else {
            if (viewDataByIndex.size() == 1) {
                // The cached tree is the same map object that was stored, not a copy, so later
                // edits to that map show in the tree.
                return cachedTree = getFirstViewData();
            } else if (viewDataByIndex.size() > 1) {
                // Example: maps stored at indices 0 and 2 give a root container whose "z" list
                // holds both maps.
                cachedTree = createRootTree();

                for (Map<String, Object> map : getAllViewData()) {
                    attachChild(cachedTree, map);
                }

                return cachedTree;
            }

            // Reached when no view data is stored. Nothing is cached, so a later call tries again.
            log.log('e', "Error, couldn't retrieve PluginMapTree, mappedPluginViewData might be NULL or EMPTY!");
        }

        return null;
    }

    public String getPluginName() {
        return pluginName;
    }

    public final Map<String, Object> createRootTree() {
        HashMap<String, Object> tree = new HashMap<>();
        // The root spans the whole display from origin (0, 0). x and y are floats, while w and h
        // are ints from the display metrics.
        DisplayMetrics display = DeviceInfo.getDisplayMetrics(ApplicationResolver.getApplicationObject());

        tree.put(TYPE_KEY, CONTAINER_TYPE);
        tree.put("x", 0f);
        tree.put("y", 0f);
        tree.put("w", display.widthPixels);
        tree.put("h", display.heightPixels);
        // attachChild casts "z" to ArrayList, so this value must stay an ArrayList.
        tree.put("z", new ArrayList<>());

        return tree;
    }

    public boolean hasNoViewData() {
        return CollectionUtils.isNullOrEmpty(viewDataByIndex);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hasNoPluginName() {
        return pluginName == null;
    }

    public Collection<Map<String, Object>> getAllViewData() {
        return viewDataByIndex.values();
    }

    public void putViewData(int index, Map<String, Object> pluginTreeMap) {
        // Null or empty maps are rejected and any map already at that index is kept. A non-empty
        // map replaces the one at the same index.
        if (CollectionUtils.isNullOrEmpty(pluginTreeMap)) {
            log.log('e', "Error, passed pluginTreeMap: %s is NULL or EMPTY!", pluginTreeMap);
            return;
        }

        viewDataByIndex.put(index, pluginTreeMap);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public static void attachChild(Map<String, Object> pluginTree, Map<String, Object> pluginMapTree) {
        // Both maps must be non-empty, and pluginTree must hold an ArrayList under "z". A missing
        // "z" makes the add throw.
        if (CollectionUtils.isNullOrEmpty(pluginMapTree)) {
            log.log('e', "Cannot stitch Empty treeMap!");
            return;
        }
        if (CollectionUtils.isNullOrEmpty(pluginTree)) {
            log.log('e', "Cannot stitch on Empty container!");
            return;
        }

        ArrayList<Map<String, Object>> subviews = (ArrayList<Map<String, Object>>) pluginTree.get("z");
        subviews.add(pluginMapTree);
    }
}
