/*
 * Map from type tokens to instances of base type B, with typed get and put methods keyed by
 * TypeToken or Class; each may return null, and results of put methods may be ignored.
 */
package unnamed;

import com.google.common.reflect.TypeToken;

import java.util.Map;

@ReflectNonnullByDefault
@MockingDiscouraged("Use ImmutableTypeToInstanceMap or MutableTypeToInstanceMap")
public interface TypeToInstanceMap<B> extends Map<TypeToken<? extends B>, B> {
    @MayReturnNull
    <T extends B> T getInstance(TypeToken<T> type);

    @MayReturnNull
    @IgnorableResult
    <T extends B> T putInstance(TypeToken<T> type, T value);

    @MayReturnNull
    @IgnorableResult
    <T extends B> T putClassInstance(Class<T> type, T value);

    @MayReturnNull
    <T extends B> T getClassInstance(Class<T> type);
}
