package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** The callers' name for kotlin's Reflection: a is getOrCreateKotlinClass. */
public final class sj5 {
    private sj5() {
    }

    public static KClass a(Class type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
