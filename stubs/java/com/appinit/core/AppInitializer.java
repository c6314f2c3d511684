// Stand-in for the app-initializer library (not served): no initializer modules are registered
// here, so there is nothing to run.
package com.appinit.core;

import android.content.Context;

public class AppInitializer {

    public static void init(Context context) {
    }
}
