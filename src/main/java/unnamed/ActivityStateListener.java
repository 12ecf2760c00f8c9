/*
 * Acceptor that, on each accept, casts the argument to a StateSetter and pushes the holder's
 * current state value into it.
 */
package unnamed;

public final class ActivityStateListener implements Acceptor {
    public final StateHolder state;

    public ActivityStateListener(StateHolder state) {
        this.state = state;
    }

    @Override
    public final void onAccept(Object obj) {
        StateSetter setter = (StateSetter) obj;
        int version = com.google.android.gms.internal.ads.c9.g0;
        setter.setState(state.value);
    }
}
