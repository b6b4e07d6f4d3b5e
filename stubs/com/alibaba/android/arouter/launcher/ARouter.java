// Stand-in for ARouter (its route table comes from a build plugin, or a scan of the APK's dex, neither of
// which exists here). init finds the routes itself: it scans the app's own classes (on a device the APK's dex
// through dalvik.system.DexFile, on the JVM the class-path directory or jar) under the packages of the
// Application class and of the manifest, and records each class annotated with @Route by its path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile boolean debuggable;

    private final Map<String, Class<?>> routes = new HashMap<>();
    private Application application;

    private ARouter() {
    }

    /**
     * This stub returns the instance even before init, and only build checks for init; ARouter's
     * own getInstance throws InitException until init has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void openDebug() {
        debuggable = true;
    }

    public static synchronized void init(Application app) {
        INSTANCE.application = app;
        INSTANCE.routes.clear();
        ClassLoader loader = app.getClass().getClassLoader();
        Set<String> packages = new LinkedHashSet<>();
        packages.add(app.getPackageName());
        if (app.getClass().getPackage() != null && !app.getClass().getName().startsWith("android.")) {
            packages.add(app.getClass().getPackage().getName());
        }
        for (String name : appClassNames(app, loader, packages)) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                Route route = type.getAnnotation(Route.class);
                if (route != null) {
                    INSTANCE.routes.put(route.path(), type);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable here (a missing dependency): it cannot be a route target either.
            }
        }
        if (debuggable) {
            Log.d(TAG, "routes: " + INSTANCE.routes);
        }
    }

    public Postcard build(String path) {
        if (application == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return new Postcard(path);
    }

    public synchronized void destroy() {
        routes.clear();
        application = null;
    }

    /** The class registered for path, or null. */
    public synchronized Class<?> routeOf(String path) {
        return routes.get(path);
    }

    public Context context() {
        return application;
    }

    private static List<String> appClassNames(Application app, ClassLoader loader, Set<String> packages) {
        List<String> names = new ArrayList<>();
        String vm = System.getProperty("java.vm.name", "");
        if (vm.toLowerCase().contains("dalvik")) {
            try {
                List<String> apks = new ArrayList<>();
                apks.add(app.getApplicationInfo().sourceDir);
                if (app.getApplicationInfo().splitSourceDirs != null) {
                    Collections.addAll(apks, app.getApplicationInfo().splitSourceDirs);
                }
                for (String apk : apks) {
                    @SuppressWarnings("deprecation")
                    dalvik.system.DexFile dex = new dalvik.system.DexFile(apk);
                    for (Enumeration<String> e = dex.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement();
                        if (inPackages(name, packages)) {
                            names.add(name);
                        }
                    }
                }
                return names;
            } catch (Exception e) {
                Log.w(TAG, "cannot read the app's dex: " + e);
            }
        }
        for (String pkg : packages) {
            String dir = pkg.replace('.', '/');
            try {
                for (Enumeration<URL> urls = loader.getResources(dir); urls.hasMoreElements(); ) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        File root = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
                        collect(root, pkg, names);
                    } else if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String entry = e.nextElement().getName();
                            if (entry.startsWith(dir + "/") && entry.endsWith(".class")) {
                                names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot list the classes of " + pkg + ": " + e);
            }
        }
        return names;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, pkg + "." + f.getName(), names);
            } else if (f.getName().endsWith(".class")) {
                names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    private static boolean inPackages(String name, Set<String> packages) {
        for (String pkg : packages) {
            if (name.startsWith(pkg + ".")) {
                return true;
            }
        }
        return false;
    }
}
