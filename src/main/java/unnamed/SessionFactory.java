/*
 * Builds a new Session on each get from the Context provider and the scheduler in
 * SchedulerHolder's static field; schedulerProvider is not read, and the null check fails when
 * that field is unset.
 */
package unnamed;

import android.content.Context;

public final class SessionFactory implements ComponentFactory {
    public final ComponentProvider contextProvider;
    public final ComponentProvider schedulerProvider;

    public SessionFactory(ComponentProvider contextProvider, ComponentProvider schedulerProvider) {
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        Scheduler scheduler = SchedulerHolder.scheduler;
        ProviderChecks.checkNotNull(scheduler);
        return new Session(context, scheduler);
    }
}
