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
        StringBuilder key = new StringBuilder(owner.getName()).append('.').append(name);
        for (Object arg : args) {
            key.append('/').append(arg == null ? "null" : arg.getClass().getName());
        }
        Method method = METHODS.computeIfAbsent(key.toString(), k -> find(owner, name, args));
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

    // Overloads that share a JVM name (Icon for an ImageVector, a bitmap or a painter) are told
    // apart by the classes of the arguments.
    private static Method find(Class<?> owner, String name, Object[] args) {
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no " + owner.getName() + "." + name + " for " + args.length + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        return Character.class;
    }
}
