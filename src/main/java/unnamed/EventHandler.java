/*
 * Library-internal interface for giving a value to an optional listener and for notifying about
 * list items.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface EventHandler {
    <T> void dispatch(T value, @Nullable ValueListener<T> listener);

    void notifyItems(ListItem item, int i, List<ListItem> list, ListItem anchor);
}
