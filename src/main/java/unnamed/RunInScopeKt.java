package unnamed;

import dagger.internal.Preconditions;

/**
 * Outlined checks: Dagger's check that a @Provides method returned non-null, and the non-null
 * parameter checks of the serializers.
 */
public final class RunInScopeKt {
    private RunInScopeKt() {
    }

    public static Object checkNotNull(Object value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    public static void verifyDecoder(Object decoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
    }

    public static void verifyEncoder(Object encoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
    }
}
