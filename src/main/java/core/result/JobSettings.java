/*
 * Wraps a single final public string set at construction.
 */
package core.result;

public class JobSettings {
    final public String jobSettings;
    public JobSettings(String jobSettings) {
        this.jobSettings = jobSettings;
    }
}
