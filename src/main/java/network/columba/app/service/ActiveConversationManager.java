package network.columba.app.service;

import javax.inject.Inject;
import javax.inject.Singleton;

import unnamed.gf6;
import unnamed.ia4;
import unnamed.if6;
import unnamed.ou3;
import unnamed.vg5;

/**
 * Tracks which conversation is currently active.
 */
@Singleton
public final class ActiveConversationManager {
  /**
   * Starts as null, so no conversation counts as active until setActive is first called.
   */
  private final ia4 _activeConversation = vg5.e(null);
  /**
   * Built once from the same holder that setActive writes to, and returned unchanged on every
   * call.
   */
  private final gf6 activeConversation = ou3.x((if6) _activeConversation);

  @Inject
  public ActiveConversationManager() {}

  public final gf6 getActiveConversation() {
    return activeConversation;
  }

  public final void setActive(String peerHash) {
    ((if6) _activeConversation).k(peerHash);
  }
}
