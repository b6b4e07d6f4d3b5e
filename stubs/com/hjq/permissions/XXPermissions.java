// Stand-in for XXPermissions (com.hjq.permissions, not served here), over Android's own permission calls.
// A request checks each permission with ContextCompat.checkSelfPermission; the missing runtime ones are asked
// for through the activity's ActivityResultRegistry (Activity.requestPermissions underneath), the special ones
// (all-files access, notifications, location service) by opening their settings page for a result. When the
// answers are in, every permission is checked again and the callback hears the granted and the denied ones.
// Under Robolectric a test grants or denies through ShadowApplication and answers the request with
// activity.onRequestPermissionsResult.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each with() call gives a fresh builder whose permission() calls collect names in order, without
 * duplicates. request() asks for every missing runtime permission in one dialog; once that
 * answers, it opens the settings pages of the missing special ones one after another, each
 * launched under a registry key used only once and unregistered when its result arrives. Nothing
 * is asked when every permission is already held or no live ComponentActivity is found, and the
 * result is then delivered at once. All builders pass their results through one static
 * interceptor.
 */
public final class XXPermissions {

    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    private static final String LOCATION_ENABLED = "android.permission.LOCATION_ENABLED";
    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();
    private static IPermissionInterceptor interceptor = new IPermissionInterceptor() { };

    private final Context context;
    private final LinkedHashSet<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static void setInterceptor(IPermissionInterceptor permissionInterceptor) {
        interceptor = permissionInterceptor != null ? permissionInterceptor : new IPermissionInterceptor() { };
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (!isGranted(context, name)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page, where its permissions can be granted by hand. */
    public static void startPermissionActivity(Context context) {
        Intent intent = appDetails(context);
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the settings page where the given permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<String> names) {
        Intent intent = settingsIntent(activity, names != null && names.size() == 1 ? names.get(0) : null);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = appDetails(activity);
        }
        activity.startActivity(intent);
    }

    public void request(OnPermissionCallback callback) {
        List<String> requested = new ArrayList<>(permissions);
        Activity activity = findActivity(context);
        List<String> runtime = new ArrayList<>();
        List<String> special = new ArrayList<>();
        for (String name : requested) {
            if (context == null || isGranted(context, name)) {
                continue;
            }
            if (isSpecial(name)) {
                special.add(name);
            } else {
                runtime.add(name);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && special.remove(Permission.MANAGE_EXTERNAL_STORAGE)) {
            // Before Android 11 all-files access is the two storage permissions.
            runtime.add(Permission.READ_EXTERNAL_STORAGE);
            runtime.add(Permission.WRITE_EXTERNAL_STORAGE);
        }
        if ((runtime.isEmpty() && special.isEmpty()) || !(activity instanceof ComponentActivity)
                || activity.isFinishing()) {
            deliver(activity, requested, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        Runnable askSpecial = () -> askSpecial(host, special, 0, () -> deliver(host, requested, callback));
        if (runtime.isEmpty()) {
            askSpecial.run();
        } else {
            launch(host, new ActivityResultContracts.RequestMultiplePermissions(),
                    runtime.toArray(new String[0]), askSpecial);
        }
    }

    private void askSpecial(ComponentActivity host, List<String> special, int index, Runnable done) {
        if (index >= special.size()) {
            done.run();
            return;
        }
        Intent intent = settingsIntent(host, special.get(index));
        Runnable next = () -> askSpecial(host, special, index + 1, done);
        if (intent.resolveActivity(host.getPackageManager()) == null) {
            next.run();
        } else {
            launch(host, new ActivityResultContracts.StartActivityForResult(), intent, next);
        }
    }

    private static <I, O> void launch(ComponentActivity host, ActivityResultContract<I, O> contract, I input,
                                      Runnable then) {
        String key = "com.hjq.permissions#" + REQUEST_KEYS.incrementAndGet();
        List<ActivityResultLauncher<I>> holder = new ArrayList<>(1);
        holder.add(host.getActivityResultRegistry().register(key, contract, result -> {
            holder.get(0).unregister();
            then.run();
        }));
        holder.get(0).launch(input);
    }

    private void deliver(Activity activity, List<String> requested, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : requested) {
            (context != null && isGranted(context, name) ? granted : denied).add(name);
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, requested, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String name : denied) {
                // The system stops showing its dialog once the user has refused for good; special
                // permissions have no dialog and are only granted on their settings page.
                if (activity == null || isSpecial(name)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                    never = true;
                    break;
                }
            }
            interceptor.deniedPermissions(activity, requested, denied, never, callback);
        }
    }

    /**
     * Only these three names count as special here. XXPermissions itself also treats permissions
     * such as SYSTEM_ALERT_WINDOW, WRITE_SETTINGS and REQUEST_INSTALL_PACKAGES as special and
     * opens their settings pages. This stub asks for them through the runtime dialog instead.
     */
    private static boolean isSpecial(String name) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(name) || NOTIFICATION_SERVICE.equals(name)
                || LOCATION_ENABLED.equals(name);
    }

    private static boolean isGranted(Context context, String name) {
        switch (name) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return Environment.isExternalStorageManager();
                }
                return isGranted(context, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
            case NOTIFICATION_SERVICE:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case LOCATION_ENABLED:
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return manager.isLocationEnabled();
                }
                return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            default:
                return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private static Intent settingsIntent(Context context, String name) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (NOTIFICATION_SERVICE.equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        if (LOCATION_ENABLED.equals(name)) {
            return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
        return appDetails(context);
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
