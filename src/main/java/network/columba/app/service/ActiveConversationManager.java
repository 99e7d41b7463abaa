/*
 * Holds one peer hash in a MutableStateFlow that starts at null. setActive writes to it, and
 * getActiveConversation hands collectors a read-only StateFlow view of that same state.
 */
package network.columba.app.service;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Tracks which conversation is currently active.
 */
@Singleton
public final class ActiveConversationManager {
  private final MutableStateFlow _activeConversation = StateFlowKt.MutableStateFlow(null);
  private final StateFlow activeConversation = FlowKt.asStateFlow(_activeConversation);

  @Inject
  public ActiveConversationManager() {}

  public final StateFlow getActiveConversation() {
    return activeConversation;
  }

  public final void setActive(String peerHash) {
    // Setting the value already held emits nothing, because StateFlow skips equal values.
    _activeConversation.setValue(peerHash);
  }
}
