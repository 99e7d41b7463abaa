package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** kotlin's Class.kotlin: the KClass of a Java class. */
public final class ClassRefs {
    private ClassRefs() {
    }

    public static KClass<?> of(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
