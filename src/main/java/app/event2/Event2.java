/*
 * Holds one parsed custom-event rule from configuration, plus a mutable completed flag that
 * EventRepository sets for once-only events and clears on reset.
 */
package app.event2;

public class Event2 {

    public final String name;
    public final String fireRate;
    public final Integer ruleId;
    public final String ruleValue;
    public final int labelId;
    public boolean completed;

    /**
     * labelId is unboxed into an int, so passing null throws NullPointerException; ruleId stays
     * boxed and may be null.
     */
    public Event2(String name, String fireRate, Integer ruleId, String ruleValue, Integer labelId) {
        this.name = name;
        this.fireRate = fireRate;
        this.ruleId = ruleId;
        this.ruleValue = ruleValue;
        this.labelId = labelId;
    }

    public String getFireRate() {
        return fireRate;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void markCompleted() {
        this.completed = true;
    }

    public void markNotCompleted() {
        this.completed = false;
    }

    @Override
    public String toString() {
        // A null ruleId prints as null, because %d accepts a null argument.
        return String.format("Event: [name=%s; fireRate=%s; ruleId=%d; ruleValue=%s;labelId=%d;isCompleted=%b]",
                name, fireRate, ruleId, ruleValue, labelId, completed);
    }
}
