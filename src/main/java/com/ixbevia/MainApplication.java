/*
 * Application whose only extra React package is CustomWebViewPackage, the route by which StartApp
 * and the tests reach the web view manager.
 */
package com.ixbevia;

import com.facebook.react.ReactPackage;
import com.reactnativenavigation.NavigationApplication;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends NavigationApplication {

    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return Arrays.<ReactPackage>asList(new CustomWebViewPackage());
    }
}
