/*
 * Supplies PropagationNodeManager instances for Dagger. create() stores seven providers: settings,
 * contacts, the announce repository, the CoreApi and LxmfApi handles, a coroutine scope and a
 * default dispatcher. get() resolves them in that order and casts each one, and newInstance builds
 * a new manager from them on every call.
 */
package network.columba.app.service;

import unnamed.ContactRepository;
import unnamed.CoreApi;
import unnamed.LxmfApi;
import unnamed.Repository;
import unnamed.SettingsRepository;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Provider;

public final class PropagationNodeManager_Factory implements Provider {
  private final Provider settingsRepositoryProvider;

  private final Provider contactRepositoryProvider;

  /**
   * Its value is cast to the plain Repository type in get().
   */
  private final Provider announceRepositoryProvider;

  private final Provider rnsCoreProvider;

  private final Provider rnsLxmfProvider;

  /**
   * This field and defaultDispatcherProvider both carry coroutine types, CoroutineScope and
   * CoroutineDispatcher, and sit side by side, so their order must stay in step with newInstance.
   */
  private final Provider scopeProvider;

  /**
   * Supplies the CoroutineDispatcher, which is passed last as defaultDispatcher.
   */
  private final Provider defaultDispatcherProvider;

  /**
   * All seven parameters share the type Provider, so a swap compiles. It only surfaces as a
   * ClassCastException in get().
   */
  private PropagationNodeManager_Factory(Provider settingsRepositoryProvider,
      Provider contactRepositoryProvider, Provider announceRepositoryProvider,
      Provider rnsCoreProvider, Provider rnsLxmfProvider, Provider scopeProvider,
      Provider defaultDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.announceRepositoryProvider = announceRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.scopeProvider = scopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  /**
   * Only wraps the providers; resolution waits until get().
   */
  public static PropagationNodeManager_Factory create(Provider settingsRepositoryProvider,
      Provider contactRepositoryProvider, Provider announceRepositoryProvider,
      Provider rnsCoreProvider, Provider rnsLxmfProvider, Provider scopeProvider,
      Provider defaultDispatcherProvider) {
    return new PropagationNodeManager_Factory(settingsRepositoryProvider, contactRepositoryProvider, announceRepositoryProvider, rnsCoreProvider, rnsLxmfProvider, scopeProvider, defaultDispatcherProvider);
  }

  /**
   * Direct construction from ready objects; each call makes a new manager.
   */
  public static PropagationNodeManager newInstance(SettingsRepository settingsRepository,
      ContactRepository contactRepository, Repository announceRepository, CoreApi rnsCore,
      LxmfApi rnsLxmf, CoroutineScope scope, CoroutineDispatcher defaultDispatcher) {
    return new PropagationNodeManager(settingsRepository, contactRepository, announceRepository, rnsCore, rnsLxmf, scope, defaultDispatcher);
  }

  @Override
  public PropagationNodeManager get() {
    // Arguments are evaluated left to right, from settings to dispatcher; a provider that throws
    // stops the later ones from being asked.
    return newInstance((SettingsRepository) settingsRepositoryProvider.get(), (ContactRepository) contactRepositoryProvider.get(), (Repository) announceRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (CoroutineScope) scopeProvider.get(), (CoroutineDispatcher) defaultDispatcherProvider.get());
  }
}
