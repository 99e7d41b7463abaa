package unnamed;

import android.content.Context;

/**
 * A single NativeReticulumProtocol backs all six getters, so every getter returns the same object
 * and shares its state and lifetime.
 */
public final class StorageProvider implements ConnectionResult {
    public final NativeReticulumProtocol cache;
    public final NativeReticulumProtocol archive;
    public final NativeReticulumProtocol index;
    public final NativeReticulumProtocol inbox;
    public final NativeReticulumProtocol outbox;
    public final NativeReticulumProtocol store;
    public final DelegatingFlow scope;
    
    public StorageProvider(final Context context, final Settings settings, final Listener listener) {
        final NativeReticulumProtocol nativeReticulumProtocol = new NativeReticulumProtocol(context, settings, listener);
        this.store = nativeReticulumProtocol;
        this.cache = nativeReticulumProtocol;
        this.index = nativeReticulumProtocol;
        this.archive = nativeReticulumProtocol;
        this.outbox = nativeReticulumProtocol;
        this.inbox = nativeReticulumProtocol;
        // Built once per provider. Every getScope call returns this same flow.
        this.scope = FlowUtils.share(MeasureKt.measure(DispatcherHolder.INSTANCE));
    }
    
    @Override
    public final NomadnetApi getOutbox() {
        return this.outbox;
    }
    
    @Override
    public final DelegatingFlow getScope() {
        return this.scope;
    }
    
    @Override
    public final LxmfApi getCache() {
        return this.cache;
    }
    
    @Override
    public final CoreApi getStore() {
        return this.store;
    }
    
    @Override
    public final TelephonyApi getIndex() {
        return this.index;
    }
    
    @Override
    public final TelemetryApi getArchive() {
        return this.archive;
    }
    
    @Override
    public final InterfaceRepository getInbox() {
        return this.inbox;
    }
}
