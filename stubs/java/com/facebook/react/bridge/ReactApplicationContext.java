// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) { super(context); }
}
