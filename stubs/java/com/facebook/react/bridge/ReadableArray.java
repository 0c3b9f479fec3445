// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
