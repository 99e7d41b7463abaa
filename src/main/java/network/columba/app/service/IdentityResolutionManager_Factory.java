package network.columba.app.service;

import unnamed.ContactRepository;
import unnamed.CoreApi;
import unnamed.MessageRepository;
import unnamed.db5;

public final class IdentityResolutionManager_Factory implements db5 {
  private final db5 contactRepositoryProvider;

  private final db5 conversationRepositoryProvider;

  private final db5 rnsCoreProvider;

  /**
   * All three parameters share the type db5, so the compiler cannot catch swapped arguments. A
   * swap only shows up as a ClassCastException in get().
   */
  private IdentityResolutionManager_Factory(db5 contactRepositoryProvider,
      db5 conversationRepositoryProvider, db5 rnsCoreProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.rnsCoreProvider = rnsCoreProvider;
  }

  public static IdentityResolutionManager_Factory create(db5 contactRepositoryProvider,
      db5 conversationRepositoryProvider, db5 rnsCoreProvider) {
    return new IdentityResolutionManager_Factory(contactRepositoryProvider, conversationRepositoryProvider, rnsCoreProvider);
  }

  public static IdentityResolutionManager newInstance(ContactRepository contactRepository,
      MessageRepository conversationRepository, CoreApi rnsCore) {
    return new IdentityResolutionManager(contactRepository, conversationRepository, rnsCore);
  }

  @Override
  public IdentityResolutionManager get() {
    // Builds a new manager on every call from fresh provider lookups.
    return newInstance((ContactRepository) contactRepositoryProvider.get(), (MessageRepository) conversationRepositoryProvider.get(), (CoreApi) rnsCoreProvider.get());
  }
}
