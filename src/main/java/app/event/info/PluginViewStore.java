package app.event.info;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.capture.PluginRenderer;
import app.capture.PluginTreeResolver;
import com.app.sdk.finder.ViewFinder;
import window.hook.ViewHookTarget;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.CollectionUtils;

/**
 * Holds the plugin view trees captured for one event, plus the type of the tree added last. An
 * F-plugin tree replaces everything stored before it. C-plugin trees accumulate.
 */
public class PluginViewStore {
    public static final Logger LOGGER = LoggerFactory.getLogger(PluginViewStore.class);
    public static final int TYPE_UNKNOWN = -1, TYPE_NONE = 0, TYPE_F_PLUGIN = 1, TYPE_C_PLUGIN = 2;

    public final List<PluginViewTree> pluginViewDataList = new ArrayList<>();

    /**
     * Overwritten by every addPluginData call, including failed ones. A rejected tree leaves this
     * at TYPE_UNKNOWN even if valid trees are still stored.
     */
    public int pluginType = TYPE_NONE;

    /**
     * Builds one tree from every non-null child view of the hook target and stores it. Returns
     * null when there are no children, when no child yields a map tree, or when the plugin name is
     * not a known type.
     */
    public PluginViewTree createCPluginData(ViewHookTarget hookTarget, PluginTreeResolver pluginTreeResolver) {
        List<View> nativeViewList = hookTarget.getChildViews();
        if (CollectionUtils.isNullOrEmpty(nativeViewList)) {
            LOGGER.log('e', "No PluginNativeViews exists in %s", hookTarget);
            return (null);
        }

        // Attachment is read once, so every child is resolved with the same visibility flag.
        boolean viewVisible = hookTarget.isAttached();
        PluginViewTree pluginViewTree = new PluginViewTree();

        for (View nativeView : nativeViewList) {
            if (nativeView == null) {
                continue;
            }

            Map<String, Object> viewDataMap = pluginTreeResolver.getMapTreeFor(viewVisible, nativeView);
            if (viewDataMap != null) {
                // Entries are keyed by the view's identity hash, which findByViewHash later
                // matches against.
                pluginViewTree.putViewData(nativeView.hashCode(), viewDataMap);
            }
        }

        if (CollectionUtils.isNullOrEmpty(pluginViewTree.viewDataByIndex)) {
            LOGGER.log('e', "PluginViewData empty! No View data added, returning null");
            return (null);
        }

        // These fields are set before addPluginData because the type is derived from the plugin
        // name. The name comes from the hook target, so a C-built tree carrying an F name is
        // stored as F.
        pluginViewTree.visible = viewVisible;
        pluginViewTree.bounds = hookTarget.getBounds();
        pluginViewTree.pluginName = hookTarget.getPluginType();
        if (!addPluginData(pluginViewTree)) {
            LOGGER.log('e', "Adding PluginViewData of type C-Plugin failed!");
            return (null);
        }

        return (pluginViewTree);
    }

    /**
     * A null result can still leave the tree in the store: it is added before the root view lookup
     * runs.
     */
    public PluginViewTree createCPluginSynthView(ViewHookTarget hookTarget, PluginTreeResolver pluginTreeResolver) {
        PluginViewTree pluginViewData;

        if ((pluginViewData = createCPluginData(hookTarget, pluginTreeResolver)) == null) {
            LOGGER.log('e', "Failed process PluginSynthView of type C-PluginViewData");
            return (null);
        }

        if (extractSynthRootView(pluginViewData, pluginTreeResolver) == null) {
            LOGGER.log('e', "PluginSynthView is NULL on Process C-PluginViewData");
            return (null);
        }

        return (pluginViewData);
    }

    /**
     * Returns the oldest stored tree, or null when the store is empty.
     */
    public PluginViewTree getFirstPluginData() {
        if (CollectionUtils.isNullOrEmpty(pluginViewDataList)) {
            LOGGER.log('e', "PluginDataMap is empty! returning NULL");
            return (null);
        }

        return (pluginViewDataList.get(0));
    }

    public int getPluginType() {
        return (this.pluginType);
    }

    public boolean isCPlugin() {
        return (pluginType == TYPE_C_PLUGIN);
    }

    public boolean isEmpty() {
        return (CollectionUtils.isNullOrEmpty(pluginViewDataList));
    }

    public boolean isFPlugin() {
        return (pluginType == TYPE_F_PLUGIN);
    }

    public boolean isUnknownPlugin() {
        return (pluginType == TYPE_UNKNOWN);
    }

    public int getCount() {
        return (pluginViewDataList.size());
    }

    /**
     * An unset or unlisted plugin name gives TYPE_UNKNOWN.
     */
    public final int determinePluginType(PluginViewTree pluginViewTree) {
        if (isFPluginData(pluginViewTree)) {
            return (TYPE_F_PLUGIN);
        }

        if (isCPluginData(pluginViewTree)) {
            return (TYPE_C_PLUGIN);
        }

        LOGGER.log('e', "ERROR, Couldn't determine the plugin type!");
        return (TYPE_UNKNOWN);
    }

    public final boolean isCPluginData(PluginViewTree pluginViewTree) {
        String name = pluginViewTree.getPluginName();
        return "C-Plugin_Activity".equals(name) || "C-Plugin_Dialog".equals(name);
    }

    public final boolean isFPluginData(PluginViewTree pluginViewTree) {
        String name = pluginViewTree.getPluginName();
        return "F-Plugin_Activity".equals(name);
    }

    /**
     * Returns only root views already resolved; unlike getSynthViews, it does not look any up.
     */
    public Collection<View> getViews() {
        List<View> viewList = new ArrayList<>();

        for (PluginViewTree pluginViewTree : pluginViewDataList) {
            View view;
            if ((view = pluginViewTree.getRootView()) != null) {
                viewList.add(view);
            }
        }

        return (viewList);
    }

    /**
     * Returns null both when no tree has this name and when the matching tree has no resolved root
     * view yet.
     */
    public View getViewByType(String pluginType) {
        PluginViewTree pluginViewTree;
        if ((pluginViewTree = findByType(pluginType)) == null) {
            return (null);
        }

        View view;
        if ((view = pluginViewTree.getRootView()) != null) {
            return (view);
        }

        LOGGER.log('e', "No SynthView found with the stated type!");
        return (null);
    }

    /**
     * The map tree and its synthetic view must both exist before anything is stored. Visibility
     * and bounds are left unset.
     */
    public PluginViewTree createCPluginDataFromView(View pluginView, PluginTreeResolver pluginTreeResolver, boolean pluginVisible) {
        Map<String, Object> mapTree;
        if (CollectionUtils.isNullOrEmpty(mapTree = pluginTreeResolver.getMapTreeFor(pluginVisible, pluginView))) {
            LOGGER.log('e', "Failed building PluginViewData, mapTree of C-Plugin returned null or empty");
            return (null);
        }

        View cPluginView;
        if ((cPluginView = pluginTreeResolver.toPluginView(mapTree)) == null) {
            LOGGER.log('e', "Failed building PluginViewData, C-SynthView returned null");
            return (null);
        }

        PluginViewTree pluginViewTree;

        pluginViewTree = new PluginViewTree();

        // Hard-coded so addPluginData always classifies this tree as a C-plugin.
        pluginViewTree.pluginName = "C-Plugin_Activity";
        pluginViewTree.putViewData(pluginView.hashCode(), mapTree);
        pluginViewTree.rootView = cPluginView;

        if (!addPluginData(pluginViewTree)) {
            LOGGER.log('e', "Adding %s failed!", pluginViewTree);
            return (null);
        }

        return (pluginViewTree);
    }

    /**
     * The tree holds exactly the one map tree carried by the renderer data. A prebuilt view from
     * that data becomes the root directly.
     */
    public PluginViewTree createFPluginData(ViewHookTarget hookTarget, PluginRenderer.PluginData PluginData) {
        boolean viewVisible;
        viewVisible = hookTarget.isAttached();

        int pluginViewHash = PluginData.viewHash;
        Map<String, Object> mapTree = PluginData.viewData;
        View synthView = PluginData.getView();
        PluginViewTree pluginViewTree;

        pluginViewTree = new PluginViewTree();
        // The emptiness check after this line runs on the tree's own map rather than on mapTree.
        pluginViewTree.putViewData(pluginViewHash, mapTree);

        if (CollectionUtils.isNullOrEmpty(pluginViewTree.viewDataByIndex)) {
            LOGGER.log('e', "PluginViewData empty! No ViewData added, returning null");
            return (null);
        }

        if (synthView != null) {
            pluginViewTree.rootView = synthView;
        }

        pluginViewTree.visible = viewVisible;
        pluginViewTree.bounds = hookTarget.getBounds();
        pluginViewTree.pluginName = hookTarget.getPluginType();

        if (!addPluginData(pluginViewTree)) {
            LOGGER.log('e', "Adding PluginViewData of type F-Plugin failed!");
            return (null);
        }

        return (pluginViewTree);
    }

    /**
     * Lookup through the renderer happens only when the renderer data carried no view.
     */
    public PluginViewTree createFPluginSynthView(ViewHookTarget hookTarget,
        PluginRenderer.PluginData pluginViewData, PluginRenderer pluginRenderer) {
        PluginViewTree pluginViewTree;
        if ((pluginViewTree = createFPluginData(hookTarget, pluginViewData)) == null) {
            LOGGER.log('e', "Failed process PluginSynthView of type F-PluginViewData");
            return (null);
        }

        View synthView;
        if ((synthView = pluginViewTree.getRootView()) == null && (synthView = extractSynthRootView(pluginViewTree, pluginRenderer)) == null) {
            LOGGER.log('e', "PluginSynthView is NULL on Process F-PluginViewData");
            return (null);
        }

        return (pluginViewTree);
    }

    /**
     * Returns false for an unknown type, and nothing is stored in that case. An F tree clears the
     * list first. A C tree is appended to whatever is already there. Example: adding F, then C,
     * leaves [F, C] with pluginType C.
     */
    public final boolean addPluginData(PluginViewTree pluginViewTree) {
        if ((pluginType = determinePluginType(pluginViewTree)) == TYPE_UNKNOWN) {
            return (false);
        }

        if (pluginType == TYPE_F_PLUGIN && !pluginViewDataList.isEmpty()) {
            pluginViewDataList.clear();
        }

        pluginViewDataList.add(pluginViewTree);
        return (true);
    }

    /**
     * The first successful lookup is cached on the tree, so later calls skip the finder.
     */
    public final View extractSynthRootView(PluginViewTree pluginViewTree, ViewFinder viewFinder) {
        if (pluginViewTree.getRootView() != null) {
            return (pluginViewTree.getRootView());
        }

        View synthView;
        if ((synthView = viewFinder.findView(pluginViewTree)) == null) {
            LOGGER.log('e', "Extracting SynthRootView from %s returned NULL!", pluginViewTree);
            return (null);
        }

        pluginViewTree.setRootView(synthView);
        return (synthView);
    }

    public final List<PluginViewTree> getPluginViewDataList() { return (pluginViewDataList); }

    /**
     * Returns the first tree in insertion order whose data contains this hash.
     */
    public PluginViewTree findByViewHash(int viewHash) {
        for (PluginViewTree pluginViewTree : pluginViewDataList) {
            if (pluginViewTree.hasViewData(viewHash)) {
                return (pluginViewTree);
            }
        }

        return (null);
    }

    /**
     * pluginType must be non-null. The first tree with an exactly equal name wins.
     */
    public PluginViewTree findByType(String pluginType) {
        for (PluginViewTree pluginViewTree : pluginViewDataList) {
            if (pluginType.equals(pluginViewTree.getPluginName())) {
                return (pluginViewTree);
            }
        }

        LOGGER.log('e', "No PluginViewData found with the stated type!");
        return (null);
    }

    /**
     * Side effect: this resolves and caches a root view on every named tree it keeps. Trees
     * without a name, or whose view cannot be found, are left out.
     */
    public Collection<PluginViewTree> getSynthViews(ViewFinder viewFinder) {
        Collection<PluginViewTree> viewList = new ArrayList<>();

        for (PluginViewTree pluginViewData : pluginViewDataList) {
            if (pluginViewData.hasNoPluginName()) {
                LOGGER.log('e', "PluginViewData: %s is skipped type is UNKNOWN", pluginViewData);
                continue;
            }

            if (extractSynthRootView(pluginViewData, viewFinder) == null) {
                LOGGER.log('e', "PluginViewData is skipped, Null returned getting SynthView");
                continue;
            }

            viewList.add(pluginViewData);
        }

        return (viewList);
    }
}
