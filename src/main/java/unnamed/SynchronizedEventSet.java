/*
 * EventSet that also listens for events, wrapping each type and detail pair in an Event and
 * dispatching it while holding the instance lock.
 */
package unnamed;

import java.util.Set;

public final class SynchronizedEventSet extends EventSet implements EventListener {
    public SynchronizedEventSet(Set set) {
        super(set);
    }

    @Override
    public final synchronized void onEvent(String type, String detail) {
        dispatch(new Event(type, detail));
    }
}
