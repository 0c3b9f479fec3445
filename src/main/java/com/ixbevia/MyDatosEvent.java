package com.ixbevia;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Evento que envia a JavaScript la url de un canal; se recibe como onMyChannel.
 */
public class MyDatosEvent extends Event<MyDatosEvent> {

    /**
     * JavaScript receives this event under the registrationName exported for this name; the test
     * expects onMyChannel.
     */
    public static final String EVENT_NAME = "myDatosEvent";

    private final WritableMap data;

    public MyDatosEvent(int viewTag, WritableMap data) {
        super(viewTag);
        this.data = data;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The map goes out as given; StartApp prints its "data" key.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
