// Stand-in for React Native: marks a view manager's setter for a JavaScript prop.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactProp {
    String name();

    String customType() default "__default_type__";
}
