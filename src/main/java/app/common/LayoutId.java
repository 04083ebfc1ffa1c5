/*
 * A class annotation kept at runtime so BaseActivity can read it by reflection and set that layout
 * resource as the content view.
 */
package app.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutId {
    int value();
}
