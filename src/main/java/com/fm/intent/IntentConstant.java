/*
 * Collects the agreement, privacy and contact strings as compile-time constants, split by region
 * suffix, for other code to read directly.
 */
package com.fm.intent;

import org.jetbrains.annotations.NotNull;

public final class IntentConstant {
    @NotNull
    public static final String URI_EULA = "https://docs.example/document/1";

    @NotNull
    public static final String URI_EULA_CN = "https://docs.example/document/2";

    @NotNull
    public static final String URI_EULA_EEA = "https://docs.example/document/3";

    /**
     * Holds the same string as URI_EULA_EEA, so both regions open one document.
     */
    @NotNull
    public static final String URI_EULA_OTHER = "https://docs.example/document/3";

    @NotNull
    public static final String URI_EULA_US = "https://docs.example/document/4";

    @NotNull
    public static final String URI_PRIVACY = "https://docs.example/document/5";

    @NotNull
    public static final String URI_PRIVACY_CN = "https://docs.example/document/6";

    /**
     * Same string as URI_PRIVACY_CN; likewise EMAIL_CLAIM below equals EMAIL_ADDRESS.
     */
    @NotNull
    public static final String URI_PRIVACY_EEA = "https://docs.example/document/6";

    @NotNull
    public static final String EMAIL_ADDRESS = "contact@mail.example";

    @NotNull
    public static final String EMAIL_CLAIM = "contact@mail.example";

    @NotNull
    public static final String URI_PRIVACY_OTHER = "https://docs.example/document/7";

    @NotNull
    public static final String URI_PRIVACY_US = "https://docs.example/document/8";

    /**
     * The private constructor leaves INSTANCE as the only object, though every member here is
     * static and needs none.
     */
    public static final IntentConstant INSTANCE = new IntentConstant();
    private IntentConstant() {
    }
}
