package tv.yixia.component.third.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tv.yixia.component.third.net.utils.GsonWrapper;

/**
 * Parses the response body as JSON into the type the subclass names, e.g.
 * {@code new JavaBeanCallback<ServerDataResult<Foo>>() {...}} gets a ServerDataResult of Foo.
 * A body that is not that JSON fails the request with a parse error.
 */
public abstract class JavaBeanCallback<T> extends AbsCallback<T> {

    @Override
    public T convert(String body) throws Exception {
        T bean = GsonWrapper.buildGson().fromJson(body, beanType());
        if (bean == null) {
            throw new IllegalArgumentException("empty body");
        }
        return bean;
    }

    /** The type argument given to JavaBeanCallback by the nearest subclass that names it. */
    private Type beanType() {
        Class<?> type = getClass();
        while (type != null && type.getSuperclass() != JavaBeanCallback.class) {
            type = type.getSuperclass();
        }
        if (type != null && type.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
