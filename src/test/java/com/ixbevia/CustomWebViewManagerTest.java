/*
 * Checks CustomWebViewManager the way its hosts would use it: setUp launches MainActivity, finds
 * the RCTCustomWebView manager in the application's packages and creates view tag 1, whose emitter
 * records each event as its name and data. It also starts a local HTTP server on a free port that
 * logs every requested path in served. Each test sets props through setProp, then calls the view's
 * client directly and checks the answer together with events and served. The server answers
 * /app.js with 200 and any other path with 404, both with the same script body, so the inject test
 * can tell a fetched file from a failed one.
 */
package com.ixbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewManagerTest {

    /**
     * Events in the order they were sent, as "eventName data"; JUnit makes a new instance per
     * test, so these lists start empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> served = new ArrayList<>();
    private CustomWebViewManager manager;
    private WebView view;
    private WebViewClient client;
    private HttpServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) activity.getApplication();
        for (ReactPackage reactPackage : app.createAdditionalReactPackages()) {
            for (ViewManager viewManager : reactPackage.createViewManagers(new ReactApplicationContext(app))) {
                if (viewManager.getName().equals("RCTCustomWebView")) {
                    manager = (CustomWebViewManager) viewManager;
                }
            }
        }
        view = manager.createView(1, new ThemedReactContext(activity,
                (tag, name, event) -> events.add(name + " " + event.getString("data"))));
        client = view.getWebViewClient();

        // Port 0 lets the system pick a free port; host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            byte[] body = "var a = 1;".getBytes(StandardCharsets.UTF_8);
            // A 404 still carries the body, so the null expected for /missing.js shows that the
            // status, not the body, decides the fall-through.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/app.js") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, freeing the port before the next test's server starts.
        server.stop(0);
    }

    /**
     * Wraps String[] as JavaOnlyArray as the host would, and passes a one-entry map so only that
     * prop's setter runs.
     */
    private void setProp(String name, Object value) throws Exception {
        if (value instanceof String[]) {
            value = JavaOnlyArray.from(Arrays.asList((String[]) value));
        }
        manager.updateProperties(view, Collections.singletonMap(name, value));
    }

    /**
     * Throws NullPointerException on a response with null data, so it is only used where a body is
     * expected.
     */
    private static String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void launchRegistersTheViewWithItsClientAndEvent() {
        assertTrue(view instanceof CustomWebViewManager.CustomWebView);
        assertTrue(client instanceof CustomWebViewManager.CustomWebViewClient);
        // The manager exports myDatosEvent under the JavaScript name onMyChannel.
        Map<?, ?> type = (Map<?, ?>) manager.getExportedCustomDirectEventTypeConstants().get(MyDatosEvent.EVENT_NAME);
        assertEquals("onMyChannel", type.get("registrationName"));
    }

    @Test
    public void blockListAnswersEmptyAndSendsNoEvent() throws Exception {
        // The Java literal is the regex ads\. and matches the URL, as does the channel pattern,
        // yet no event is sent: the block answer comes first.
        setProp("blockList", new String[] {"ads\\."});
        setProp("channelList", new String[] {"ads"});
        WebResourceResponse response = client.shouldInterceptRequest(view, "http://ads.example/x.js");
        assertEquals("text/plain", response.getMimeType());
        assertNull(response.getData());
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void channelListSendsOneEventPerPatternThenLoads() throws Exception {
        // Both patterns match the URL, so one event per pattern is recorded, each carrying the
        // full URL, and null lets the view load it itself.
        setProp("channelList", new String[] {"example", "live"});
        String url = "http://example.com/live";
        assertNull(client.shouldInterceptRequest(view, url));
        assertEquals(Arrays.asList("myDatosEvent " + url, "myDatosEvent " + url), events);
    }

    @Test
    public void injectListAppendsTheFrameScriptOrFallsThrough() throws Exception {
        // The regex \.js$ matches both URLs; /app.js is fetched and gets a newline and the frame
        // script appended.
        setProp("injectList", new String[] {"\\.js$"});
        setProp("injectScriptFrame", "frame();");
        WebResourceResponse response = client.shouldInterceptRequest(view, host + "/app.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("var a = 1;\nframe();", body(response));
        assertNull(client.shouldInterceptRequest(view, host + "/missing.js"));
    }

    @Test
    public void injectListHTMLAnswersWithoutFetching() throws Exception {
        setProp("injectListHTML", new String[] {"page"});
        // A match without injectHTML set still falls through with null; once it is set, the HTML
        // is answered directly, and the empty served list shows no request was made either time.
        assertNull(client.shouldInterceptRequest(view, host + "/page"));
        setProp("injectHTML", "<p>hola</p>");
        WebResourceResponse response = client.shouldInterceptRequest(view, host + "/page");
        assertEquals("text/html", response.getMimeType());
        assertEquals("<p>hola</p>", body(response));
        assertEquals(Collections.emptyList(), served);
    }

    @Test
    public void noRedirectListRefusesOnlyMatchingNavigations() throws Exception {
        setProp("noRedirectList", new String[] {"/salir"});
        // true refuses the navigation; a URL without the pattern gets false and loads.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/salir"));
        assertFalse(client.shouldOverrideUrlLoading(view, "http://example.com/entrar"));
    }

    @Test
    public void disableImagesStopsImageLoading() throws Exception {
        // One boolean prop both stops automatic image loading and blocks network images.
        setProp("disableImages", true);
        assertFalse(view.getSettings().getLoadsImagesAutomatically());
        assertTrue(view.getSettings().getBlockNetworkImage());
    }
}
