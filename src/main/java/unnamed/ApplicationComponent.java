/*
 * Builds and holds the app's object graph by hand. Each binding is a Provider field, made from an
 * integer id in initialize, and nothing is obtained from it until a consumer calls get(). The
 * coordinate cache database is the exception: it is made in the constructor from a lambda over the
 * application context. The injection methods copy graph objects into MainActivity and
 * ReticulumService fields, and the view-model factory builds each known view model from provider
 * lookups plus DAOs taken from ColumbaDatabase. Every cast after get() depends on the binding's id
 * yielding that type; a mismatch fails with ClassCastException at the call site.
 */
package unnamed;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import network.columba.app.MainActivity;
import network.columba.app.rns.host.BackendInitializer;
import network.columba.app.rns.host.ReticulumService;
import network.columba.app.rns.host.ServiceManagers;
import network.columba.app.data.db.ColumbaDatabase;
import network.columba.app.data.db.CoordinateCacheDatabase;
import network.columba.app.service.AutoAnnounceManager;
import network.columba.app.service.InterfaceConfigManager;
import network.columba.app.service.LocationSharingManager;
import network.columba.app.service.PropagationNodeManager;
import network.columba.app.service.IdentityResolutionManager;
import network.columba.app.service.TelemetryCollectorManager;
import network.columba.app.service.UpdateChecker;
import network.columba.app.service.UpdateCheckerStore;
import dagger.internal.Provider;

/**
 * The application's singleton component, in the generated form of Hilt's SingletonC: one provider
 * per binding, each a {@link SwitchingProvider} with the binding's id, cached by Dagger's
 * DoubleCheck (through {@link LazyProvider}) so that every binding is built once per process.
 */
public final class ApplicationComponent {

    /**
     * Supplies the Context that the view-model factory hands to the view models that take one.
     */
    public final ApplicationContextModule contextModule;

    /**
     * These are not final because initialize assigns them after the constructor's own assignments;
     * nothing in this class replaces them afterwards.
     */
    public Provider coreApi;
    public Provider backendConnection;
    public Provider processType;
    public Provider backendProvider;
    public Provider storageProvider;
    public Provider messageStore;
    public Provider indexStore;
    public Provider settingsStore;
    public Provider contextStore;
    public Provider lxmfApi;
    public Provider telephonyApi;
    public Provider interfaceSyncManager;
    public Provider listState;
    public Provider interfaceDatabaseProvider;
    public Provider applicationScope;
    public Provider identityRepository;
    public Provider columbaDatabase;
    public Provider coroutineJob;
    public Provider transportRegistry;
    public Provider peerRegistry;
    public Provider conversationStore;
    public Provider settingsRepository;
    public Provider settingsDataSource;
    public Provider transportObserver;
    public Provider interfaceRepository;
    public Provider connectivityMonitor;
    public Provider announceHandler;
    public Provider messageCollector;
    public Provider messageRepository;
    public Provider attachmentStorage;
    public Provider repository;
    public Provider conversationRepository;
    public Provider conversationState;
    public Provider activeConversationManager;
    public Provider conversationLinkManager;
    public Provider autoAnnounceManager;
    public Provider identityResolutionManager;
    public Provider propagationNodeManager;
    public Provider navigationController;
    public Provider telemetryCollectorManager;
    public Provider telemetryApi;
    public Provider contactRepository;
    public Provider attachmentStorageService;
    public Provider transportStatusMonitor;
    public Provider coordinateCache;
    public Provider interfaceConfigManager;
    public Provider locationSharingManager;
    public Provider offlineSyncManager;
    public Provider offlineManagerWrapper;
    public Provider offlineStatusProvider;
    public Provider identityExporter;
    public Provider interfaceDataSync;
    public Provider nomadnetApi;
    public Provider notificationHelper;
    public Provider mapContextHolder;
    public Provider updateChecker;
    public Provider readReceiptManager;
    /**
     * This field is final and set in the constructor itself rather than in initialize; it backs
     * dataSource().
     */
    public final Provider coordinateCacheDatabase;

    /**
     * Both final fields are assigned before initialize creates the 57 providers, each of which is
     * handed this component.
     */
    public ApplicationComponent(ApplicationContextModule contextModule) {
        this.contextModule = contextModule;
        // The database is opened only on the first get(). The lambda captures the constructor's
        // contextModule argument, not the field.
        this.coordinateCacheDatabase = new LazyProvider((Provider) () -> ComponentDatabasesKt.coordinateCacheDatabase(
                ApplicationContextModule_ProvideContextFactory.provideContext(contextModule)));
        initialize();
    }

    // The ids are SwitchingProvider's cases; nothing is built until a provider is first asked.
    private void initialize() {
        // Ids run from 0 to 56 without gaps, one per field. Giving a field another id would make
        // its get() return a different binding's object, and the casts at the call sites would
        // then fail.
        coreApi = provider(0);
        backendConnection = provider(1);
        processType = provider(2);
        backendProvider = provider(3);
        storageProvider = provider(4);
        messageStore = provider(5);
        indexStore = provider(6);
        settingsStore = provider(7);
        contextStore = provider(8);
        lxmfApi = provider(9);
        telephonyApi = provider(10);
        interfaceSyncManager = provider(11);
        listState = provider(12);
        interfaceDatabaseProvider = provider(13);
        applicationScope = provider(14);
        identityRepository = provider(15);
        columbaDatabase = provider(16);
        coroutineJob = provider(17);
        transportRegistry = provider(18);
        peerRegistry = provider(19);
        conversationStore = provider(20);
        settingsRepository = provider(21);
        settingsDataSource = provider(22);
        transportObserver = provider(23);
        interfaceRepository = provider(24);
        connectivityMonitor = provider(25);
        announceHandler = provider(26);
        messageCollector = provider(27);
        messageRepository = provider(28);
        attachmentStorage = provider(29);
        repository = provider(30);
        conversationRepository = provider(31);
        conversationState = provider(32);
        activeConversationManager = provider(33);
        conversationLinkManager = provider(34);
        autoAnnounceManager = provider(35);
        identityResolutionManager = provider(36);
        propagationNodeManager = provider(37);
        navigationController = provider(38);
        telemetryCollectorManager = provider(39);
        telemetryApi = provider(40);
        contactRepository = provider(41);
        attachmentStorageService = provider(42);
        transportStatusMonitor = provider(43);
        coordinateCache = provider(44);
        interfaceConfigManager = provider(45);
        locationSharingManager = provider(46);
        offlineSyncManager = provider(47);
        offlineManagerWrapper = provider(48);
        offlineStatusProvider = provider(49);
        identityExporter = provider(50);
        interfaceDataSync = provider(51);
        nomadnetApi = provider(52);
        notificationHelper = provider(53);
        mapContextHolder = provider(54);
        updateChecker = provider(55);
        readReceiptManager = provider(56);
    }

    /**
     * Each call makes a fresh SwitchingProvider and wrapper, so two calls with the same id give
     * two independent providers; initialize calls it once per id.
     */
    private Provider provider(int id) {
        return new LazyProvider(new SwitchingProvider(this, id));
    }

    /** The local-identity DAO; unscoped, as Room hands out one DAO per database. */
    public IdentityStore identityStore() {
        // Reads the database provider on every call and asks it for the DAO each time; the map,
        // block and contacts branches of the factory call this while building their view models.
        ColumbaDatabase db = (ColumbaDatabase) columbaDatabase.get();
        return db.localIdentityDao();
    }

    /** The announce DAO, which the announce and conversation repositories are built over. */
    public StorageRoot storageRoot() {
        // Same pattern as identityStore(), returning the announce DAO under the StorageRoot type.
        ColumbaDatabase db = (ColumbaDatabase) columbaDatabase.get();
        return db.announceDao();
    }

    /** The coordinate cache's DAO, over its own database (coordinate_cache). */
    public CoordinateCacheDao dataSource() {
        // Goes through the constructor-built coordinateCacheDatabase, so the first call here opens
        // that database.
        CoordinateCacheDatabase db = (CoordinateCacheDatabase) coordinateCacheDatabase.get();
        return db.getCoordinateCacheDao();
    }

    /** Hilt's MainActivity_MembersInjector: the fields MainActivity takes from the graph. */
    public void injectMainActivity(MainActivity instance) {
        // Each field is read from its provider at injection time, so every injected activity reads
        // the same providers.
        instance.connectionManager = (TransportAdminApi) interfaceRepository.get();
        instance.sessionStore = (SettingsRepository) settingsRepository.get();
        instance.navigationController = (MenuState2) navigationController.get();
        instance.settingsStore = (ListState) listState.get();
        // ServiceBinding is built anew for each injection rather than taken from the graph, and is
        // given ReticulumService::setAppInForeground as a method reference.
        instance.serviceBinding = new ServiceBinding(ReticulumService::setAppInForeground);
    }

    /**
     * Hilt's ReticulumService_MembersInjector. The service hosts the local backend over the stack:
     * what SwitchingProvider case 1 resolves to in the ":reticulum" process, taken directly, so it
     * is the same when the service runs in the UI's process (one process under Robolectric).
     */
    public void injectReticulumService(ReticulumService instance) {
        // The backend comes from backendProvider. The initializer and the managers are created new
        // for each service instance, with the managers built over the settings repository.
        instance.setRnsBackend((ConnectionResult) backendProvider.get());
        instance.setBackendInitializer(new BackendInitializer());
        instance.setManagers(new ServiceManagers((SettingsRepository) settingsRepository.get()));
    }

    /**
     * Hilt's view-model factory for an activity: the view models built from the graph's bindings
     * are made here; any other class (no arguments, or the Application) goes to the activity's own
     * default factory.
     */
    public ViewModelProvider.Factory viewModelFactory(ViewModelProvider.Factory activityFactory) {
        // A new anonymous factory per call; apart from the activity factory it falls back to, it
        // holds no state.
        return new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                // The context is fetched on every create call, even when the requested view model
                // does not take one.
                android.content.Context context = ApplicationContextModule_ProvideContextFactory.provideContext(contextModule);
                // Branches compare classes with ==, so only the exact class matches; a subclass of
                // a listed view model reaches the fallback at the end.
                if (modelClass == SettingsViewModel.class) {
                    // UpdateCheckerStore is created per view model. The last argument is a lambda,
                    // so identityExporter is resolved only when the view model invokes it, not at
                    // creation.
                    return (T) new SettingsViewModel(context, (SettingsRepository) settingsRepository.get(),
                            (IdentityRepository) identityRepository.get(), (ConnectionResult) backendConnection.get(),
                            (CoreApi) coreApi.get(), (LxmfApi) lxmfApi.get(), (TransportAdminApi) interfaceRepository.get(),
                            (TelephonyApi) telephonyApi.get(), (InterfaceConfigManager) interfaceConfigManager.get(),
                            (PropagationNodeManager) propagationNodeManager.get(), (LocationSharingManager) locationSharingManager.get(),
                            (ListState) listState.get(), (ConnectionResult) backendConnection.get(),
                            (TelemetryCollectorManager) telemetryCollectorManager.get(), new UpdateCheckerStore(),
                            (UpdateChecker) updateChecker.get(), (MenuState2) navigationController.get(),
                            () -> (IdentityExporter) identityExporter.get());
                }
                if (modelClass == OfflineMapManager.class) {
                    return (T) new OfflineMapManager((IdentityRepository) identityRepository.get(), (ListState) listState.get(),
                            (SettingsRepository) settingsRepository.get(), (InterfaceConfigManager) interfaceConfigManager.get());
                }
                if (modelClass == MapViewModel.class) {
                    // The database is fetched once, and its DAOs for received locations,
                    // announces, conversations and offline regions are passed separately; the
                    // region repository is built for this view model alone.
                    ColumbaDatabase db = (ColumbaDatabase) columbaDatabase.get();
                    return (T) new MapViewModel(context, (SettingsRepository) settingsRepository.get(),
                            (TelemetryCollectorManager) telemetryCollectorManager.get(), (LocationSharingManager) locationSharingManager.get(),
                            db.receivedLocationDao(), db.announceDao(), db.conversationDao(), (ContactRepository) contactRepository.get(),
                            identityStore(), new OfflineMapRegionRepository(db.offlineMapRegionDao(), (MapContextHolder) mapContextHolder.get()));
                }
                if (modelClass == BlockViewModel.class) {
                    ColumbaDatabase db = (ColumbaDatabase) columbaDatabase.get();
                    // A fresh BlockedPeersRepository per view model, pairing the blocked-peer DAO
                    // with the identity DAO from identityStore(); the contacts branch below builds
                    // its own the same way.
                    return (T) new BlockViewModel(new BlockedPeersRepository(db.blockedPeerDao(), identityStore()));
                }
                if (modelClass == Services.class) {
                    // AnnounceRepository is likewise not a graph binding: each Services instance
                    // gets its own over the announce DAO.
                    return (T) new Services(new AnnounceRepository(((ColumbaDatabase) columbaDatabase.get()).announceDao()),
                            (PropagationNodeManager) propagationNodeManager.get(), (IdentityResolutionManager) identityResolutionManager.get());
                }
                if (modelClass == DebugViewModel.class) {
                    return (T) new DebugViewModel((LxmfApi) lxmfApi.get());
                }
                if (modelClass == BrowserViewModel.class) {
                    // pageCache is declared at the end of the class, but Java runs field
                    // initializers before the constructor body, so it is already set by the time
                    // any factory exists.
                    return (T) new BrowserViewModel((NomadnetApi) nomadnetApi.get(), (PageCache) pageCache.get(),
                            (SettingsRepository) settingsRepository.get());
                }
                if (modelClass == RNodeWizardViewModel.class) {
                    // The RNode wizard and flasher take only the context.
                    return (T) new RNodeWizardViewModel(context);
                }
                if (modelClass == RNodeFlasherViewModel.class) {
                    return (T) new RNodeFlasherViewModel(context);
                }
                if (modelClass == MessagingViewModel.class) {
                    // Built over a new MessagingService that wraps the LXMF binding, plus the
                    // conversation, attachment and identity-resolution services from the graph.
                    MessagingViewModel messaging = new MessagingViewModel(context, (ConversationRepository) conversationRepository.get(),
                            (MessageRepository) messageRepository.get(), (SettingsRepository) settingsRepository.get(),
                            (IdentityRepository) identityRepository.get(), new MessagingService((LxmfApi) lxmfApi.get()),
                            (network.columba.app.service.ActiveConversationManager) activeConversationManager.get(),
                            (network.columba.app.service.ConversationLinkManager) conversationLinkManager.get(),
                            (network.columba.app.service.AttachmentStorageService) attachmentStorageService.get(),
                            (network.columba.app.service.IdentityResolutionManager) identityResolutionManager.get());
                    // locationSharingManager is assigned here after the constructor has run, not
                    // passed as a constructor argument.
                    messaging.locationSharingManager = (LocationSharingManager) locationSharingManager.get();
                    return (T) messaging;
                }
                if (modelClass == ContactsViewModelState.class) {
                    ColumbaDatabase db = (ColumbaDatabase) columbaDatabase.get();
                    return (T) new ContactsViewModelState((ContactRepository) contactRepository.get(),
                            (network.columba.app.service.IdentityResolutionManager) identityResolutionManager.get(),
                            new BlockedPeersRepository(db.blockedPeerDao(), identityStore()), identityStore());
                }
                if (modelClass == CoroutineScopeHolder.class) {
                    // Only the themes value read at creation time is passed in, not the settings
                    // repository itself.
                    return (T) new CoroutineScopeHolder(((SettingsRepository) settingsRepository.get()).getThemes());
                }
                if (modelClass == RepositoryHolder.class) {
                    return (T) new RepositoryHolder((ListState) listState.get(), (InterfaceConfigManager) interfaceConfigManager.get(),
                            (ConnectionResult) backendConnection.get(), (TransportAdminApi) interfaceRepository.get(),
                            (network.columba.app.service.manager.InterfaceTransportObserver) transportObserver.get());
                }
                if (modelClass == DiscoveredIfacesViewModel.class) {
                    return (T) new DiscoveredIfacesViewModel((SettingsRepository) settingsRepository.get(), (ListState) listState.get(),
                            (TransportAdminApi) interfaceRepository.get());
                }
                if (modelClass == ScreenState.class) {
                    // The route's default-args bundle carries the interface id. For example, when
                    // the bundle holds interfaceId 7, loadInterface(7) runs before the view model
                    // is returned; with no bundle or no such key, nothing is loaded.
                    ScreenState stats = new ScreenState((ListState) listState.get(), (TransportAdminApi) interfaceRepository.get());
                    // The statistics route names its interface
                    android.os.Bundle args = extras.get(androidx.lifecycle.SavedStateHandleSupport.DEFAULT_ARGS_KEY);
                    if (args != null && args.containsKey("interfaceId")) stats.loadInterface(args.getLong("interfaceId"));
                    return (T) stats;
                }
                if (modelClass == OfflineMapDownloadViewModel.class) {
                    // A single get() supplies the map context to both the repository and the view
                    // model, so both receive the same object.
                    MapContextHolder mapContext = (MapContextHolder) mapContextHolder.get();
                    return (T) new OfflineMapDownloadViewModel(
                            new OfflineMapRegionRepository(((ColumbaDatabase) columbaDatabase.get()).offlineMapRegionDao(), mapContext), mapContext);
                }
                if (modelClass == OfflineMapsViewModel.class) {
                    // Unlike the download view model, this one takes the context and not the map
                    // context directly; it reaches the map context only through its repository.
                    return (T) new OfflineMapsViewModel(context, new OfflineMapRegionRepository(
                            ((ColumbaDatabase) columbaDatabase.get()).offlineMapRegionDao(), (MapContextHolder) mapContextHolder.get()));
                }
                if (modelClass == IdentityViewModel.class) {
                    // This is the only branch that uses the conversation store and the
                    // auto-announce manager.
                    return (T) new IdentityViewModel((IdentityRepository) identityRepository.get(), (CoreApi) coreApi.get(),
                            (ConversationStore) conversationStore.get(), (AutoAnnounceManager) autoAnnounceManager.get());
                }
                if (modelClass == ScreenViewModel.class) {
                    return (T) new ScreenViewModel((ContactRepository) contactRepository.get(), (CoreApi) coreApi.get());
                }
                if (modelClass == SettingsController.class) {
                    return (T) new SettingsController((TelephonyApi) telephonyApi.get());
                }
                // Any class not listed above goes to the activity's own factory with the same
                // extras.
                return activityFactory.create(modelClass, extras);
            }
        };
    }

    /** The node page cache, one per process (@Singleton); the browser's view models share it. */
    public final Provider pageCache = new LazyProvider((Provider) PageCache::new);
}
