package params;

import java.util.HashMap;

/**
 * Request parameters of the friends pages: a map that drops null keys and null values, so that
 * an unset value is not sent.
 */
public class ParamsMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return get(key);
        }
        return super.put(key, value);
    }
}
