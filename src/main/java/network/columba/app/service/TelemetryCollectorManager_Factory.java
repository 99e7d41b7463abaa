/*
 * Provides TelemetryCollectorManager instances for Dagger from seven dependencies: a Context,
 * settings, the CoreApi, LxmfApi and TelemetryApi handles, the identity repository and a coroutine
 * scope. create() stores the providers. get() resolves each one in that order, casts it and passes
 * them to newInstance, which builds a new manager on every call.
 */
package network.columba.app.service;

import android.content.Context;

import unnamed.CoreApi;
import unnamed.IdentityRepository;
import unnamed.LxmfApi;
import unnamed.SettingsRepository;
import unnamed.TelemetryApi;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;

public final class TelemetryCollectorManager_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider settingsRepositoryProvider;

  /**
   * This field and the next two hold the three API providers, CoreApi, LxmfApi and TelemetryApi,
   * in that order.
   */
  private final Provider rnsCoreProvider;

  private final Provider rnsLxmfProvider;

  private final Provider rnsTelemetryProvider;

  private final Provider identityRepositoryProvider;

  /**
   * Supplies the CoroutineScope, which comes last in every parameter list here.
   */
  private final Provider scopeProvider;

  /**
   * All parameters are Provider, so their order must match newInstance's parameters. A swap only shows
   * up as a ClassCastException when get() runs.
   */
  private TelemetryCollectorManager_Factory(Provider contextProvider,
      Provider settingsRepositoryProvider, Provider rnsCoreProvider, Provider rnsLxmfProvider,
      Provider rnsTelemetryProvider, Provider identityRepositoryProvider, Provider scopeProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.rnsTelemetryProvider = rnsTelemetryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Only wraps the providers; nothing is resolved before get().
   */
  public static TelemetryCollectorManager_Factory create(Provider contextProvider,
      Provider settingsRepositoryProvider, Provider rnsCoreProvider, Provider rnsLxmfProvider,
      Provider rnsTelemetryProvider, Provider identityRepositoryProvider, Provider scopeProvider) {
    return new TelemetryCollectorManager_Factory(contextProvider, settingsRepositoryProvider, rnsCoreProvider, rnsLxmfProvider, rnsTelemetryProvider, identityRepositoryProvider, scopeProvider);
  }

  /**
   * Direct path for ready objects; each call constructs a new manager.
   */
  public static TelemetryCollectorManager newInstance(Context context,
      SettingsRepository settingsRepository, CoreApi rnsCore, LxmfApi rnsLxmf,
      TelemetryApi rnsTelemetry, IdentityRepository identityRepository, CoroutineScope scope) {
    return new TelemetryCollectorManager(context, settingsRepository, rnsCore, rnsLxmf, rnsTelemetry, identityRepository, scope);
  }

  @Override
  public TelemetryCollectorManager get() {
    // Arguments are evaluated left to right, Context first and scope last; a provider that throws
    // prevents the later ones from being asked.
    return newInstance((Context) contextProvider.get(), (SettingsRepository) settingsRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (TelemetryApi) rnsTelemetryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (CoroutineScope) scopeProvider.get());
  }
}
