/*
 * Hands out a stable int for each key string from one shared instance. The first request for a key
 * assigns the next counter value, starting at 100, and later requests for that key return the same
 * value.
 */
package com.drarenor.Mobile;

import com.drarenor.StringHelper;

import java.util.HashMap;

public final class ActivityRequestCodeProvider {

    private static ActivityRequestCodeProvider _current = null;

    public static ActivityRequestCodeProvider getCurrent() {
        if (_current == null) {
            _current = new ActivityRequestCodeProvider();
        }
        return _current;
    }

    public int getRequestCode(Class<?> requestKey) {
        if (requestKey == null) {
            throw new IllegalArgumentException();
        }
        // Keys a class by its fully qualified name, so a class always maps to the same code as
        // that name passed as a string.
        return getRequestCode(requestKey.getName());
    }

    public int getRequestCode(String requestKey) {
        if (StringHelper.isNullOrEmpty(requestKey)) {
            throw new IllegalArgumentException();
        }
        synchronized (_syncRoot) {
            // Example: keys "A", then "B", then "A" give 100, 101 and 100; the counter advances
            // only when a new key is stored.
            if (!_requestCodeMap.containsKey(requestKey)) {
                _requestCodeMap.put(requestKey, _requestCodeIndex);
                ++_requestCodeIndex;
            }
            return _requestCodeMap.get(requestKey);
        }
    }

    private final Object _syncRoot = new Object();
    private final HashMap<String, Integer> _requestCodeMap = new HashMap<String, Integer>();
    private int _requestCodeIndex = 100;
}
