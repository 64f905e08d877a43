// Stands in for the push SDK's Bundle reader: strings and lists of Bundles into a DataMap.
package co441.ronash.pushe.data;

import android.os.Bundle;

import java.util.List;

public final class BundleMapper {
    private BundleMapper() {
    }

    public static DataMap fromBundle(Bundle bundle) {
        DataMap map = new DataMap();
        if (bundle == null)
            return map;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            } else if (value instanceof List) {
                ActionList list = new ActionList();
                for (Object item : (List<?>) value)
                    if (item instanceof Bundle)
                        list.add(fromBundle((Bundle) item));
                map.putList(key, list);
            }
        }
        return map;
    }
}
