/*
 * Supplies AutoAnnounceManager instances for Dagger. create() stores four providers: settings,
 * identity, the core API and a coroutine scope. get() reads each one in that order, casts the
 * result and hands all four to newInstance, which builds a new manager on every call.
 */
package network.columba.app.service;

import unnamed.CoreApi;
import unnamed.IdentityRepository;
import unnamed.SettingsRepository;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;

public final class AutoAnnounceManager_Factory implements Provider {
  private final Provider settingsRepositoryProvider;

  private final Provider identityRepositoryProvider;

  private final Provider rnsCoreProvider;

  private final Provider scopeProvider;

  /**
   * The four parameters share the type Provider, so the compiler cannot spot two that are swapped.
   * The order must match newInstance, or get() fails with a ClassCastException.
   */
  private AutoAnnounceManager_Factory(Provider settingsRepositoryProvider,
      Provider identityRepositoryProvider, Provider rnsCoreProvider, Provider scopeProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.scopeProvider = scopeProvider;
  }

  public static AutoAnnounceManager_Factory create(Provider settingsRepositoryProvider,
      Provider identityRepositoryProvider, Provider rnsCoreProvider, Provider scopeProvider) {
    return new AutoAnnounceManager_Factory(settingsRepositoryProvider, identityRepositoryProvider, rnsCoreProvider, scopeProvider);
  }

  public static AutoAnnounceManager newInstance(SettingsRepository settingsRepository,
      IdentityRepository identityRepository, CoreApi rnsCore, CoroutineScope scope) {
    return new AutoAnnounceManager(settingsRepository, identityRepository, rnsCore, scope);
  }

  @Override
  public AutoAnnounceManager get() {
    // A provider that returns null passes its cast unchanged.
    return newInstance((SettingsRepository) settingsRepositoryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (CoroutineScope) scopeProvider.get());
  }
}
