package unnamed;

import kotlin.Unit;

public final class ConditionalAction implements ActionCallback2 {
    public final int branch;
    public final ViewModelHolder receiver;
    public final ActionCallback2 action;

    public ConditionalAction(ViewModelHolder viewModelHolder, ActionCallback2 actionCallback2, int branch) {
        this.branch = branch;
        this.receiver = viewModelHolder;
        this.action = actionCallback2;
    }

    /**
     * Every branch resets the holder to 0 before running the action. The action therefore always
     * observes the reset value, whichever branch was given.
     */
    @Override
    public final Object invoke() {
        int branch = this.branch;
        Unit unit = Unit.INSTANCE;
        ActionCallback2 actionCallback2 = this.action;
        ViewModelHolder viewModelHolder = this.receiver;
        switch (branch) {
            case 0:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
            case 1:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
            default:
                viewModelHolder.setValue(0);
                actionCallback2.invoke();
                return unit;
        }
    }
}
