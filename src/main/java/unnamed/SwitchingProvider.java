/*
 * A Dagger provider whose get() builds one of 57 bindings, ids 0 through 56, chosen by the id it
 * was created with. Dependencies come from the owning ApplicationComponent: its provider fields,
 * its identityStore(), storageRoot() and dataSource() methods, and the application Context from
 * its context module. Ids 0, 9, 10, 24, 40 and 52 take the component's ConnectionResult and return
 * one of its APIs. Id 2 works out the process type, and id 1 uses the component's process type to
 * pick a local or remote backend. Ids 13 and 16 build the two databases, and many other ids take a
 * DAO from one of them. Any other id throws AssertionError.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.room.MultiInstanceInvalidationService;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Objects;

import network.columba.app.data.database.InterfaceDatabase;
import network.columba.app.data.db.ColumbaDatabase;
import network.columba.app.service.ActiveConversationManager;
import network.columba.app.service.AttachmentStorageService;
import network.columba.app.service.AutoAnnounceManager;
import network.columba.app.service.AutoAnnounceManager_Factory;
import network.columba.app.service.ActiveConversationManager_Factory;
import network.columba.app.service.AttachmentStorageService_Factory;
import network.columba.app.service.ConversationLinkManager_Factory;
import network.columba.app.service.IdentityResolutionManager_Factory;
import network.columba.app.service.PropagationNodeManager_Factory;
import network.columba.app.service.UpdateChecker_Factory;
import network.columba.app.service.ConversationLinkManager;
import network.columba.app.service.IdentityResolutionManager;
import network.columba.app.service.InterfaceConfigManager;
import network.columba.app.service.InterfaceConfigManager_Factory;
import network.columba.app.service.LocationSharingManager;
import network.columba.app.service.LocationSharingManager_Factory;
import network.columba.app.service.MessageCollector;
import network.columba.app.service.MessageCollector_Factory;
import network.columba.app.service.PropagationNodeManager;
import network.columba.app.service.TelemetryCollectorManager;
import network.columba.app.service.TelemetryCollectorManager_Factory;
import network.columba.app.service.UpdateChecker;
import network.columba.app.service.manager.InterfaceTransportObserver;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Reflection;
import dagger.internal.Provider;

/**
 * Creates the bindings of the owning {@link ApplicationComponent}, selecting
 * each one by {@code id}.
 */
public final class SwitchingProvider implements Provider {

    /**
     * Supplies every dependency a case needs; get() only reads from it and never stores into it.
     */
    public final ApplicationComponent component;
    /**
     * Fixed at construction and matched against the case labels in get(). Only 0 through 56 are
     * handled; any other value fails only when get() is called, not here.
     */
    public final int id;

    /**
     * Neither argument is checked, so a null component shows up as a NullPointerException on the
     * first field read inside get().
     */
    public SwitchingProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    /**
     * This method caches nothing. Each call runs the selected case again, so a case that uses new
     * returns a fresh object on every call.
     */
    @Override
    public final Object get() {
        // Every case returns from inside its block. Control leaves the switch only when no label
        // matches id, and then reaches the AssertionError below.
        switch (id) {

            // Core API view of the backend connection: fetch the ConnectionResult, then ask it for
            // coreApi().
            case 0: {
                ConnectionResult connectionResult = (ConnectionResult) component.backendConnection.get();
                // getClass() dereferences the value, so a null connection throws
                // NullPointerException here instead of inside coreApi().
                connectionResult.getClass();
                CoreApi coreApi = connectionResult.coreApi();
                RunInScopeKt.checkNotNull(coreApi);
                return coreApi;
            }

            // Picks a local backend in the :reticulum process and a bound
            // remote backend everywhere else.
            case 1: {
                // Comes from the component's processType provider and drives the branch below. A
                // null value fails at the getClass() check before the switch.
                ProcessType processType = (ProcessType) component.processType.get();
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                // The backend provider is reached only through lazy.get(), and this method calls
                // that only in the RETICULUM branch. The UI and TEST branches never ask it for an
                // instance.
                Provider provider = component.backendProvider;
                // An existing LazyProvider is reused as is. Any other provider is null-checked by
                // Objects.requireNonNull and then wrapped.
                LazyProvider lazy = provider instanceof LazyProvider
                        ? (LazyProvider) provider
                        : new LazyProvider(Objects.requireNonNull(provider));
                processType.getClass();
                appCtx.getClass();

                // Used only in the log lines. Java string concatenation prints a null name as
                // null, so a missing name does not stop the backend being resolved.
                String processName = ProcessUtils.getProcessName(appCtx);
                // Switching on a null enum would throw, which the getClass() check above already
                // rules out.
                switch (processType) {
                    case RETICULUM: {
                        // Same process as the backend: use it directly.
                        Object backend = lazy.get();
                        // The cast happens before the log line calls getClass() on it, so a value
                        // of the wrong type fails with ClassCastException before anything is
                        // logged.
                        ConnectionResult connectionResult = (ConnectionResult) backend;
                        // Logs the runtime class's simple name. For example, pid 4321 in a process
                        // named app:reticulum logs "Resolved RnsBackend in :reticulum pid=4321
                        // process=app:reticulum -> " followed by that name and " (local)".
                        Log.i("ProcessAwareBackendModule",
                                "Resolved RnsBackend in :reticulum pid=" + android.os.Process.myPid()
                                        + " process=" + processName + " -> "
                                        + Reflection.getOrCreateKotlinClass(connectionResult.getClass()).getSimpleName()
                                        + " (local)");
                        // Null-checks the backend again before returning it as the binding.
                        backend.getClass();
                        return (ConnectionResult) backend;
                    }
                    // UI and TEST share one branch, so tests get the same remote backend as the UI
                    // process.
                    case UI:
                    case TEST: {
                        // Other processes: return a remote backend that talks IPC.
                        CoroutineScope context = CoroutineScopeKt.CoroutineScope(
                                SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
                        // Each call builds a new backend with its own scope. The scope uses the
                        // Default dispatcher and a SupervisorJob, so a failing child coroutine
                        // does not cancel its siblings.
                        RemoteRnsBackend remoteBackend = new RemoteRnsBackend(appCtx, context);

                        int pid = android.os.Process.myPid();
                        // Uses the declared class RemoteRnsBackend rather than the instance's
                        // runtime class, unlike the local branch.
                        String simpleName = Reflection.getOrCreateKotlinClass(RemoteRnsBackend.class).getSimpleName();
                        StringBuilder sb = new StringBuilder("Resolved RnsBackend in ");
                        sb.append(processType);
                        sb.append(" pid=");
                        sb.append(pid);
                        sb.append(" process=");
                        String tag = "ProcessAwareBackendModule";
                        // The log line carries the process type, pid and process name, then " ->
                        // RemoteRnsBackend (bound via AIDL)".
                        String message = DebugLog.concat(sb, processName,
                                " -> ", simpleName,
                                " (bound via AIDL)");
                        Log.i(tag, message);
                        return remoteBackend;
                    }
                    // Any other process type goes to Fail.fail(). The null after it is what get()
                    // returns if that call comes back normally.
                    default:
                        Fail.fail();
                        return null;
                }
            }

            // Works out which process is running. A loadable Espresso class means TEST. Otherwise
            // a process name ending in ":reticulum" means RETICULUM, and anything else, including
            // an unknown name, means UI.
            case 2: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                appCtx.getClass();
                Object espressoOk;
                // Class.forName throws ClassNotFoundException when Espresso is not on the
                // classpath. The catch turns any Throwable into a Kotlin Result failure instead of
                // letting it escape.
                try {
                    espressoOk = Class.forName("androidx.test.espresso.Espresso");
                } catch (Throwable t) {
                    espressoOk = ResultKt.createFailure(t);
                }
                ProcessType resolved;
                // A loaded class, rather than a failure, picks TEST whatever the process name is.
                if (!(espressoOk instanceof Result.Failure)) {
                    resolved = ProcessType.TEST;
                } else {
                    String processName = ProcessUtils.getProcessName(appCtx);
                    // If no process name can be found, the result falls back to UI instead of
                    // failing.
                    if (processName == null) {
                        resolved = ProcessType.UI;
                    } else if (processName.endsWith(":reticulum")) {
                        resolved = ProcessType.RETICULUM;
                    } else {
                        resolved = ProcessType.UI;
                    }
                }
                RunInScopeKt.checkNotNull(resolved);
                return resolved;
            }

            // Returns the component's StorageProvider after a null check, without building
            // anything.
            case 3: {
                StorageProvider sp = (StorageProvider) component.storageProvider.get();
                sp.getClass();
                return sp;
            }

            // Fetches the context and both stores, then checks each one for null before building
            // the StorageProvider, so a null dependency fails here rather than inside its
            // constructor.
            case 4: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                MessageStore messageStore = (MessageStore) component.messageStore.get();
                IndexStore indexStore = (IndexStore) component.indexStore.get();
                appCtx.getClass();
                messageStore.getClass();
                indexStore.getClass();
                return new StorageProvider(appCtx, messageStore, indexStore);
            }

            case 5: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                appCtx.getClass();
                return new MessageStore();
            }

            // Builds IndexStore from the component's settings and context stores, each checked for
            // null first.
            case 6: {
                SettingsStore2 settings = (SettingsStore2) component.settingsStore.get();
                ContextStore contextStore = (ContextStore) component.contextStore.get();
                settings.getClass();
                contextStore.getClass();
                return new IndexStore(settings, contextStore);
            }

            // SettingsStore2 shares the component's ContextStore with IndexStore (case 6), both
            // read through component.contextStore.
            case 7: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                ContextStore cs = (ContextStore) component.contextStore.get();
                appCtx.getClass();
                cs.getClass();
                return new SettingsStore2(appCtx, cs);
            }

            case 8: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                appCtx.getClass();
                return new ContextStore(appCtx);
            }

            // LXMF view of the backend connection, taken and checked the same way as case 0.
            case 9: {
                ConnectionResult conn = (ConnectionResult) component.backendConnection.get();
                conn.getClass();
                LxmfApi lxmfApi = conn.lxmfApi();
                RunInScopeKt.checkNotNull(lxmfApi);
                return lxmfApi;
            }

            // Telephony view of the backend connection, taken and checked the same way as case 0.
            case 10: {
                ConnectionResult conn = (ConnectionResult) component.backendConnection.get();
                conn.getClass();
                TelephonyApi telephonyApi = conn.telephonyApi();
                RunInScopeKt.checkNotNull(telephonyApi);
                return telephonyApi;
            }

            // Passes its four dependencies straight to the constructor, with no getClass() null
            // checks.
            case 11: {
                ListState listState = (ListState) component.listState.get();
                IdentityRepository repo = (IdentityRepository) component.identityRepository.get();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                InterfaceTransportObserver observer = (InterfaceTransportObserver) component.transportObserver.get();
                return new InterfaceSyncManager(listState, repo, settings, observer);
            }

            // Wraps the interface DAO from the InterfaceDatabase in a ListState. A null database
            // fails at getClass() before interfaceDao() is called.
            case 12: {
                InterfaceDatabase db = (InterfaceDatabase) component.interfaceDatabaseProvider.get();
                db.getClass();
                InterfaceDao dao = db.interfaceDao();
                RunInScopeKt.checkNotNull(dao);
                return new ListState(dao);
            }

            // Builds the interface database file "interface_database" with a callback attached.
            case 13: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                Provider provider = component.interfaceDatabaseProvider;
                appCtx.getClass();
                scope.getClass();
                provider.getClass();
                DatabaseBuilder builder = MathUtils.databaseBuilder(appCtx, InterfaceDatabase.class, "interface_database");
                // The callback gets the database provider, not a database instance, since the
                // instance is only created by build() below.
                DatabaseCallback callback = new DatabaseCallback(appCtx, provider, scope);
                // The callback and both flags go onto the builder before build(), because build()
                // turns the builder's current settings into the database.
                builder.callbacks.add(callback);
                builder.allowMainThreadQueries = true;
                builder.fallbackToDestructiveMigration = true;
                return (InterfaceDatabase) builder.build();
            }

            case 14: {
                // A new scope on every call. It has a SupervisorJob and no dispatcher, so
                // coroutines launched in it run on the Default dispatcher.
                return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
            }

            // Collects seven dependencies, including the ColumbaDatabase and the component's
            // coroutineJob dispatcher, and passes them to the repository unchecked.
            case 15: {
                IdentityStore identityStore = component.identityStore();
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                CoroutineDispatcher job = (CoroutineDispatcher) component.coroutineJob.get();
                TransportRegistry transportRegistry = (TransportRegistry) component.transportRegistry.get();
                PeerRegistry peerRegistry = (PeerRegistry) component.peerRegistry.get();
                ConversationStore convStore = (ConversationStore) component.conversationStore.get();
                return new IdentityRepository(identityStore, db, appCtx, job, transportRegistry, peerRegistry, convStore);
            }

            // Builds the database file "columba_database" with its migration, main-thread queries,
            // destructive fallback and a shared callback.
            case 16: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                appCtx.getClass();
                DatabaseBuilder builder = MathUtils.databaseBuilder(appCtx, ColumbaDatabase.class, "columba_database");
                builder.addMigrations(ColumbaDatabase.migration);
                builder.allowMainThreadQueries = true;
                builder.fallbackToDestructiveMigration = true;
                Intent intent = null;
                // The invalidation service intent is set only when the builder has a
                // multi-instance config. It uses the builder's own context; otherwise the field is
                // set to null.
                if (builder.multiInstanceConfig != null) {
                    Context configCtx = builder.context;
                    intent = new Intent(configCtx, MultiInstanceInvalidationService.class);
                }
                builder.multiInstanceIntent = intent;
                // Adds the single shared LogUtils.instanceCallback, so every database built here
                // gets the same callback object.
                MigrationCallback callback = LogUtils.instanceCallback;
                builder.callbacks.add(callback);
                return (ColumbaDatabase) builder.build();
            }

            // Returns the shared IoDispatcher2.instance, after a null check, as the binding.
            case 17: {
                CoroutineDispatcher io = Dispatchers.getDefault();
                CoroutineDispatcher ioDispatcher = IoDispatcher2.instance;
                RunInScopeKt.checkNotNull(ioDispatcher);
                return ioDispatcher;
            }

            // A new, empty TransportRegistry on each call.
            case 18: {
                return new TransportRegistry();
            }

            // PeerRegistry and ConversationStore (case 20) get the same three dependencies:
            // context, identity store and transport registry.
            case 19: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                IdentityStore identityStore = component.identityStore();
                TransportRegistry transportRegistry = (TransportRegistry) component.transportRegistry.get();
                return new PeerRegistry(appCtx, identityStore, transportRegistry);
            }

            case 20: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                IdentityStore identityStore = component.identityStore();
                TransportRegistry transportRegistry = (TransportRegistry) component.transportRegistry.get();
                return new ConversationStore(appCtx, identityStore, transportRegistry);
            }

            // SettingsRepository reads through the SettingsDataSource from case 22's binding,
            // which wraps the database's draft DAO.
            case 21: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                SettingsDataSource dataSource = (SettingsDataSource) component.settingsDataSource.get();
                return new SettingsRepository(appCtx, dataSource);
            }

            // Takes draftDao() from the ColumbaDatabase and wraps it in a SettingsDataSource.
            case 22: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                DraftDao dao = db.draftDao();
                RunInScopeKt.checkNotNull(dao);
                return new SettingsDataSource(dao);
            }

            // Connects the interface list state to the backend's TransportAdminApi, which comes
            // from component.interfaceRepository.
            case 23: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                ListState listState = (ListState) component.listState.get();
                TransportAdminApi interfaceRepository = (TransportAdminApi) component.interfaceRepository.get();
                return new InterfaceTransportObserver(appCtx, listState, interfaceRepository);
            }

            // Transport admin view of the backend connection, taken and checked the same way as
            // case 0.
            case 24: {
                ConnectionResult conn = (ConnectionResult) component.backendConnection.get();
                conn.getClass();
                TransportAdminApi repo = conn.interfaceRepository();
                RunInScopeKt.checkNotNull(repo);
                return repo;
            }

            // Needs only the application context.
            case 25: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                return new ConnectivityMonitor(appCtx);
            }

            // Needs only the identity repository.
            case 26: {
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                return new AnnounceHandler(identityRepository);
            }

            // The message collector needs nine dependencies. Its peer icon DAO is taken straight
            // from the database, while the rest come from component providers.
            case 27: {
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                LxmfApi lxmfApi = (LxmfApi) component.lxmfApi.get();
                MessageRepository messageRepository = (MessageRepository) component.messageRepository.get();
                Repository repository = (Repository) component.repository.get();
                ContactRepository contactRepository = (ContactRepository) component.contactRepository.get();
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                NotificationHelper notificationHelper = (NotificationHelper) component.notificationHelper.get();
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                PeerIconDao peerIconDao = db.peerIconDao();
                RunInScopeKt.checkNotNull(peerIconDao);
                ConversationLinkManager linkManager = (ConversationLinkManager) component.conversationLinkManager.get();
                return MessageCollector_Factory.newInstance(coreApi, lxmfApi, messageRepository, repository,
                        contactRepository, identityRepository,
                        notificationHelper, peerIconDao, linkManager);
            }

            // Calls columbaDatabase.get() again before each DAO and null-checks each one. The
            // constructor takes the four DAOs, the identity store and attachment storage in this
            // order.
            case 28: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                PeerIdentityDao peerIdentityDao = db.peerIdentityDao();
                RunInScopeKt.checkNotNull(peerIdentityDao);
                db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                MessageDao messageDao = db.messageDao();
                RunInScopeKt.checkNotNull(messageDao);
                db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                ReceivedLocationDao receivedLocationDao = db.receivedLocationDao();
                RunInScopeKt.checkNotNull(receivedLocationDao);
                IdentityStore identityStore = component.identityStore();
                AttachmentStorage attachmentStorage = (AttachmentStorage) component.attachmentStorage.get();
                db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                BlockedPeerDao blockedPeerDao = db.blockedPeerDao();
                RunInScopeKt.checkNotNull(blockedPeerDao);
                return new MessageRepository(peerIdentityDao, messageDao,
                        receivedLocationDao, identityStore,
                        attachmentStorage, blockedPeerDao);
            }

            // Needs only the application context.
            case 29: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                return new AttachmentStorage(appCtx);
            }

            // Built on the component's StorageRoot rather than on the database.
            case 30: {
                StorageRoot storageRoot = component.storageRoot();
                return new Repository(storageRoot);
            }

            // The conversation DAO is typed here as StateController and passed in with the
            // identity store and storage root.
            case 31: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                StateController convCtrl = db.conversationDao();
                RunInScopeKt.checkNotNull(convCtrl);
                IdentityStore identityStore = component.identityStore();
                StorageRoot sr = component.storageRoot();
                return new ConversationRepository(convCtrl, identityStore, sr);
            }

            // Combines settings with the component's ActiveConversationManager, the same provider
            // NotificationHelper uses in case 53.
            case 32: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                ActiveConversationManager acm = (ActiveConversationManager) component.activeConversationManager.get();
                return new ConversationState(appCtx, settings, acm);
            }

            // The factory takes no arguments; every call asks it for a new instance.
            case 33: {
                return ActiveConversationManager_Factory.newInstance();
            }

            // Built on the component's CoreApi.
            case 34: {
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                return ConversationLinkManager_Factory.newInstance(coreApi);
            }

            // Gets the component's application scope for launching its work, together with
            // settings, identities and the core API.
            case 35: {
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                return AutoAnnounceManager_Factory.newInstance(settings, identityRepository, coreApi, scope);
            }

            // Depends on both the contact and message repositories plus the core API.
            case 36: {
                ContactRepository contactRepository = (ContactRepository) component.contactRepository.get();
                MessageRepository messageRepository = (MessageRepository) component.messageRepository.get();
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                return IdentityResolutionManager_Factory.newInstance(contactRepository, messageRepository, coreApi);
            }

            // Besides the application scope, it gets Dispatchers.getDefault() as a separate
            // dispatcher argument, checked for null first.
            case 37: {
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                ContactRepository contactRepository = (ContactRepository) component.contactRepository.get();
                Repository repository = (Repository) component.repository.get();
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                LxmfApi lxmfApi = (LxmfApi) component.lxmfApi.get();
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                CoroutineDispatcher context = Dispatchers.getDefault();
                RunInScopeKt.checkNotNull(context);
                return PropagationNodeManager_Factory.newInstance(settings, contactRepository,
                        repository, coreApi, lxmfApi, scope, context);
            }

            // Needs only the application context.
            case 38: {
                return new MenuState2(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule));
            }

            // Seven dependencies, with telemetry taken from the component's telemetryApi provider
            // (case 40's kind of binding).
            case 39: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                LxmfApi lxmfApi = (LxmfApi) component.lxmfApi.get();
                TelemetryApi telemetryApi = (TelemetryApi) component.telemetryApi.get();
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                return TelemetryCollectorManager_Factory.newInstance(appCtx, settings, coreApi, lxmfApi,
                        telemetryApi, identityRepository, scope);
            }

            // Telemetry view of the backend connection, taken and checked the same way as case 0.
            case 40: {
                ConnectionResult conn = (ConnectionResult) component.backendConnection.get();
                conn.getClass();
                TelemetryApi telemetryApi = conn.telemetryApi();
                RunInScopeKt.checkNotNull(telemetryApi);
                return telemetryApi;
            }

            // Wraps the database's contact DAO with the identity store.
            case 41: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                ContactDao contactDao = db.contactDao();
                RunInScopeKt.checkNotNull(contactDao);
                IdentityStore identityStore = component.identityStore();
                return new ContactRepository(contactDao, identityStore);
            }

            // Gets the application context and the message repository.
            case 42: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                MessageRepository messageRepository = (MessageRepository) component.messageRepository.get();
                return AttachmentStorageService_Factory.newInstance(appCtx, messageRepository);
            }

            // Built from the context and the backend's transport admin API.
            case 43: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                TransportAdminApi interfaceRepository = (TransportAdminApi) component.interfaceRepository.get();
                return new TransportStatusMonitor(appCtx, interfaceRepository);
            }

            // Uses the component's dataSource() method, not a provider field.
            case 44: {
                CoordinateCacheDao ds = component.dataSource();
                return new CoordinateCache(ds);
            }

            // Collects all fifteen dependencies first and then null-checks each one with
            // getClass(). A null one fails before the factory runs, and the factory receives them
            // in the order they were fetched.
            case 45: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                CoreApi coreApi = (CoreApi) component.coreApi.get();
                TransportAdminApi interfaceRepository = (TransportAdminApi) component.interfaceRepository.get();
                ListState listState = (ListState) component.listState.get();
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                ConversationStore convStore = (ConversationStore) component.conversationStore.get();
                MessageRepository messageRepository = (MessageRepository) component.messageRepository.get();
                MessageCollector messageCollector = (MessageCollector) component.messageCollector.get();
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                AutoAnnounceManager autoAnnounceManager = (AutoAnnounceManager) component.autoAnnounceManager.get();
                IdentityResolutionManager identityResolutionManager = (IdentityResolutionManager) component.identityResolutionManager.get();
                PropagationNodeManager propagationNodeManager = (PropagationNodeManager) component.propagationNodeManager.get();
                InterfaceTransportObserver transportObserver = (InterfaceTransportObserver) component.transportObserver.get();
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                appCtx.getClass();
                coreApi.getClass();
                interfaceRepository.getClass();
                listState.getClass();
                identityRepository.getClass();
                convStore.getClass();
                messageRepository.getClass();
                messageCollector.getClass();
                db.getClass();
                settings.getClass();
                autoAnnounceManager.getClass();
                identityResolutionManager.getClass();
                propagationNodeManager.getClass();
                transportObserver.getClass();
                scope.getClass();
                return InterfaceConfigManager_Factory.newInstance(appCtx, coreApi, interfaceRepository,
                        listState, identityRepository, convStore,
                        messageRepository, messageCollector, db,
                        settings, autoAnnounceManager, identityResolutionManager,
                        propagationNodeManager, transportObserver, scope);
            }

            // Dereferences the fetched database directly to get receivedLocationDao(), so a null
            // database throws NullPointerException at that call.
            case 46: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                LxmfApi lxmfApi = (LxmfApi) component.lxmfApi.get();
                TelemetryApi telemetryApi = (TelemetryApi) component.telemetryApi.get();
                ReceivedLocationDao receivedLocationDao = ((ColumbaDatabase) component.columbaDatabase.get()).receivedLocationDao();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                CoroutineScope scope = (CoroutineScope) component.applicationScope.get();
                return LocationSharingManager_Factory.newInstance(appCtx, lxmfApi, telemetryApi, receivedLocationDao, settings, identityRepository, scope);
            }

            // Gets the two offline helpers built in cases 48 and 49, plus context and settings.
            case 47: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                OfflineManagerWrapper wrapper = (OfflineManagerWrapper) component.offlineManagerWrapper.get();
                OfflineStatusProvider statusProvider = (OfflineStatusProvider) component.offlineStatusProvider.get();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                return new OfflineSyncManager(appCtx, wrapper, statusProvider, settings);
            }

            // Wraps the database's offline map region DAO, typed here as MessageDispatcher.
            case 48: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                MessageDispatcher manager = db.offlineMapRegionDao();
                RunInScopeKt.checkNotNull(manager);
                return new OfflineManagerWrapper(manager);
            }

            // Wraps the database's rmsp server DAO.
            case 49: {
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                db.getClass();
                RmspServerDao dao = db.rmspServerDao();
                RunInScopeKt.checkNotNull(dao);
                return new OfflineStatusProvider(dao);
            }

            // Gets both databases, the ColumbaDatabase and the InterfaceDatabase, plus settings,
            // the transport registry and the conversation store.
            case 50: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                InterfaceDatabase interfaceDb = (InterfaceDatabase) component.interfaceDatabaseProvider.get();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                TransportRegistry transportRegistry = (TransportRegistry) component.transportRegistry.get();
                ConversationStore convStore = (ConversationStore) component.conversationStore.get();
                return new IdentityExporter(appCtx, db, interfaceDb, settings, transportRegistry, convStore);
            }

            // Same inputs as case 50, except that the conversation store is replaced by the
            // propagation node manager.
            case 51: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                ColumbaDatabase db = (ColumbaDatabase) component.columbaDatabase.get();
                InterfaceDatabase interfaceDb = (InterfaceDatabase) component.interfaceDatabaseProvider.get();
                SettingsRepository settings = (SettingsRepository) component.settingsRepository.get();
                PropagationNodeManager propagationNodeManager = (PropagationNodeManager) component.propagationNodeManager.get();
                TransportRegistry transportRegistry = (TransportRegistry) component.transportRegistry.get();
                return new InterfaceDataSync(appCtx, db, interfaceDb, settings, propagationNodeManager, transportRegistry);
            }

            // Nomadnet view of the backend connection, taken and checked the same way as case 0.
            case 52: {
                ConnectionResult conn = (ConnectionResult) component.backendConnection.get();
                conn.getClass();
                NomadnetApi nomadnetApi = conn.nomadnetApi();
                RunInScopeKt.checkNotNull(nomadnetApi);
                return nomadnetApi;
            }

            // Shares the component's ActiveConversationManager with ConversationState from case
            // 32.
            case 53: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                return new NotificationHelper(appCtx, (ActiveConversationManager) component.activeConversationManager.get());
            }

            // Needs only the application context.
            case 54: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                return new MapContextHolder(appCtx);
            }

            // The factory takes no arguments.
            case 55: {
                return UpdateChecker_Factory.newInstance();
            }

            // Gets context, identities and the conversation store.
            case 56: {
                Context appCtx = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule);
                IdentityRepository identityRepository = (IdentityRepository) component.identityRepository.get();
                ConversationStore convStore = (ConversationStore) component.conversationStore.get();
                return new ReadReceiptManager(appCtx, identityRepository, convStore);
            }
        }
        // Reached only for an unmatched id. For example, id 57 or -1 throws AssertionError with
        // that number as its message.
        throw new AssertionError(id);
    }
}
