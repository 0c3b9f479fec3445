// Stand-in for react-native-navigation v1, which needs React Native's native libraries.
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactPackage;

import java.util.List;

public abstract class NavigationApplication extends Application {
    public abstract List<ReactPackage> createAdditionalReactPackages();
}
