package network.columba.app.service;

import unnamed.ContactRepository;
import unnamed.CoreApi;
import unnamed.LxmfApi;
import unnamed.Repository;
import unnamed.SettingsRepository;
import kotlinx.coroutines.CoroutineScope;
import unnamed.db5;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PropagationNodeManager_Factory implements db5 {
  private final db5 settingsRepositoryProvider;

  private final db5 contactRepositoryProvider;

  private final db5 announceRepositoryProvider;

  private final db5 rnsCoreProvider;

  private final db5 rnsLxmfProvider;

  private final db5 scopeProvider;

  /**
   * The dispatcher comes from its own provider, separate from the scope provider. The cast in
   * get() requires that provider to yield a ua1.
   */
  private final db5 defaultDispatcherProvider;

  /**
   * All seven parameters share the type db5, so a swap compiles. It only surfaces as a
   * ClassCastException in get().
   */
  private PropagationNodeManager_Factory(db5 settingsRepositoryProvider,
      db5 contactRepositoryProvider, db5 announceRepositoryProvider,
      db5 rnsCoreProvider, db5 rnsLxmfProvider, db5 scopeProvider,
      db5 defaultDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.announceRepositoryProvider = announceRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.scopeProvider = scopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  public static PropagationNodeManager_Factory create(db5 settingsRepositoryProvider,
      db5 contactRepositoryProvider, db5 announceRepositoryProvider,
      db5 rnsCoreProvider, db5 rnsLxmfProvider, db5 scopeProvider,
      db5 defaultDispatcherProvider) {
    return new PropagationNodeManager_Factory(settingsRepositoryProvider, contactRepositoryProvider, announceRepositoryProvider, rnsCoreProvider, rnsLxmfProvider, scopeProvider, defaultDispatcherProvider);
  }

  public static PropagationNodeManager newInstance(SettingsRepository settingsRepository,
      ContactRepository contactRepository, Repository announceRepository, CoreApi rnsCore,
      LxmfApi rnsLxmf, CoroutineScope scope, CoroutineDispatcher defaultDispatcher) {
    return new PropagationNodeManager(settingsRepository, contactRepository, announceRepository, rnsCore, rnsLxmf, scope, defaultDispatcher);
  }

  @Override
  public PropagationNodeManager get() {
    // Resolves every provider on each call and builds a new manager; nothing is cached here.
    return newInstance((SettingsRepository) settingsRepositoryProvider.get(), (ContactRepository) contactRepositoryProvider.get(), (Repository) announceRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (CoroutineScope) scopeProvider.get(), (CoroutineDispatcher) defaultDispatcherProvider.get());
  }
}
