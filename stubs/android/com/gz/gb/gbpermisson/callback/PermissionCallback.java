package com.gz.gb.gbpermisson.callback;

import java.util.List;

/**
 * Stand-in for the maker's runtime-permission helper's callback, which can't be had.
 */
public interface PermissionCallback {
    void onResult(List<String> permissions);
}
