package com.talrolio.mobile.common.nav.utils;

public class Launcher {
    private Object target; // A Fragment or an Intent

    /**
     * methodName has no setter. While it is null, MenuItemClickHandler launches the target without
     * passing a method name.
     */
    private String methodName;

    /**
     * @return the target
     */
    public Object getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * @return the methodName
     */
    public String getMethodName() {
        return methodName;
    }

}
