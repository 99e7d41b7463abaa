/*
 * Wraps a callback so that running it first launches a coroutine in the holder's scope and then
 * runs the wrapped action, returning Unit. mode selects the launched block: 0 launches a
 * BranchingSuspendLambda, and any other value launches a ScopeResetBlock. Both blocks receive the
 * same holder.
 */
package unnamed;

import kotlin.Unit;

public final class ScopedLaunchAction implements ActionCallback2 {
    public final CoroutineScopeHolder scope;
    public final int mode;
    public final ActionCallback2 action;

    public ScopedLaunchAction(CoroutineScopeHolder coroutineScopeHolder,ActionCallback2 actionCallback,int i){
        this.mode=i;
        this.scope=coroutineScopeHolder;
        this.action=actionCallback;
    }

    public final Object run(){
        switch(this.mode){
            case 0:
                ButtonComposable.launchCoroutine(ScopeLookup.scopeOf(this.scope),null,null,new BranchingSuspendLambda(18,null,this.scope),3);
                this.action.run();
                return Unit.INSTANCE;
            default:
                ButtonComposable.launchCoroutine(ScopeLookup.scopeOf(this.scope),null,null,new ScopeResetBlock(this.scope,null),3);
                this.action.run();
                return Unit.INSTANCE;
        }
    }
}
