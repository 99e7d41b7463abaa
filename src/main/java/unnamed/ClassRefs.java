package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Hands on to kotlin's {@code X::class} for a Java class. */
public final class ClassRefs {
    private ClassRefs() {
    }

    public static KClass of(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
