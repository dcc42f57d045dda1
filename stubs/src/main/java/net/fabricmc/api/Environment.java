// Stand-in for the mod loader's annotation that marks code for one side.
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Only types can be marked here; the loader's annotation also takes methods, fields, constructors
 * and packages.
 */
@Target(ElementType.TYPE)
public @interface Environment {
    EnvType value();
}
