/*
 * Creates InterfaceConfigManager instances for Dagger from fifteen dependencies. create() stores
 * one provider per dependency. get() asks every provider in constructor order, casts each result
 * to its parameter type and passes them all to newInstance, which builds a new manager on each
 * call. Several dependencies are themselves managers with factories in this package, such as
 * MessageCollector, AutoAnnounceManager, IdentityResolutionManager and PropagationNodeManager, so
 * one get() also calls their providers. The only state kept is the provider fields.
 */
package network.columba.app.service;

import android.content.Context;

import network.columba.app.data.db.ColumbaDatabase;
import network.columba.app.service.manager.InterfaceTransportObserver;

import unnamed.CoreApi;
import unnamed.ConversationStore;
import unnamed.IdentityRepository;
import unnamed.ListState;
import unnamed.MessageRepository;
import unnamed.SettingsRepository;
import unnamed.TransportAdminApi;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;

public final class InterfaceConfigManager_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider rnsCoreProvider;

  /**
   * Supplies the TransportAdminApi, which is a separate dependency from the CoreApi behind
   * rnsCoreProvider.
   */
  private final Provider rnsTransportAdminProvider;

  /**
   * Its value is cast in get() to ListState, the type of the interfaceRepository parameter.
   */
  private final Provider interfaceRepositoryProvider;

  private final Provider identityRepositoryProvider;

  /**
   * Its value is cast in get() to ConversationStore, the type newInstance declares for
   * identityKey.
   */
  private final Provider identityKeyProvider;

  private final Provider conversationRepositoryProvider;

  /**
   * Supplies a MessageCollector, the class that MessageCollector_Factory builds.
   */
  private final Provider messageCollectorProvider;

  private final Provider databaseProvider;

  private final Provider settingsRepositoryProvider;

  /**
   * This field and the next two supply managers that have their own factories in this package;
   * this class only forwards what they return.
   */
  private final Provider autoAnnounceManagerProvider;

  private final Provider identityResolutionManagerProvider;

  private final Provider propagationNodeManagerProvider;

  private final Provider transportObserverProvider;

  /**
   * Supplies the CoroutineScope handed to the manager as applicationScope; it is the last argument
   * in every list here.
   */
  private final Provider applicationScopeProvider;

  /**
   * Every parameter has the type Provider, so the compiler cannot detect two swapped arguments. The
   * order here, in create() and in get() must follow newInstance's parameters. Because all fifteen
   * dependency types differ, a swap fails as a ClassCastException when get() runs.
   */
  private InterfaceConfigManager_Factory(Provider contextProvider, Provider rnsCoreProvider,
      Provider rnsTransportAdminProvider, Provider interfaceRepositoryProvider,
      Provider identityRepositoryProvider, Provider identityKeyProvider,
      Provider conversationRepositoryProvider, Provider messageCollectorProvider,
      Provider databaseProvider, Provider settingsRepositoryProvider,
      Provider autoAnnounceManagerProvider, Provider identityResolutionManagerProvider,
      Provider propagationNodeManagerProvider, Provider transportObserverProvider,
      Provider applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsTransportAdminProvider = rnsTransportAdminProvider;
    this.interfaceRepositoryProvider = interfaceRepositoryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.identityKeyProvider = identityKeyProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.messageCollectorProvider = messageCollectorProvider;
    this.databaseProvider = databaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.autoAnnounceManagerProvider = autoAnnounceManagerProvider;
    this.identityResolutionManagerProvider = identityResolutionManagerProvider;
    this.propagationNodeManagerProvider = propagationNodeManagerProvider;
    this.transportObserverProvider = transportObserverProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Static entry point that receives providers in newInstance order. It only wraps them, so no
   * dependency is resolved until get().
   */
  public static InterfaceConfigManager_Factory create(Provider contextProvider,
      Provider rnsCoreProvider, Provider rnsTransportAdminProvider,
      Provider interfaceRepositoryProvider, Provider identityRepositoryProvider,
      Provider identityKeyProvider, Provider conversationRepositoryProvider,
      Provider messageCollectorProvider, Provider databaseProvider,
      Provider settingsRepositoryProvider, Provider autoAnnounceManagerProvider,
      Provider identityResolutionManagerProvider, Provider propagationNodeManagerProvider,
      Provider transportObserverProvider, Provider applicationScopeProvider) {
    return new InterfaceConfigManager_Factory(contextProvider, rnsCoreProvider, rnsTransportAdminProvider, interfaceRepositoryProvider, identityRepositoryProvider, identityKeyProvider, conversationRepositoryProvider, messageCollectorProvider, databaseProvider, settingsRepositoryProvider, autoAnnounceManagerProvider, identityResolutionManagerProvider, propagationNodeManagerProvider, transportObserverProvider, applicationScopeProvider);
  }

  /**
   * Builds the manager directly from ready objects, skipping the providers; each call constructs a
   * new InterfaceConfigManager.
   */
  public static InterfaceConfigManager newInstance(Context context, CoreApi rnsCore,
      TransportAdminApi rnsTransportAdmin, ListState interfaceRepository,
      IdentityRepository identityRepository, ConversationStore identityKey,
      MessageRepository conversationRepository, MessageCollector messageCollector,
      ColumbaDatabase database, SettingsRepository settingsRepository,
      AutoAnnounceManager autoAnnounceManager, IdentityResolutionManager identityResolutionManager,
      PropagationNodeManager propagationNodeManager, InterfaceTransportObserver transportObserver,
      CoroutineScope applicationScope) {
    return new InterfaceConfigManager(context, rnsCore, rnsTransportAdmin, interfaceRepository, identityRepository, identityKey, conversationRepository, messageCollector, database, settingsRepository, autoAnnounceManager, identityResolutionManager, propagationNodeManager, transportObserver, applicationScope);
  }

  @Override
  public InterfaceConfigManager get() {
    // Java evaluates these arguments left to right, so the providers are asked from
    // contextProvider through applicationScopeProvider. A provider that throws stops the chain
    // before any later provider is called and before the manager exists. A null from a provider
    // passes its cast unchanged.
    return newInstance((Context) contextProvider.get(), (CoreApi) rnsCoreProvider.get(), (TransportAdminApi) rnsTransportAdminProvider.get(), (ListState) interfaceRepositoryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (ConversationStore) identityKeyProvider.get(), (MessageRepository) conversationRepositoryProvider.get(), (MessageCollector) messageCollectorProvider.get(), (ColumbaDatabase) databaseProvider.get(), (SettingsRepository) settingsRepositoryProvider.get(), (AutoAnnounceManager) autoAnnounceManagerProvider.get(), (IdentityResolutionManager) identityResolutionManagerProvider.get(), (PropagationNodeManager) propagationNodeManagerProvider.get(), (InterfaceTransportObserver) transportObserverProvider.get(), (CoroutineScope) applicationScopeProvider.get());
  }
}
