/*
 * Dagger factory for ActiveConversationManager. create() returns one shared, stateless factory,
 * while get() builds a new manager on every call, so @Singleton reuse does not happen here.
 */
package network.columba.app.service;

import dagger.internal.Provider;

public final class ActiveConversationManager_Factory implements Provider {
  public static ActiveConversationManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActiveConversationManager newInstance() {
    return new ActiveConversationManager();
  }

  @Override
  public ActiveConversationManager get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this once, when InstanceHolder is first loaded.
     */
    static final ActiveConversationManager_Factory INSTANCE = new ActiveConversationManager_Factory();

    private InstanceHolder() {
    }
  }
}
