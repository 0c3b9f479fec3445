/*
 * The app's main activity, taking all its behavior from SplashActivity unchanged.
 */
package com.ixbevia;

import com.reactnativenavigation.controllers.SplashActivity;

public class MainActivity extends SplashActivity {

}
