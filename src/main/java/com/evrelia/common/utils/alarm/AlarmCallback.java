/*
 * Receives alarm outcomes; getKey identifies the callback, so registering again under the same key
 * replaces the old entry.
 */
package com.evrelia.common.utils.alarm;

public interface AlarmCallback {
    void onClocked();

    void onMissed();

    @io.reactivex.annotations.NonNull
    String getKey();
}
