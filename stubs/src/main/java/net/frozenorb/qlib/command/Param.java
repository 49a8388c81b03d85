/* Stand-in for qLib's command parameter annotation (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    String name();

    /** Used when the argument is missing; "" means the argument is required. */
    String defaultValue() default "";

    /** Takes the rest of the line. */
    boolean wildcard() default false;
}
