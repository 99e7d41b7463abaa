/*
 * Dagger factory for ConversationLinkManager. create() keeps a provider of the core API, and each
 * get() reads it, casts it to CoreApi and constructs a new manager through newInstance.
 */
package network.columba.app.service;

import unnamed.CoreApi;
import dagger.internal.Provider;

public final class ConversationLinkManager_Factory implements Provider {
  private final Provider rnsCoreProvider;

  private ConversationLinkManager_Factory(Provider rnsCoreProvider) {
    this.rnsCoreProvider = rnsCoreProvider;
  }

  public static ConversationLinkManager_Factory create(Provider rnsCoreProvider) {
    return new ConversationLinkManager_Factory(rnsCoreProvider);
  }

  public static ConversationLinkManager newInstance(CoreApi rnsCore) {
    return new ConversationLinkManager(rnsCore);
  }

  @Override
  public ConversationLinkManager get() {
    // A provider that yields any other type throws ClassCastException here.
    return newInstance((CoreApi) rnsCoreProvider.get());
  }
}
