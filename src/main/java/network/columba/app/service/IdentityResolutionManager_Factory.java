/*
 * Dagger factory for IdentityResolutionManager. create() keeps providers for contacts, the message
 * repository and the core API. get() reads them in that order, casts each one and passes them to
 * newInstance, so every get() call yields a newly built manager.
 */
package network.columba.app.service;

import unnamed.ContactRepository;
import unnamed.CoreApi;
import unnamed.MessageRepository;
import dagger.internal.Provider;

public final class IdentityResolutionManager_Factory implements Provider {
  private final Provider contactRepositoryProvider;

  private final Provider conversationRepositoryProvider;

  private final Provider rnsCoreProvider;

  /**
   * All three parameters share the type Provider, so the compiler cannot catch swapped arguments. A
   * swap only shows up as a ClassCastException in get().
   */
  private IdentityResolutionManager_Factory(Provider contactRepositoryProvider,
      Provider conversationRepositoryProvider, Provider rnsCoreProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
  }

  public static IdentityResolutionManager_Factory create(Provider contactRepositoryProvider,
      Provider conversationRepositoryProvider, Provider rnsCoreProvider) {
    return new IdentityResolutionManager_Factory(contactRepositoryProvider, conversationRepositoryProvider, rnsCoreProvider);
  }

  /**
   * Static entry point that skips the providers, for use where the three dependencies are already
   * at hand.
   */
  public static IdentityResolutionManager newInstance(ContactRepository contactRepository,
      MessageRepository conversationRepository, CoreApi rnsCore) {
    return new IdentityResolutionManager(contactRepository, conversationRepository, rnsCore);
  }

  @Override
  public IdentityResolutionManager get() {
    // Whether managers share these three dependencies depends only on what the providers return.
    return newInstance((ContactRepository) contactRepositoryProvider.get(), (MessageRepository) conversationRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get());
  }
}
