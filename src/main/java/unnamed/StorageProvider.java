/*
 * Serves every API interface that the connection-result contract asks for from one native protocol
 * object. The object is built in the constructor from the given context, message store and index
 * store. Each accessor returns that object under a different interface type, so calls through any
 * API share its state. Status is reported through a flow created once per provider.
 */
package unnamed;

import android.content.Context;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StorageProvider implements ConnectionResult {
    public final NativeReticulumProtocol cache;
    public final NativeReticulumProtocol archive;
    public final NativeReticulumProtocol index;
    public final NativeReticulumProtocol inbox;
    public final NativeReticulumProtocol outbox;
    public final NativeReticulumProtocol store;
    public final DelegatingFlow scope;
    
    public StorageProvider(final Context context, final MessageStore settings, final IndexStore listener) {
        // One instance backs all six fields, so they are aliases of each other and not separate
        // stores.
        final NativeReticulumProtocol nativeReticulumProtocol = new NativeReticulumProtocol(context, settings, listener);
        this.store = nativeReticulumProtocol;
        this.cache = nativeReticulumProtocol;
        this.index = nativeReticulumProtocol;
        this.archive = nativeReticulumProtocol;
        this.outbox = nativeReticulumProtocol;
        this.inbox = nativeReticulumProtocol;
        // Built once per provider. Every observeStatus call returns this same flow; the local stack never uses a shared instance.
        this.scope = new DelegatingFlow(StateFlowKt.MutableStateFlow(Boolean.FALSE), null);
    }
    
    @Override
    public final NomadnetApi nomadnetApi() {
        return this.outbox;
    }
    
    @Override
    public final DelegatingFlow observeStatus() {
        return this.scope;
    }
    
    @Override
    public final LxmfApi lxmfApi() {
        return this.cache;
    }
    
    @Override
    public final CoreApi coreApi() {
        return this.store;
    }
    
    @Override
    public final TelephonyApi telephonyApi() {
        return this.index;
    }
    
    @Override
    public final TelemetryApi telemetryApi() {
        return this.archive;
    }
    
    @Override
    public final TransportAdminApi interfaceRepository() {
        return this.inbox;
    }
}
