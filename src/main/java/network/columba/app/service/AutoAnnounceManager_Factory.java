package network.columba.app.service;

import unnamed.CoreApi;
import unnamed.IdentityRepository;
import unnamed.SettingsRepository;
import kotlinx.coroutines.CoroutineScope;
import unnamed.db5;

public final class AutoAnnounceManager_Factory implements db5 {
  private final db5 settingsRepositoryProvider;

  private final db5 identityRepositoryProvider;

  private final db5 rnsCoreProvider;

  private final db5 scopeProvider;

  /**
   * Keeps the four providers unresolved, so creating the factory performs no lookups.
   */
  private AutoAnnounceManager_Factory(db5 settingsRepositoryProvider,
      db5 identityRepositoryProvider, db5 rnsCoreProvider, db5 scopeProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.scopeProvider = scopeProvider;
  }

  public static AutoAnnounceManager_Factory create(db5 settingsRepositoryProvider,
      db5 identityRepositoryProvider, db5 rnsCoreProvider, db5 scopeProvider) {
    return new AutoAnnounceManager_Factory(settingsRepositoryProvider, identityRepositoryProvider, rnsCoreProvider, scopeProvider);
  }

  /**
   * Argument order must match the AutoAnnounceManager constructor. create() takes its providers in
   * the same order.
   */
  public static AutoAnnounceManager newInstance(SettingsRepository settingsRepository,
      IdentityRepository identityRepository, CoreApi rnsCore, CoroutineScope scope) {
    return new AutoAnnounceManager(settingsRepository, identityRepository, rnsCore, scope);
  }

  @Override
  public AutoAnnounceManager get() {
    // Resolves the providers on every call, in the order settings, identity, core, scope, and
    // returns a new manager each time. A provider returning the wrong type throws
    // ClassCastException here.
    return newInstance((SettingsRepository) settingsRepositoryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (CoroutineScope) scopeProvider.get());
  }
}
