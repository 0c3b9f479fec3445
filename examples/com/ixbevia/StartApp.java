/*
 * Reads a JSON file named by the input system property, launches MainActivity under Robolectric
 * and picks the RCTCustomWebView manager out of the application's extra packages. It then creates
 * one web view whose event emitter prints each event, applies every entry of the file's props
 * object in a single updateProperties call, and only after that asks the view's client about each
 * string in urls. Each URL gives one printed line, and a last line prints the two image settings.
 */
package com.ixbevia;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: launches the app under Robolectric and plays its hosts' part on the input file
 * (-Dinput=FILE): React Native and JavaScript set the view's props and print its events, the web
 * view asks its client about each URL. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The file must hold a props object and a urls array, or the getters below throw
        // JSONException; without -Dinput, Paths.get receives null and throws NullPointerException.
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input"))), StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) activity.getApplication();
        ViewManager<WebView> manager = null;
        // The last manager with that name wins; if none matches, manager stays null and the next
        // step throws NullPointerException.
        for (ReactPackage reactPackage : app.createAdditionalReactPackages()) {
            for (ViewManager viewManager : reactPackage.createViewManagers(new ReactApplicationContext(app))) {
                if (viewManager.getName().equals("RCTCustomWebView")) {
                    manager = viewManager;
                }
            }
        }
        Map<String, Object> eventTypes = manager.getExportedCustomDirectEventTypeConstants();
        // The tag is ignored and the event's name is looked up in the exported constants to print
        // its registrationName, so myDatosEvent prints as onMyChannel; a name missing from that
        // map throws NullPointerException.
        WebView view = manager.createView(1, new ThemedReactContext(activity, (tag, name, event) -> System.out.println(
                ((Map<?, ?>) eventTypes.get(name)).get("registrationName") + " data=" + event.getString("data"))));
        activity.setContentView(view);

        JSONObject props = input.getJSONObject("props");
        Map<String, Object> values = new HashMap<>();
        for (Iterator<String> names = props.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = props.get(name);
            // JSON arrays become JavaOnlyArray, the type the host hands array props in; strings,
            // booleans and numbers pass on as org.json parsed them.
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).get(i));
                }
                value = JavaOnlyArray.from(list);
            }
            values.put(name, value);
        }
        // In the stub, each annotated setter whose prop name is a key runs once, in getMethods
        // order rather than file order; keys with no setter are ignored.
        manager.updateProperties(view, values);

        WebViewClient client = view.getWebViewClient();
        JSONArray urls = input.getJSONArray("urls");
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.getString(i);
            String outcome = "refused";
            // A true answer leaves "refused" and skips interception; otherwise a null response
            // prints "default loading", and a response prints its MIME type and body, e.g.
            // "text/plain (empty body)" when the data is null or empty.
            if (!client.shouldOverrideUrlLoading(view, url)) {
                WebResourceResponse response = client.shouldInterceptRequest(view, url);
                String body = response == null || response.getData() == null ? ""
                        : new String(response.getData().readAllBytes(), StandardCharsets.UTF_8).replace("\n", "\\n");
                outcome = response == null ? "default loading"
                        : response.getMimeType() + " " + (body.isEmpty() ? "(empty body)" : body);
            }
            System.out.println(url + " -> " + outcome);
        }
        System.out.println("loads images automatically: " + view.getSettings().getLoadsImagesAutomatically()
                + ", blocks network images: " + view.getSettings().getBlockNetworkImage());
    }
}
