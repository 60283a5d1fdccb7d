/*
 * Process-wide holder for two lists: fragments registered as change listeners and list items kept
 * as item listeners. Callers get the single instance through getInstance, then add, remove, read
 * or clear entries. Both getters return the live lists, so changes made through them are seen by
 * every caller.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;

public class CallbackRegistry {
    /**
     * volatile so the lazy double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CallbackRegistry instance;
    private List<MultiSelectCheckedButtonFragment> changeListeners = new ArrayList<>();
    private List<ListItem> itemListeners = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        // The outer check avoids locking once the instance exists; the inner check under the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(MultiSelectCheckedButtonFragment fragment) {
        changeListeners.add(fragment);
    }

    public void removeListener(MultiSelectCheckedButtonFragment fragment) {
        changeListeners.remove(fragment);
    }

    public List<ListItem> getItemListeners() {
        return this.itemListeners;
    }

    public List<MultiSelectCheckedButtonFragment> getChangeListeners() {
        return this.changeListeners;
    }

    public void clearAll(){
        this.itemListeners.clear();
        this.changeListeners.clear();
    }

    public void clearChangeListeners() {
        this.changeListeners.clear();
    }

    /**
     * Stores the given reference, so later changes to that list show through getItemListeners.
     */
    public void setItemListeners(List<ListItem> itemListeners) {
        this.itemListeners = itemListeners;
    }
}
