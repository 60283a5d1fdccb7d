/*
 * Value object for one skill's default and enabled flags, plus a stateChanged marker that starts
 * true and is the only field that can change after construction.
 */
package com.evdedex.mobile.android.model;

public class Skill {

    public static String DEFAULT_ACCOUNT = "defaultAccount";

    boolean defaultSkill = false;
    boolean enabled = false;
    boolean stateChanged = true;

    public Skill(boolean isDefault, boolean isEnabled) {
        this.defaultSkill = isDefault;
        this.enabled = isEnabled;
    }

    public boolean isDefaultSkill() {
        return defaultSkill;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode compare only defaultSkill and enabled and ignore stateChanged, so
        // two skills that differ only in that marker are equal.
        if (this == o) return true;
        if (!(o instanceof Skill)) return false;

        Skill skill = (Skill) o;

        if (defaultSkill != skill.defaultSkill) return false;
        if (enabled != skill.enabled) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Gives 0, 1, 31 or 32; for example, default true and enabled false gives 1 * 31 + 0 = 31.
        int result = (defaultSkill ? 1 : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Skill{" +
                "isDefault=" + defaultSkill +
                ", isEnabled=" + enabled +
                ", isStateChanged=" + stateChanged +
                '}';
    }
}
