/*
 * Filter that tests objects by casting them to ComponentName and asking the wrapped matcher, while
 * and, or and negate build composite filters through Predicates with this filter as one operand.
 */
package unnamed;

import android.content.ComponentName;

public final class ComponentNameFilter implements Filter {
    private final ComponentFilters.Matcher matcher;

    public ComponentNameFilter(ComponentFilters.Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public Filter and(Filter other) {
        return Predicates.and(this, other);
    }

    @Override
    public Filter or(Filter other) {
        return Predicates.or(this, other);
    }

    @Override
    public Filter negate() {
        return Predicates.not(this);
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a ComponentName fails with ClassCastException.
        return matcher.matches((ComponentName) obj);
    }
}
