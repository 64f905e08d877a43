// Stands in for the push SDK's message data: string values and lists of nested maps, by key.
package co441.ronash.pushe.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    void putList(String key, ActionList list) {
        values.put(key, list);
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public ActionList getList(String key) {
        Object value = values.get(key);
        return value instanceof ActionList ? (ActionList) value : null;
    }
}
