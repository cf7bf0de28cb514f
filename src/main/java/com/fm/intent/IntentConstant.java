package com.fm.intent;

import org.jetbrains.annotations.NotNull;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\f\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/fm/intent/IntentConstant;", "", "()V", "EMAIL_ADDRESS", "", "EMAIL_CLAIM", "URI_EULA", "URI_EULA_CN", "URI_EULA_EEA", "URI_EULA_OTHER", "URI_EULA_US", "URI_PRIVACY", "URI_PRIVACY_CN", "URI_PRIVACY_EEA", "URI_PRIVACY_OTHER", "URI_PRIVACY_US", "app_release"})
public final class IntentConstant {
    @NotNull
    public static final String URI_EULA = "https://docs.example/document/1";

    @NotNull
    public static final String URI_EULA_CN = "https://docs.example/document/2";

    @NotNull
    public static final String URI_EULA_EEA = "https://docs.example/document/3";

    @NotNull
    public static final String URI_EULA_OTHER = "https://docs.example/document/3";

    @NotNull
    public static final String URI_EULA_US = "https://docs.example/document/4";

    @NotNull
    public static final String URI_PRIVACY = "https://docs.example/document/5";

    @NotNull
    public static final String URI_PRIVACY_CN = "https://docs.example/document/6";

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

    public static final IntentConstant INSTANCE = new IntentConstant();
    private IntentConstant() {
    }
}
