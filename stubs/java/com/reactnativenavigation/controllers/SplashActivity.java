// Stand-in for react-native-navigation v1, which needs React Native's native libraries.
package com.reactnativenavigation.controllers;

import android.app.Activity;

public class SplashActivity extends Activity {
}
