package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Stand-in for Fabric 1.4.x (see Fabric): a kit's context, whose files lie in the kit's own folder.
 */
class FabricContext extends ContextWrapper {
    private final String componentPath;

    FabricContext(Context base, String componentName, String componentPath) {
        super(base);
        this.componentPath = componentPath;
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), componentPath);
    }
}
