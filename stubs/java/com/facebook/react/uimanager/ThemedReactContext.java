// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.events.RCTEventEmitter;

/** The context of a view, holding the JavaScript side to which its events go. */
public class ThemedReactContext extends ContextWrapper {
    private final RCTEventEmitter eventEmitter;

    public ThemedReactContext(Context base, RCTEventEmitter eventEmitter) {
        super(base);
        this.eventEmitter = eventEmitter;
    }

    public RCTEventEmitter getEventEmitter() { return eventEmitter; }
}
