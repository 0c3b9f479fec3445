// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    /**
     * Holds strings only.
     */
    public static WritableMap createMap() {
        Map<String, String> map = new HashMap<>();
        return new WritableMap() {
            public void putString(String key, String value) { map.put(key, value); }
            public String getString(String key) { return map.get(key); }
        };
    }
}
