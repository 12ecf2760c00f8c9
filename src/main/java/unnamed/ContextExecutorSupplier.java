/*
 * Factory that, on each get, pulls a Context, an Executor and a Config from its three providers
 * and constructs a b3 from them.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutorSupplier implements Factory {
    public final Provider contextProvider;
    public final Provider executorProvider;
    public final Provider configProvider;

    public ContextExecutorSupplier(Provider contextProvider, Provider executorProvider, Provider configProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        Executor executor = (Executor) executorProvider.get();
        Config config = (Config) configProvider.get();
        // A new object is built on every call and nothing is cached here, so whether instances are
        // shared is decided by the caller or the providers.
        return new com.google.android.gms.internal.ads.b3(context, executor, config);
    }
}
