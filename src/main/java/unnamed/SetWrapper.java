/*
 * ForwardingSet built from a set and a function, whose equals and hashCode are delegated to
 * SetHelper and cannot be overridden.
 */
package unnamed;

import java.util.Set;

public class SetWrapper extends ForwardingSet implements Set {
    public SetWrapper(Set set, Function function) {
        super(set, function);
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        return SetHelper.equalsImpl(this, obj);
    }

    @Override
    public final int hashCode() {
        return SetHelper.hashCodeImpl(this);
    }
}
