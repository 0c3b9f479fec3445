// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.bridge;

import java.util.List;

/** The array that the host hands as a prop's value. */
public class JavaOnlyArray implements ReadableArray {
    private final List<?> values;

    private JavaOnlyArray(List<?> values) { this.values = values; }

    public static JavaOnlyArray from(List<?> values) { return new JavaOnlyArray(values); }

    public int size() { return values.size(); }

    public String getString(int index) { return (String) values.get(index); }
}
