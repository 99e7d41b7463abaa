/*
 * Lazy supplier over a NativeReticulumProtocol, where the index picks what invoke produces. Most
 * codes return one of the protocol's fields. Codes 5 and 6 build helper objects wired with further
 * providers, and 7 runs a startup side effect. Every call with 5 or 6 builds new instances.
 */
package unnamed;

import kotlin.Unit;

public final class ServiceProvider implements ActionCallback2 {
    public final int index;
    public final NativeReticulumProtocol protocol;

    public ServiceProvider(NativeReticulumProtocol nativeReticulumProtocol, int index) {
        this.index = index;
        this.protocol = nativeReticulumProtocol;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.protocol.transport;
            case 1:
                return this.protocol.identityManager;
            case 2:
                return this.protocol.transport;
            case 3:
                return this.protocol.router;
            case 4:
                return this.protocol.scope;
            case 5:
                // The nested providers defer reading the identity manager, transport, router and
                // scope until the helper invokes them.
                return new ReticulumProtocolHelper(new ServiceProvider(this.protocol, 1), new ServiceProvider(this.protocol, 2), new ServiceProvider(this.protocol, 3), this.protocol.database, new ServiceProvider(this.protocol, 4));
            case 6:
                return new TelemetryParser(new ServiceProvider(this.protocol, 8), this.protocol.telemetryCollector, new ServiceProvider(this.protocol, 9), new ProcessPayloadLambda(this.protocol), this.protocol.settingsRepository, new ServiceProvider(this.protocol, 10), new ServiceProvider(this.protocol, 11));
            case 7:
                // Index 7 calls ensureInitialized before launching a block on the protocol's
                // scope, and returns Unit rather than a service.
                this.protocol.ensureInitialized();
                CoroutineLauncher.launch(this.protocol.scope, null, null, new IndexedSuspendBlock(4, null, this.protocol), 3);
                return Unit.INSTANCE;
            case 8:
                return this.protocol.scope;
            case 9:
                return this.protocol.transport;
            case 10:
                return this.protocol.locationProvider;
            // Any index above 10, not only 11, returns the notification helper.
            default:
                return this.protocol.notificationHelper;
        }
    }
}
