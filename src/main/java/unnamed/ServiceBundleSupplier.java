/*
 * Factory that assembles a new ServiceBundle on each get. It takes the config, I/O service,
 * registry, scheduled executor and ad config from its providers and adds the shared background
 * executor. Each call asks the providers again, so whether parts are shared between bundles
 * depends on them.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceBundleSupplier implements Factory {
    public final Provider configProvider;
    public final Provider ioProvider;
    public final Provider registryProvider;
    public final Provider executorProvider;
    public final Provider backgroundExecutorProvider;
    public final Provider adProvider;
    public ServiceBundleSupplier(
            Provider configProvider,
            Provider ioProvider,
            Provider registryProvider,
            Provider executorProvider,
            Provider backgroundExecutorProvider,
            Provider adProvider) {
        this.configProvider = configProvider;
        this.ioProvider = ioProvider;
        this.registryProvider = registryProvider;
        this.executorProvider = executorProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.adProvider = adProvider;
    }

    @Override
    public final ServiceBundle get() {
        BundleConfig config = (BundleConfig) configProvider.get();
        // ioProvider is itself cast to IoProvider and asked directly, so it must be an IoProvider
        // and not just any Provider.
        IoService io = ((IoProvider) ioProvider).get();
        BundleRegistry registry = (BundleRegistry) registryProvider.get();
        ScheduledExecutorService service = (ScheduledExecutorService) executorProvider.get();
        // The executor comes from ThreadPools.BACKGROUND_EXECUTOR and is null-checked first, so a
        // missing pool fails here rather than inside the bundle.
        ListeningExecutor executor = ThreadPools.BACKGROUND_EXECUTOR;
        Checks.checkNotNull(executor);
        AdConfig adConfig = (AdConfig) adProvider.get();
        return new ServiceBundle(config, io, registry, service, executor, adConfig);
    }
}
