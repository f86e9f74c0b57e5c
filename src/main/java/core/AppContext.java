/*
 * Keeps one static Context for code that has none passed in. init must run first, because
 * getPackageName dereferences it.
 */
package core;

import android.content.Context;

/**
 * Holds the app's Context, handed in once by the app with init().
 */
public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
