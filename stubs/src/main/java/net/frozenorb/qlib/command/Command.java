/* Stand-in for qLib's command annotation (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method as a command; a name may hold spaces ("party invite").
 * Permission "" is everyone, "op" operators only, anything else a permission node.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String[] names();

    String permission();
}
