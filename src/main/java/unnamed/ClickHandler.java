package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * A chooser's click handing its option to the chooser's callback: 9 to 12 the interface types of
 * the add-interface list (ComposeLambdaContent 1), 26 to 29 the time ranges in seconds
 * (TimeRangeChipsContent: 1h, 3h, 6h, 12h).
 */
public final class ClickHandler implements ActionCallback2 {
    public final int kind;
    public final Function1 onSelect;

    public ClickHandler(int kind, Function1 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 9:
                onSelect.invoke("AutoInterface");
                break;
            case 10:
                onSelect.invoke("TCPClient");
                break;
            case 11:
                onSelect.invoke("AndroidBLE");
                break;
            case 12:
                onSelect.invoke("RNode");
                break;
            case 26:
                onSelect.invoke(3600);
                break;
            case 27:
                onSelect.invoke(10800);
                break;
            case 28:
                onSelect.invoke(21600);
                break;
            case 29:
                onSelect.invoke(43200);
                break;
            default:
                throw new IllegalArgumentException("ClickHandler kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
