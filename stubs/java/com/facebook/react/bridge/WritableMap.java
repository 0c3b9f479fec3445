// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    String getString(String key);
}
