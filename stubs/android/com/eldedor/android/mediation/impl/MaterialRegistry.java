package com.eldedor.android.mediation.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the ads loaded and not yet
 * destroyed. A loader adds what it delivers; an ad removes itself when destroyed.
 */
public final class MaterialRegistry {
    private static final Set<Object> MATERIALS = Collections.synchronizedSet(new HashSet<>());

    private MaterialRegistry() {
    }

    static void add(Object material) {
        MATERIALS.add(material);
    }

    public static void remove(Object material) {
        MATERIALS.remove(material);
    }
}
