package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Value types of the process's own memory map.
 */
public final class LocationTypes {
    private LocationTypes() {
    }

    /** Executable mappings of /proc/PID/maps: system libraries and others, and their sizes. */
    public static class MapsCounts {
        public final int sysLibraries;
        public final int sysMemory;
        public final int otherLibraries;
        public final int otherMemory;
        public final boolean haveLib;

        public MapsCounts(int sysLibraries, int sysMemory, int otherLibraries, int otherMemory, boolean haveLib) {
            this.sysLibraries = sysLibraries;
            this.sysMemory = sysMemory;
            this.otherLibraries = otherLibraries;
            this.otherMemory = otherMemory;
            this.haveLib = haveLib;
        }
    }
}
