/*
 * Dagger factory for UpdateChecker, which needs no dependencies. create() returns one shared
 * factory held in InstanceHolder, while get() constructs a new UpdateChecker on every call.
 */
package network.columba.app.service;

import dagger.internal.Provider;

public final class UpdateChecker_Factory implements Provider {
  public static UpdateChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateChecker newInstance() {
    return new UpdateChecker();
  }

  @Override
  public UpdateChecker get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    static final UpdateChecker_Factory INSTANCE = new UpdateChecker_Factory();

    private InstanceHolder() {
    }
  }
}
