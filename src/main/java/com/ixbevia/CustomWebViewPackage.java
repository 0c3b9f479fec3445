/*
 * Hands React Native a single view manager, a new CustomWebViewManager on each call; the context
 * argument is not used.
 */
package com.ixbevia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Paquete que registra CustomWebViewManager en React Native.
 */
public class CustomWebViewPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new CustomWebViewManager());
    }
}
