/*
 * Holds a list of class-name strings that the constructor fills and that callers read as an
 * ordinary ArrayList.
 */
package analytics.events2;

import java.util.ArrayList;

// Fully qualified class names
class KeptClassNames extends ArrayList<String> {
    /**
     * The constructor adds fifteen names in a fixed order. All share one base package, and most
     * share one sub-package. The list stays mutable, so a caller can change its contents after
     * construction.
     */
    KeptClassNames() {
        super();
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.s81d662ed");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.adeabab47");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.dc081de0d");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.z49e61580");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.a61a8b274");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.of746b469");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.y110f60ea");
        add("brinoria.r960c017c.m21339b33.k95b3d496.t8d5cd88f.lc2ca3ea5");
        add("brinoria.r960c017c.m21339b33.k95b3d496.raf838050.p3f117a94");
        add("brinoria.r960c017c.m21339b33.k95b3d496.sacbf775b.s601d8b8d");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.m081a8b8b");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.y9dba2d95");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.v0b04b495");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.uc7a64610");
        add("brinoria.r960c017c.m21339b33.k95b3d496.z0162367a.d521d5000");
    }
}
