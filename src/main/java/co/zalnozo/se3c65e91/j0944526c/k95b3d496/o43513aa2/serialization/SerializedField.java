/*
 * Marks a field for reflective JSON conversion; runtime retention lets getAnnotation see it.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for serialized field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedField {
  /**
   * Empty means use the field's own name as key.
   */
  String name() default "";
}
