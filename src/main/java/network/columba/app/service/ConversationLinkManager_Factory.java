package network.columba.app.service;

import unnamed.CoreApi;
import unnamed.db5;

public final class ConversationLinkManager_Factory implements db5 {
  private final db5 rnsCoreProvider;

  private ConversationLinkManager_Factory(db5 rnsCoreProvider) {
    this.rnsCoreProvider = rnsCoreProvider;
  }

  public static ConversationLinkManager_Factory create(db5 rnsCoreProvider) {
    return new ConversationLinkManager_Factory(rnsCoreProvider);
  }

  public static ConversationLinkManager newInstance(CoreApi rnsCore) {
    return new ConversationLinkManager(rnsCore);
  }

  @Override
  public ConversationLinkManager get() {
    // Every call resolves the core provider again and returns a new manager, never a cached one.
    return newInstance((CoreApi) rnsCoreProvider.get());
  }
}
