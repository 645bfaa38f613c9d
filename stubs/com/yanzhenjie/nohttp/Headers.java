// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Response headers, looked up without regard to case.
 */
public class Headers {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(Map<String, List<String>> fields) {
        if (fields == null) return;
        for (Map.Entry<String, List<String>> entry : fields.entrySet())
            if (entry.getKey() != null) values.put(entry.getKey(), entry.getValue());
    }

    /** First value of the header, or null. */
    public String getValue(String key) {
        List<String> list = values.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String getLocation() {
        return getValue("Location");
    }
}
