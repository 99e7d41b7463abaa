/*
 * Produces LocationSharingManager instances for Dagger from seven dependencies: the Android
 * Context, the LxmfApi and TelemetryApi, the received-location DAO, settings, identity and a
 * coroutine scope. create() wraps the seven providers. get() resolves each one, casts it and
 * passes the set to newInstance, which builds a new manager on every call.
 */
package network.columba.app.service;

import android.content.Context;

import unnamed.IdentityRepository;
import unnamed.LxmfApi;
import unnamed.ReceivedLocationDao;
import unnamed.SettingsRepository;
import unnamed.TelemetryApi;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;

public final class LocationSharingManager_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider rnsLxmfProvider;

  private final Provider rnsTelemetryProvider;

  /**
   * Supplies the ReceivedLocationDao, the one data-access dependency here.
   */
  private final Provider receivedLocationDaoProvider;

  private final Provider settingsRepositoryProvider;

  private final Provider identityRepositoryProvider;

  /**
   * Supplies the CoroutineScope, which is always the last argument in create(), newInstance and
   * get().
   */
  private final Provider scopeProvider;

  /**
   * Every provider has the same type Provider, so the order here, in create() and in get() must line up
   * with newInstance's parameters. A swap compiles and fails only as a ClassCastException when
   * get() runs.
   */
  private LocationSharingManager_Factory(Provider contextProvider, Provider rnsLxmfProvider,
      Provider rnsTelemetryProvider, Provider receivedLocationDaoProvider,
      Provider settingsRepositoryProvider, Provider identityRepositoryProvider,
      Provider scopeProvider) {
    this.contextProvider = contextProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.rnsTelemetryProvider = rnsTelemetryProvider;
    this.receivedLocationDaoProvider = receivedLocationDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Only wraps the providers; nothing is resolved until get(), so a provider that fails is noticed
   * there, not here.
   */
  public static LocationSharingManager_Factory create(Provider contextProvider,
      Provider rnsLxmfProvider, Provider rnsTelemetryProvider,
      Provider receivedLocationDaoProvider, Provider settingsRepositoryProvider,
      Provider identityRepositoryProvider, Provider scopeProvider) {
    return new LocationSharingManager_Factory(contextProvider, rnsLxmfProvider, rnsTelemetryProvider, receivedLocationDaoProvider, settingsRepositoryProvider, identityRepositoryProvider, scopeProvider);
  }

  /**
   * Direct constructor path for callers that already hold all seven objects; each call yields a
   * new manager.
   */
  public static LocationSharingManager newInstance(Context context, LxmfApi rnsLxmf,
      TelemetryApi rnsTelemetry, ReceivedLocationDao receivedLocationDao,
      SettingsRepository settingsRepository, IdentityRepository identityRepository,
      CoroutineScope scope) {
    return new LocationSharingManager(context, rnsLxmf, rnsTelemetry, receivedLocationDao, settingsRepository, identityRepository, scope);
  }

  @Override
  public LocationSharingManager get() {
    // Arguments are evaluated left to right, so the context provider is asked first and the scope
    // provider last. If one of them throws, the later ones are never called.
    return newInstance((Context) contextProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (TelemetryApi) rnsTelemetryProvider.get(), (ReceivedLocationDao) receivedLocationDaoProvider.get(), (SettingsRepository) settingsRepositoryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (CoroutineScope) scopeProvider.get());
  }
}
