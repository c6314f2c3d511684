// Stand-in for ARouter (com.alibaba:arouter-api, not served): builds its path table from the
// @Route annotations of the activities the app declares, finds the @Interceptor classes in the
// app's package, and opens the activity of a path after the interceptors let it through.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, Class<?>> routes = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();
    private Context appContext;

    /**
     * Always returns the one instance, unlike ARouter, which throws until init has run. Here,
     * navigating before init finds no routes and reports every path lost.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        INSTANCE.appContext = application;
        INSTANCE.routes.clear();
        INSTANCE.interceptors.clear();
        ClassLoader loader = application.getClassLoader();
        try {
            // Routes are read at init by reflection from the @Route annotations of the activities
            // the package declares, not from ARouter's generated route tables.
            ActivityInfo[] activities = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                Class<?> type = load(loader, info.name);
                Route route = type == null ? null : type.getAnnotation(Route.class);
                if (route != null) {
                    INSTANCE.routes.put(route.path(), type);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final Map<IInterceptor, Integer> priorities = new HashMap<>();
        for (String name : classNames(application, loader)) {
            Class<?> type = load(loader, name);
            Interceptor mark = type == null ? null : type.getAnnotation(Interceptor.class);
            if (mark != null && IInterceptor.class.isAssignableFrom(type)) {
                try {
                    IInterceptor interceptor = (IInterceptor) type.newInstance();
                    interceptor.init(application);
                    priorities.put(interceptor, mark.priority());
                    INSTANCE.interceptors.add(interceptor);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Collections.sort(INSTANCE.interceptors, new Comparator<IInterceptor>() {
            @Override
            public int compare(IInterceptor a, IInterceptor b) {
                return priorities.get(a) - priorities.get(b);
            }
        });
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Names of the classes in the app's package, from its dex file or, on a JVM, its class path. */
    @SuppressWarnings("deprecation")
    private static List<String> classNames(Context context, ClassLoader loader) {
        String prefix = context.getPackageName() + ".";
        List<String> names = new ArrayList<>();
        try {
            Enumeration<String> dex = new dalvik.system.DexFile(context.getPackageCodePath()).entries();
            while (dex.hasMoreElements()) {
                String name = dex.nextElement();
                if (name.startsWith(prefix)) {
                    names.add(name);
                }
            }
            return names;
        } catch (Throwable notDex) {
            names.clear();
        }
        try {
            Enumeration<URL> roots = loader.getResources(prefix.replace('.', '/'));
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File root = new File(url.toURI());
                    collect(root, prefix, names);
                } else if ("jar".equals(url.getProtocol())) {
                    String jar = url.getPath().substring(5, url.getPath().indexOf('!'));
                    try (JarFile file = new JarFile(jar)) {
                        for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                            String entry = e.nextElement().getName();
                            if (entry.endsWith(".class") && entry.replace('/', '.').startsWith(prefix)) {
                                names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                collect(f, pkg + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class")) {
                names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path, null);
    }

    /** The Uri's path is the route; its query parameters go along as string extras. */
    public Postcard build(Uri uri) {
        Postcard postcard = new Postcard(uri.getPath(), uri);
        for (String key : uri.getQueryParameterNames()) {
            postcard.getExtras().putString(key, uri.getQueryParameter(key));
        }
        return postcard;
    }

    public Object navigation(final Context context, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        Route route = destination.getAnnotation(Route.class);
        postcard.setDestination(destination, route.extras());
        if (callback != null) {
            callback.onFound(postcard);
        }
        // Interceptors run synchronously on the calling thread here, whereas ARouter runs them on
        // its own thread pool under a timeout before starting the activity.
        runInterceptors(0, postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                Context from = context != null ? context : appContext;
                Intent intent = new Intent(from, card.getDestination());
                intent.putExtras(card.getExtras());
                if (from instanceof Activity && requestCode >= 0) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    if (!(from instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    from.startActivity(intent);
                }
            }

            // An interruption is dropped: nothing starts and no callback hears of it, whereas
            // ARouter passes it to the navigation callback's onInterrupt.
            @Override
            public void onInterrupt(Throwable exception) {
            }
        });
        return null;
    }

    private void runInterceptors(final int index, Postcard postcard, final InterceptorCallback done) {
        if (index >= interceptors.size()) {
            done.onContinue(postcard);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                runInterceptors(index + 1, card, done);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                done.onInterrupt(exception);
            }
        });
    }
}
