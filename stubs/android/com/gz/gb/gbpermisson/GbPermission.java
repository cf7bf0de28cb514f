package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's runtime-permission helper, which can't be had. It asks no one: the
 * permissions already granted go to onGranted, the others to onDenied.
 */
public final class GbPermission {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionCallback onGranted;
    private PermissionCallback onDenied;

    private GbPermission(Activity activity) {
        this.activity = activity;
    }

    public static GbPermission with(Activity activity) {
        return new GbPermission(activity);
    }

    public GbPermission permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public GbPermission onGranted(PermissionCallback callback) {
        onGranted = callback;
        return this;
    }

    public GbPermission onDenied(PermissionCallback callback) {
        onDenied = callback;
        return this;
    }

    public void start() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (!granted.isEmpty() && onGranted != null) {
            onGranted.onResult(granted);
        }
        if (!denied.isEmpty() && onDenied != null) {
            onDenied.onResult(denied);
        }
    }
}
