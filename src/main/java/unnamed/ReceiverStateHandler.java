/*
 * Callable reference whose invoke behaviour is chosen by variant, with the bound receiver cast
 * differently per case. Variant 3 attaches a named Interface through InterfaceManager. Variant 4
 * starts an RNode interface asynchronously. Variant 5 and every other value collect the receiver,
 * a SharedFlow, using the given block and continuation. Variants 3 and 4 null-check both arguments
 * and the receiver via getClass before doing any work, then return the unit value.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import network.reticulum.interfaces.Interface;
import network.reticulum.interfaces.rnode.RNodeInterface;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound two-argument callback; the variant selects which receiver logic runs.
 */
public final class ReceiverStateHandler extends FunctionReferenceImpl implements Invokable2 {
    public final int variant;

    public ReceiverStateHandler(int arity, Object receiver, Class owner, String name, String signature, int flags,
            int variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Unit unit = UnitValue.INSTANCE;
        switch (variant) {
            case 3:
                {
                    String name = (String) p1;
                    Interface iface = (Interface) p2;
                    name.getClass();
                    iface.getClass();
                    ((InterfaceManager) this.receiver).getClass();
                    InterfaceManager.attachInterface(name, iface);
                    return unit;
                }
            case 4:
                {
                    RNodeConfig config = (RNodeConfig) p1;
                    RNodeInterface rnodeInterface = (RNodeInterface) p2;
                    config.getClass();
                    rnodeInterface.getClass();
                    InterfaceManager manager = (InterfaceManager) this.receiver;
                    manager.getClass();
                    ServiceScope scope = InterfaceManager.scope;
                    ConcurrentHashMap interfaces = InterfaceManager.interfaces;
                    // The manager's notifyListeners and ensureRNodeRecovery methods are wrapped as
                    // function references, so RNodeStartTask can call back into the manager
                    // through them.
                    NoArgFunctionRef notifyListeners = new NoArgFunctionRef(0, manager, InterfaceManager.class,
                            "notifyListeners", "notifyListeners()V", 0, 4);
                    SingleArgFunctionRef ensureRecovery = new SingleArgFunctionRef(1, manager, InterfaceManager.class,
                            "ensureRNodeRecovery",
                            "ensureRNodeRecovery(Lnetwork/columba/app/rns/api/model/InterfaceConfig$RNode;)V", 0, 19);
                    scope.getClass();
                    interfaces.getClass();
                    kotlinx.coroutines.MainCoroutineDispatcher mainDispatcher = MainDispatchers.main;
                    // The start task is launched on the manager's scope with the IO dispatcher, so
                    // invoke returns unit without waiting for the task to finish.
                    CoroutineLauncher.launch(scope, DispatcherSet.io, null,
                            new RNodeStartTask(interfaces, config, rnodeInterface, notifyListeners, ensureRecovery, null),
                            2);
                    return unit;
                }
            case 5:
                {
                    Invokable1 block = (Invokable1) p1;
                    // Unlike variants 3 and 4, this path returns collectWith's own result rather
                    // than the unit value.
                    return FlowSupport.collectWith((kotlin.coroutines.Continuation) p2, block, (kotlinx.coroutines.flow.SharedFlow) this.receiver);
                }
            default:
                {
                    Invokable1 block = (Invokable1) p1;
                    return FlowSupport.collectWith((kotlin.coroutines.Continuation) p2, block, (kotlinx.coroutines.flow.SharedFlow) this.receiver);
                }
        }
    }
}
