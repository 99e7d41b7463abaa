/*
 * Holds the resume state for StateMachine.runSuspend. On resume it saves the result, sets the sign
 * bit of label as a resume marker, and calls back into runSuspend with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DelegatingContinuation extends ContinuationImpl {
  public StateMachine savedOwner;
  public Object result;
  public int label;
  public final StateMachine owner;

  public DelegatingContinuation(StateMachine owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label = label | Integer.MIN_VALUE;
    return owner.runSuspend(this);
  }
}
