/*
 * Resolves classes and declared methods by name, logging any lookup failure and returning null
 * instead of throwing; empty names also give null.
 */
package app.reflect;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Searches only methods declared by the named class itself, not inherited ones, and makes the
     * match accessible so private methods can be invoked; Class.forName also initializes the
     * class.
     */
    public static Method findMethod(String clazz, String methodName, Class<?>... types) {
        Method method = null;
        if (!TextUtils.isEmpty(clazz) && !TextUtils.isEmpty(methodName)) {
            try {
                Class<?> classInstance = Class.forName(clazz);
                if (classInstance != null) {
                    Method declaredMethod = classInstance.getDeclaredMethod(methodName, types);
                    if (declaredMethod == null) {
                        return null;
                    }
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                }
            } catch (Exception ex) {
                Log.e("MarketReflect", "Exception in reflect: " + ex);
            }
        }
        return method;
    }

    public static Class<?> findClass(String className) {
        Class<?> clazz = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                clazz = Class.forName(className);
            } catch (Exception ex) {
                Log.e("MarketReflect", "Exception in getClass: " + ex);
            }
        }
        return clazz;
    }
}
