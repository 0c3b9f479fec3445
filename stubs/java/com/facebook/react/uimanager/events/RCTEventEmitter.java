// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/** The JavaScript side that receives the events of native views. */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
