/*
 * A static holder with no instances that lets Java code build a NamedNavArgument from a name and a
 * Kotlin builder function.
 */
package unnamed;

import androidx.navigation.NamedNavArgument;
import androidx.navigation.NamedNavArgumentKt;
import kotlin.jvm.functions.Function1;

/**
 * Hands on to navigation's navArgument(name, builder).
 */
public final class NavArgument {
    private NavArgument() {
    }

    public static NamedNavArgument navArgument(String name, Function1 builder) {
        return NamedNavArgumentKt.navArgument(name, builder);
    }
}
