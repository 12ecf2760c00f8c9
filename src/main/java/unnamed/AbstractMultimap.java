/*
 * Base for multimaps that builds its key set, values collection and map view lazily through
 * abstract create methods and reuses each one once made. Equality, hashing and the string form all
 * go through the map view, so two multimaps are equal exactly when their asMap views are, whatever
 * their concrete classes.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements Multimap {
    /**
     * Transient caches stay null until the matching accessor first runs its create method, and
     * that view is then returned for the life of the object.
     */
    @CheckForNull
    private transient Collection valuesCache;
    @CheckForNull
    private transient Set keySetCache;
    @CheckForNull
    private transient Map mapCache;

    @Override
    public boolean containsEntry(Object obj, Object obj2) {
        throw null;
    }

    public abstract Collection createValues();

    public Iterator createEntryIterator() {
        throw null;
    }

    public abstract Map createAsMap();

    public abstract Set createKeySet();

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Multimap qualifies, not just subclasses of this one, because only the two map views
        // are compared.
        if (obj instanceof Multimap) {
            Multimap multimap = (Multimap) obj;
            return asMap().equals(multimap.asMap());
        }
        return false;
    }

    public final Set keySet() {
        // Lazy initialisation here has no lock, so two threads can each create a view and the last
        // write wins.
        Set set = keySetCache;
        if (set == null) {
            set = createKeySet();
            keySetCache = set;
        }
        return set;
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public final String toString() {
        return asMap().toString();
    }

    @Override
    public final Collection values() {
        Collection collection = valuesCache;
        if (collection == null) {
            collection = createValues();
            valuesCache = collection;
        }
        return collection;
    }

    @Override
    public final Map asMap() {
        Map map = mapCache;
        if (map == null) {
            map = createAsMap();
            mapCache = map;
        }
        return map;
    }
}
