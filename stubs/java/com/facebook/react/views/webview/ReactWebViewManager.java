// Stand-in for React Native, which needs Android native libraries: only what this app uses.
package com.facebook.react.views.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;

public abstract class ReactWebViewManager extends ViewManager<WebView> {

    protected static class ReactWebView extends WebView {
        public ReactWebView(ThemedReactContext reactContext) { super(reactContext); }
    }

    protected static class ReactWebViewClient extends WebViewClient {
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        return createReactWebViewInstance(reactContext);
    }

    protected ReactWebView createReactWebViewInstance(ThemedReactContext reactContext) {
        return new ReactWebView(reactContext);
    }

    /**
     * Calls the emitter at once, unlike React Native, which queues the event on the UI manager's
     * dispatcher.
     */
    protected static void dispatchEvent(WebView webView, Event event) {
        event.dispatch(((ThemedReactContext) webView.getContext()).getEventEmitter());
    }
}
