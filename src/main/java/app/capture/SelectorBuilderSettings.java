/*
 * Builds the selector settings (a minimum anchor count and an ordered list of anchor names) and
 * keeps one shared instance. fromSelector creates a default instance first, then replaces it
 * whenever the config has a non-empty "selector" section, so later calls see the most recently
 * parsed values.
 */
package app.capture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.config.Config;

/**
 * Settings used when building selectors.
 */
public class SelectorBuilderSettings {
    public final int minimumAnchorsInPath;
    /**
     * Anchor names in priority order; when parsed from config they are lowercased and always
     * include class_name.
     */
    public final List<String> anchors;

    /**
     * Shared instance that fromSelector sets and returns.
     */
    public static SelectorBuilderSettings instance;

    /**
     * @param minimumAnchorsInPath minimum anchors needed in a path
     * @param anchors              anchors in priority order
     */
    public SelectorBuilderSettings(int minimumAnchorsInPath, List<String> anchors) {
        this.minimumAnchorsInPath = minimumAnchorsInPath;
        this.anchors = anchors;
    }

    /**
     * @param config config holding the "selector" section to parse
     * @return shared instance of SelectorBuilderSettings
     */
    public static SelectorBuilderSettings fromSelector(Config config) {
        // Locking on the class keeps the null check, the default creation and the replacement
        // atomic between concurrent fromSelector calls.
        synchronized (SelectorBuilderSettings.class) {
            if (instance == null) {
                instance = new SelectorBuilderSettings(1, Arrays.asList(NodeMatch.ID_ATTRIBUTE, NodeMatch.HINT_ATTRIBUTE, NodeMatch.CONTENT_DESCRIPTION_ATTRIBUTE, NodeMatch.CLASS_NAME_ATTRIBUTE));
            }

            // With a null or empty config, the current instance (default or earlier parsed) is
            // returned unchanged.
            if (config != null && !config.isEmpty()) {
                Config selector = config.getConfig("selector");
                if (selector != null && !selector.isEmpty()) {
                    // The second argument, 1, is passed as the fallback value, matching the
                    // default instance.
                    int minimumAnchorsInPath = selector.getValue("minimumAnchorsInPath", 1);
                    Collection<String> anchorsDefault = Arrays.asList(NodeMatch.ID_ATTRIBUTE, NodeMatch.HINT_ATTRIBUTE, NodeMatch.CONTENT_DESCRIPTION_ATTRIBUTE, NodeMatch.CLASS_NAME_ATTRIBUTE);
                    Collection<String> anchorsPriority = selector.getValue("anchorsPriority", anchorsDefault);
                    ArrayList<String> lowerCaseAnchors = new ArrayList<>();
                    // Lowercasing makes config values such as "ID" match the lowercase NodeMatch
                    // constants.
                    for (String anchor : anchorsPriority) {
                        lowerCaseAnchors.add(anchor.toLowerCase());
                    }
                    // the class name anchor is always available
                    if (!lowerCaseAnchors.contains(NodeMatch.CLASS_NAME_ATTRIBUTE)) {
                        // Example: ["ID", "Hint"] becomes ["id", "hint", "class_name"], appended
                        // last so it has the lowest priority.
                        lowerCaseAnchors.add(NodeMatch.CLASS_NAME_ATTRIBUTE);
                    }
                    instance = new SelectorBuilderSettings(minimumAnchorsInPath, lowerCaseAnchors);
                }
            }
            return instance;
        }
    }

    /**
     * @return minimum anchors needed in path
     */
    public int getMinimumAnchorsInPath() {
        return minimumAnchorsInPath;
    }

    @Override
    public String toString() {
        return "SelectorBuilderSettings{" +
                "minimumAnchorsInPath=" + minimumAnchorsInPath +
                ", anchors=" + anchors +
                '}';
    }

    public List<String> getAnchors() {
        return anchors;
    }
}
