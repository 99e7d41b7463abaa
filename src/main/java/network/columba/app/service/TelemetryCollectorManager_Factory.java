package network.columba.app.service;

import android.content.Context;

import unnamed.CoreApi;
import unnamed.IdentityRepository;
import unnamed.LxmfApi;
import unnamed.SettingsRepository;
import unnamed.TelemetryApi;
import kotlinx.coroutines.CoroutineScope;
import unnamed.db5;

public final class TelemetryCollectorManager_Factory implements db5 {
  private final db5 contextProvider;

  private final db5 settingsRepositoryProvider;

  private final db5 rnsCoreProvider;

  private final db5 rnsLxmfProvider;

  private final db5 rnsTelemetryProvider;

  private final db5 identityRepositoryProvider;

  private final db5 scopeProvider;

  /**
   * All parameters are db5, so their order must match newInstance's parameters. A swap only shows
   * up as a ClassCastException when get() runs.
   */
  private TelemetryCollectorManager_Factory(db5 contextProvider,
      db5 settingsRepositoryProvider, db5 rnsCoreProvider, db5 rnsLxmfProvider,
      db5 rnsTelemetryProvider, db5 identityRepositoryProvider, db5 scopeProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
    this.rnsLxmfProvider = rnsLxmfProvider;
    this.rnsTelemetryProvider = rnsTelemetryProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  public static TelemetryCollectorManager_Factory create(db5 contextProvider,
      db5 settingsRepositoryProvider, db5 rnsCoreProvider, db5 rnsLxmfProvider,
      db5 rnsTelemetryProvider, db5 identityRepositoryProvider, db5 scopeProvider) {
    return new TelemetryCollectorManager_Factory(contextProvider, settingsRepositoryProvider, rnsCoreProvider, rnsLxmfProvider, rnsTelemetryProvider, identityRepositoryProvider, scopeProvider);
  }

  /**
   * Takes already-built dependencies, for direct construction without providers. Context comes
   * first, matching the TelemetryCollectorManager constructor.
   */
  public static TelemetryCollectorManager newInstance(Context context,
      SettingsRepository settingsRepository, CoreApi rnsCore, LxmfApi rnsLxmf,
      TelemetryApi rnsTelemetry, IdentityRepository identityRepository, CoroutineScope scope) {
    return new TelemetryCollectorManager(context, settingsRepository, rnsCore, rnsLxmf, rnsTelemetry, identityRepository, scope);
  }

  @Override
  public TelemetryCollectorManager get() {
    // Each call queries all seven providers again and returns a new manager.
    return newInstance((Context) contextProvider.get(), (SettingsRepository) settingsRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get(), (LxmfApi) rnsLxmfProvider.get(), (TelemetryApi) rnsTelemetryProvider.get(), (IdentityRepository) identityRepositoryProvider.get(), (CoroutineScope) scopeProvider.get());
  }
}
