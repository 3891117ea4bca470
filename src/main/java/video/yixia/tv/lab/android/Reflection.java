package video.yixia.tv.lab.android;

import java.lang.reflect.Method;

/**
 * Calling methods found by name, for classes that may not be on the class path.
 */
public final class Reflection {

    private Reflection() {
    }

    public static Object invokeStaticMethod(Class<?> clazz, String name) throws Exception {
        Method method = clazz.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
