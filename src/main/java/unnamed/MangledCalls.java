package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls a Compose function whose JVM name carries Kotlin's value-class suffix (Text-Nvy7gAk and
 * the like), which Java source cannot spell. The arguments, changed flags and default mask go to
 * the library function unchanged.
 */
public final class MangledCalls {

    private static final ConcurrentHashMap<String, Method> METHODS = new ConcurrentHashMap<>();

    private MangledCalls() {
    }

    public static Object call(Class<?> owner, String name, Object... args) {
        return invoke(owner, null, name, args);
    }

    /** The same for a member function of an object (ButtonDefaults and other Kotlin objects). */
    public static Object callOn(Object receiver, String name, Object... args) {
        return invoke(receiver.getClass(), receiver, name, args);
    }

    private static Object invoke(Class<?> owner, Object receiver, String name, Object[] args) {
        Method method = METHODS.computeIfAbsent(owner.getName() + '.' + name + '/' + args.length, key -> find(owner, name, args.length));
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method find(Class<?> owner, String name, int arity) {
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        throw new IllegalArgumentException("no " + owner.getName() + "." + name + " with " + arity + " parameters");
    }
}
