/*
 * Adapts the exit progress fragment factory to the ExitMaterial.ExitFragmentProvider interface.
 * This lets the exit material get a new fragment from the factory whenever it asks.
 */
package com.evrelia.common;

import android.support.v4.app.Fragment;

import com.daltedex.business.func.material.exit.ExitMaterial;
import com.fm.fragment.ExitProgressFragment;

final class ExitFragmentWrapper implements ExitMaterial.ExitFragmentProvider {
    private final ExitProgressFragment.Companion exitFragmentFactory;

    private ExitFragmentWrapper(ExitProgressFragment.Companion exitFragmentFactory) {
        this.exitFragmentFactory = exitFragmentFactory;
    }

    /**
     * The constructor is private, so this static factory is the only way to build a wrapper.
     */
    static ExitMaterial.ExitFragmentProvider create(ExitProgressFragment.Companion exitFragmentFactory) {
        return new ExitFragmentWrapper(exitFragmentFactory);
    }

    @Override
    public Fragment getExitFragment() {
        // A new fragment is created on every call.
        return exitFragmentFactory.newInstance();
    }
}
