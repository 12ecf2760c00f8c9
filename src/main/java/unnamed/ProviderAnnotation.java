/*
 * Documented annotation, kept at run time, that applies to type uses and type parameters and names
 * ProviderModule in its ProvidedBy meta-annotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProvidedBy(value = ProviderModule.class)
public @interface ProviderAnnotation {
}
