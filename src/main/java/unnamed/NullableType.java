/*
 * Type-use and type-parameter annotation grouped under the NullnessQualifier parent qualifier.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierParent(NullnessQualifier.class)
public @interface NullableType { }
