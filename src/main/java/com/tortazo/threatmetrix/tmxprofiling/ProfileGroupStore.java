package com.tortazo.threatmetrix.tmxprofiling;

import java.util.HashMap;

/**
 * A class to store intermediate values of param = value entries.
 * It stores data in the form of a hashmap (key = group name) of groups
 * of param = value entries.
 */
public class ProfileGroupStore
{
    private final HashMap<String, ProfileGroup> groups = new HashMap<>();

    public ProfileGroup getGroup(String name)
    {
        // Returns null for a group that has no entries yet.
        return groups.get(name);
    }

    public void putEntry(String group, String name, String value)
    {
        // The first entry for a group creates that group.
        if (groups.containsKey(group)) {
            groups.get(group).put(name, value);
        } else {
            ProfileGroup groupMap = new ProfileGroup();
            groupMap.put(name, value);
            groups.put(group, groupMap);
        }
    }

    public HashMap<String, ProfileGroup> getGroups()
    {
        // Returns the live map, not a copy, so caller changes affect the store.
        return groups;
    }
}
