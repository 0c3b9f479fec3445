/*
 * Extends React Native's WebView manager so JavaScript props can give each view regex lists that
 * steer its traffic. The ReactProp setters copy the props into fields of CustomWebView.
 * addEventEmitters installs CustomWebViewClient, which reads those fields on navigations and
 * resource requests. A navigation is cancelled when its URL matches noRedirectList. Each
 * intercepted request is checked in a fixed order: blockList, then channelList (which only emits
 * events), then injectList, then injectListHTML, and finally the parent's handling.
 */
package com.ixbevia;

import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.webview.ReactWebViewManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ReactModule(name = CustomWebViewManager.REACT_CLASS)
public class CustomWebViewManager extends ReactWebViewManager {

    /**
     * Name under which JavaScript uses this native view; getName returns it and the module
     * annotation uses it.
     */
    protected static final String REACT_CLASS = "RCTCustomWebView";


    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "blockList")
    public void setBlockList(WebView view, @Nullable ReadableArray blockList) {
        ((CustomWebView) view).setBlockList(blockList);
    }
    //PARAMETROS DE ENTRADA PROPIOS
        @ReactProp(name = "injectList")
    public void setInjectList(WebView view, @Nullable ReadableArray injectList) {
        ((CustomWebView) view).setInjectList(injectList);
    }
    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "injectScriptFrame")
    public void setInjectScriptFrame(WebView view, @Nullable String script) {
        ((CustomWebView) view).setInjectScriptFrame(script);
    }

    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "injectListHTML")
    public void setInjectListHTML(WebView view, @Nullable ReadableArray injectListHTML) {
        ((CustomWebView) view).setInjectListHTML(injectListHTML);
    }

    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "injectHTML")
    public void setInjectHTML(WebView view, @Nullable String html) {
        ((CustomWebView) view).setInjectHTML(html);
    }

    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "noRedirectList")
    public void setNoRedirectList(WebView view, @Nullable ReadableArray list) {
        ((CustomWebView) view).setNoRedirectList(list);
    }
    //PARAMETROS DE ENTRADA PROPIOS
    @ReactProp(name = "channelList")
    public void setChannelList(WebView view, @Nullable ReadableArray list) {
        ((CustomWebView) view).setChannelList(list);
    }

    //PARAMETROS DESHABILIAR IMAGENES
    @ReactProp(name = "disableImages")
    public void setDisableImages(WebView view, @Nullable boolean enabled) {
        // Only true changes the settings; false leaves whatever image settings the view already
        // has.
        if (enabled) {
            view.getSettings().setLoadsImagesAutomatically(false);
            // Together with the line above, this stops both automatic image loading and image
            // fetches over the network.
            view.getSettings().setBlockNetworkImage(true);
        }
    }

    /**
     * WebView con las listas de bloqueo, inyeccion, redireccion y canales
     **/
    protected static class CustomWebView extends ReactWebView {

        /**
         * Regex patterns whose matching request URLs get an empty response instead of being
         * fetched.
         */
        @Nullable protected ReadableArray blockList;
        /**
         * Regex patterns of script URLs that are downloaded again and served with
         * injectScriptFrame appended.
         */
        @Nullable protected ReadableArray injectList;
        /**
         * Script text appended to each script matched by injectList.
         */
        @Nullable protected String injectScriptFrame;
        /**
         * Page body served in place of any URL matched by injectListHTML.
         */
        @Nullable protected String injectHTML;
        @Nullable protected ReadableArray injectListHTML;

        /**
         * Regex patterns of URLs whose navigation is cancelled in shouldOverrideUrlLoading.
         */
        @Nullable protected ReadableArray noRedirectList;
        /**
         * Regex patterns of request URLs that are reported to JavaScript as events; this list does
         * not change the request itself.
         */
        @Nullable protected ReadableArray channelList;


        /**
         * Built by createReactWebViewInstance, so every view this manager creates is a
         * CustomWebView, which the casts in the setters and the client depend on.
         */
        public CustomWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }


        /**
         * Replaces the whole list; null turns blocking off because the client skips a null list.
         */
        public void setBlockList(@Nullable ReadableArray list) {
            this.blockList = list;
        }

        public ReadableArray getBlockList() {
            return this.blockList;
        }

        public void setInjectList(@Nullable ReadableArray list) {
            this.injectList = list;
        }

        public void setInjectScriptFrame(@Nullable String script) { this.injectScriptFrame = script; }

        public ReadableArray getInjectList() {
            return this.injectList;
        }

        public String getInjectScriptFrame () {
            return this.injectScriptFrame;
        }

        //Metodo que retorna la lista de paginas que hay que inyectar
        public ReadableArray getInjectListHTML() {
            return this.injectListHTML;
        }
        //Metodo para guardar en injectListHTML la lista de paginas que hay que inyectar
        public void setInjectListHTML(@Nullable ReadableArray list) {
            this.injectListHTML = list;
        }

        //Metodo que retorna el html que hay que inyectar
        public String getInjectHTML() {
            return this.injectHTML;
        }
        //Metodo para guardar en injectHTML el html que hay que inyectar
        public void setInjectHTML(@Nullable String html) {
            this.injectHTML = html;
        }



        public ReadableArray getNoRedirectList() {
            return this.noRedirectList;
        }
        //Metodo para guardar la lista de urls que no se deben cargar
        public void setNoRedirectList(@Nullable ReadableArray list) {
            this.noRedirectList = list;
        }

        public ReadableArray getChannelList() {
            return this.channelList;
        }
        //Metodo para guardar la lista de urls que se notifican como evento
        public void setChannelList(@Nullable ReadableArray list) {
            this.channelList = list;
        }



        //Descarga el contenido de la url; retorna null si falla o si la respuesta no es 200/201
        public String getHTML (String url) {
            // Declared outside the try so the finally block can disconnect it on every path.
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setRequestMethod("GET");
                // Connect and read timeouts are 15000 ms each, so a stalled server ends in an
                // IOException and a null result.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);

                connection.connect();

                // Only 200 and 201 read a body; any other code leaves the switch and reaches the
                // null return below.
                switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
                        // No charset is given to the reader, so bytes are decoded with the
                        // platform default.
                        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine drops line terminators and each line gets a single \n back,
                            // so a CRLF body comes out with LF endings and a last line without a
                            // newline gains one.
                            sb.append(line+"\n");
                        }
                        br.close();

                        return sb.toString();


                }




            } catch (MalformedURLException ex) {

            } catch (IOException ex) {

            } finally {
                // Also runs after the return inside the try, so the connection is closed on
                // success and failure alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Reached for codes other than 200/201 and, because the catch blocks are empty, for
            // malformed URLs and I/O errors.
            return null;
        }



    }


    /**
     * Every cast to CustomWebView here relies on createReactWebViewInstance having built the view.
     */
    protected static class CustomWebViewClient extends ReactWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            ReadableArray list = ((CustomWebView) webView). getNoRedirectList();

            if (list != null) {
                for(int i = 0; i < list.size() ; i++ ) {
                    Pattern pattern = Pattern.compile(list.getString(i), Pattern.MULTILINE);
                    Matcher matcher = pattern.matcher(url);

                    // Returning true tells the WebView not to load the URL; the first matching
                    // pattern ends the scan.
                    if(matcher.find()) {
                        return true;

                    }

                }
            }
            // No list or no match lets the WebView load the URL itself.
            return false;        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // A null URL skips every list and goes straight to the parent's handling.
            if (url != null) {
                ReadableArray list = ((CustomWebView) webView). getBlockList();

                if (list != null) {
                    for(int i = 0; i < list.size() ; i++ ) {
                        Pattern pattern = Pattern.compile(list.getString(i), Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(url);

                        // A non-null response keeps the WebView from fetching the resource itself;
                        // here it gets text/plain with a null body, and later lists are not
                        // checked.
                        if(matcher.find()) {
                            // Aqui bloqueamos las url
                            return new WebResourceResponse("text/plain", "UTF-8", null);
                        }

                    }
                }

                ReadableArray listChannel = ((CustomWebView) webView). getChannelList();

                if (listChannel != null) {
                    for(int i = 0; i < listChannel.size() ; i++ ) {
                        Pattern pattern = Pattern.compile(listChannel.getString(i), Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(url);

                        // Each matching pattern sends its own event, so a URL matching two
                        // patterns sends two; this list never returns, so the request goes on to
                        // the inject checks.
                        if(matcher.find()) {
                            WritableMap event = Arguments.createMap();
                            event.putString("data", url);
                            dispatchEvent(webView, new MyDatosEvent(webView.getId(), event));
                        }
                    }
                }


                ReadableArray listInject = ((CustomWebView) webView). getInjectList();



                if (listInject != null) {
                    for (int i = 0; i < listInject.size(); i++) {
                        Pattern pattern = Pattern.compile(listInject.getString(i), Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(url);

                        if (matcher.find()) {

                            // Se descarga el script original y se le agrega el script a inyectar
                            String javascript = ((CustomWebView) webView).getHTML(url);
                            // getHTML fetches the same URL a second time over its own connection;
                            // on null the loop moves on to the next pattern, which may trigger
                            // another download.
                            if (javascript != null) {
                                // Example: a script body "a();\n" with injectScriptFrame "b();" is
                                // served as "a();\nb();".
                                javascript = javascript + ((CustomWebView) webView).getInjectScriptFrame();
                                // getBytes with a charset name can throw
                                // UnsupportedEncodingException, an IOException, so it needs this
                                // catch; on that path the request falls through.
                                try {

                                    InputStream stream = new ByteArrayInputStream(javascript.getBytes("UTF-8"));
                                    return new WebResourceResponse("text/javascript", "UTF-8", stream);
                                } catch (IOException e) {
                                }
                            }

                        }

                    }

                }
                ReadableArray listInjectHTML = ((CustomWebView) webView). getInjectListHTML();


                // Checked only after injectList served nothing, so a URL matching both lists gets
                // the script version when its download succeeds.
                if (listInjectHTML != null) {
                    for (int i = 0; i < listInjectHTML.size(); i++) {
                        Pattern pattern = Pattern.compile(listInjectHTML.getString(i), Pattern.MULTILINE);
                        Matcher matcher = pattern.matcher(url);

                        // The whole response is replaced with injectHTML, and the page at that URL
                        // is never fetched. If injectHTML was never set, loading goes on as usual.
                        if (matcher.find()) {

                            try {
                                String html = ((CustomWebView) webView).getInjectHTML();


                                if (html != null) {
                                    // Encoded as UTF-8 to agree with the charset named in the
                                    // response.
                                    InputStream stream = new ByteArrayInputStream(html.getBytes("UTF-8"));
                                    return new WebResourceResponse("text/html", "UTF-8", stream);
                                }
                            } catch (IOException e) {
                            }




                        }
                    }
                }



            }

            // Reached when no list produced a response, including URLs that matched only
            // channelList.
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    protected ReactWebView createReactWebViewInstance(ThemedReactContext context) {
        // Makes each view a CustomWebView so the prop setters and the client can cast to it.
        return new CustomWebView(context);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView webView) {
        // Overrides the parent without calling it, so the only thing set up here is the custom
        // client.
        webView.setWebViewClient(new CustomWebViewClient());
    }
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        //Type for onMyChannel event
        Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();

        // Keeps the parent's constants when present so its events still reach JavaScript, and
        // starts an empty map otherwise.
        Map<String, Object> eventTypeConstants = baseEventTypeConstants == null ?
                MapBuilder.<String, Object>newHashMap() :
                baseEventTypeConstants;
        // Events dispatched under the name myDatosEvent are delivered to the JavaScript prop
        // onMyChannel.
        eventTypeConstants.put("myDatosEvent",MapBuilder.of("registrationName", "onMyChannel"));
        return  eventTypeConstants;
    }

}
