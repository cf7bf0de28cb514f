package com.pelrorio.adman.voice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelrorio.adman.voice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 71502;
  public static final String VERSION_NAME = "7.15.2";
}
