package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The callers' name for kotlin's CoroutineSingletons: the COROUTINE_SUSPENDED marker. */
public final class cb1 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private cb1() {
    }
}
